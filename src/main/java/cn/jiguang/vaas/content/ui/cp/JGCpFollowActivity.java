/*
 * Shows the paged list of creators the user follows and lets each one be unfollowed or followed
 * again. loadFollowList fetches pages of 20 through VideoApi, marks every returned creator as
 * followed and appends it to the providers list the adapter displays. The adapter's load-more
 * listener calls it again until noMoreData is set. toggleFollow publishes the new state at once as
 * a ProviderHolder on the EventBus. onFollowChanged, registered from onCreate to onDestroy,
 * applies any such event to the matching row, so changes made here and elsewhere reach the list
 * the same way.
 */
package cn.jiguang.vaas.content.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.LoadMoreListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.ui.UIBaseActivity;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.uibase.ui.widget.SafeLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class JGCpFollowActivity extends UIBaseActivity {
    MultiTypeAdapter2<Provider> adapter;
    /**
     * The adapter receives this same list instance in initViews. Rows are added by appending here
     * and then notifying the adapter.
     */
    List<Provider> providers = new ArrayList<>();

    /**
     * Next page to request, starting at 1. It advances after every successful response, including
     * one whose cp list is null.
     */
    private int page = 1;
    private boolean noMoreData = false;
    /**
     * Prevents overlapping requests. Cleared on both success and error, so a failed page is
     * requested again on the next load-more.
     */
    private boolean requesting = false;

    private void initViews() {
        findViewById(R.id.view_root).setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        ((TextView) findViewById(R.id.roo_title)).setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(JGCpFollowActivity.this));
        adapter = new MultiTypeAdapter2<Provider>()
                .setItemFactory(new ViewHolderFactory<Provider>() {
            @Override
            public BaseViewHolder<Provider> create(Context context, ViewGroup viewGroup, int viewType) {
                return new CpFollowViewHolder(context, viewGroup);
            }
        }).setOnItemClickListener(new OnItemClickListener<Provider>() {
            @Override
            public void onItemClick(View view, int i, Provider data) {
                // Follow-button clicks arrive through the same listener as row clicks, so the view
                // id decides between toggling and opening the creator page.
                if (view.getId() == R.id.iv_follow) {
                    toggleFollow(data);
                    return;
                }
                // Takes the row by index from providers, the list the adapter was given, and opens
                // its detail screen with the provider's own type.
                Provider provider = providers.get(i);
                CpDetailActivity.start(view.getContext(), provider, provider.getType());
            }
        }).setLoadMoreThreshold(5).setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFollowList();
            }

            @Override
            public boolean hasMore() {
                return !noMoreData;
            }
        });
        adapter.setData(providers);
        recyclerView.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, JGCpFollowActivity.class);
        context.startActivity(intent);
    }


    /**
     * The Intent is not otherwise read, so loading starts whenever one exists.
     */
    private void checkArgsAndLoad() {
        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(this, "作者信息错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadFollowList();
        }
    }

    private void loadFollowList() {
        // Allows one request at a time and none after the last page.
        if (noMoreData || requesting) {
            return;
        }
        requesting = true;
        VideoApi.DEFAULT.getFollowedCps(page, 20, new ReportingCallback() {
            public void handleResult(FollowCpListEntity followCpListEntity) {
                requesting = false;
                // Captured before appending so notifyItemRangeInserted gets the first new index.
                // For example, with 20 rows shown and 20 arriving, the insert starts at 20 with
                // count 20.
                int originSize = providers.size();
                if (followCpListEntity.getData().cp != null && followCpListEntity.getData().cp.size() > 0) {
                    for (Provider provider1 : followCpListEntity.getData().cp) {
                        // Every returned creator is flagged as followed, so its button starts in
                        // the followed state.
                        provider1.setFollowd(true);
                    }
                }

                page++;
                // A null list ends paging at once. An empty non-null list appends nothing and ends
                // paging through the size check below.
                if (followCpListEntity.getData().cp == null) {
                    noMoreData = true;
                    return;
                }

                // The first page redraws the whole list; later pages insert only the new range.
                if (providers.isEmpty()) {
                    providers.addAll(followCpListEntity.getData().cp);
                    adapter.notifyDataSetChanged();
                } else {
                    providers.addAll(followCpListEntity.getData().cp);
                    adapter.notifyItemRangeInserted(originSize, followCpListEntity.getData().cp.size());
                }
                // A page shorter than the requested 20 is treated as the last one. For example, 7
                // items sets noMoreData.
                if (followCpListEntity.getData().cp.size() < 20) {
                    noMoreData = true;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String requestId) {
                requesting = false;
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((FollowCpListEntity) result);
            }
        });
    }

    public void toggleFollow(final Provider provider) {
        // like holds the state before the toggle, 1 when currently followed and 0 when not, and is
        // sent to followCp unchanged.
        final int like = provider.isFollowd() ? 1 : 0;
        // The negated flag gives the new state. Posting it as a ProviderHolder updates
        // subscribers, including onFollowChanged here, before the server answers.
        final Provider backUp = provider.updateProvider(provider, !provider.isFollowd());
        ProviderHolder holder = new ProviderHolder(backUp);
        EventBus.getDefault().post(holder);
        ProviderPlaceholder placeholder = new ProviderPlaceholder();
        EventBus.getDefault().post(placeholder);
        VideoApi.DEFAULT.followCp(provider.getId(), like, new ReportingCallback() {
            public void handleResult(BaseEntity baseEntity) {
            }

            @Override
            public void onError(int errorCode, String errorMsg, String requestId) {
                // 失败了回滚状态
                Provider backUp = provider.updateProvider(provider, !provider.isFollowd());
                // Negates the provider's current flag once more and republishes it through the
                // same two events so subscribers redraw.
                ProviderHolder holder = new ProviderHolder(backUp);
                EventBus.getDefault().post(holder);
                ProviderPlaceholder placeholder = new ProviderPlaceholder();
                EventBus.getDefault().post(placeholder);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((BaseEntity) result);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jg_activity_relation);
        // Registered here and unregistered in onDestroy, so onFollowChanged receives events only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        checkArgsAndLoad();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(ProviderHolder holder) {
        // An empty list has nothing to update, and an event without a provider id cannot be
        // matched.
        if (providers.isEmpty()) return;
        if (holder.getProvider() == null) return;
        if (TextUtils.isEmpty(holder.getProvider().getId())) return;
        for (int i = 0; i < providers.size(); i++) {
            Provider provider = providers.get(i);
            // Matches by id and stops at the first hit. It copies only the follow flag and redraws
            // that single row.
            if (holder.getProvider().getId().equals(provider.getId())) {
                provider.setFollowd(holder.getProvider().isFollowd());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
