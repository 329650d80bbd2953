/*
 * Header row of the follow feed: a horizontal list of followed providers plus a next button that
 * opens JGCpFollowActivity. initViews builds the horizontal RecyclerView and its adapter of
 * FollowCpHolder rows; tapping a provider opens CpDetailActivity with that provider and its type.
 * setProviders may run before or after initViews: it stores the list and pushes it to the adapter
 * only once the adapter exists, and initViews feeds in whatever list was stored. updateRange
 * forwards partial refreshes to the inner adapter.
 */
package cn.jiguang.vaas.content.ui.follow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.cp.JGCpFollowActivity;

import java.util.List;

public class FollowHeadHolder extends BaseViewHolder<Object> {

    private List<Provider> providers;
    private MultiTypeAdapter2<Provider> headAdapter;

    public FollowHeadHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_layout_fragment_follow_head);
    }

    @Override
    public void bindData(Object data, List<Object> payloads) {

    }

    void updateRange(int start, int count) {
        // Before initViews builds the adapter, a range update is dropped.
        if (headAdapter != null) {
            headAdapter.updateRange(start, count);
        }
    }

    public void setProviders(List<Provider> providers) {
        this.providers = providers;
        // A null list is stored, but it is not pushed to an existing adapter, so the adapter keeps
        // its previous data.
        if (this.providers != null) {
            if (headAdapter != null) {
                headAdapter.setData(this.providers);
            }
        }

    }


    @Override
    protected void initViews() {
        View next = itemView.findViewById(R.id.im_next);
        RecyclerView headRecycler = itemView.findViewById(R.id.recycle_head);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JGCpFollowActivity.start(v.getContext());
            }
        });
        headRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        headRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 7 dp on each side, so neighbouring avatars end up 14 dp apart.
                outRect.left = ScreenUtil.dpToPx(7);
                outRect.right = ScreenUtil.dpToPx(7);
            }
        });
        headAdapter = new MultiTypeAdapter2<Provider>()
                .setItemFactory(new ViewHolderFactory<Provider>() {
                    @Override
                    public BaseViewHolder<Provider> create(Context context, ViewGroup parent, int viewType) {
                        return new FollowCpHolder(context, parent);
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<Provider>() {
                    @Override
                    public void onItemClick(View view, int position, Provider item) {
                        // A null item is ignored instead of opening the detail page.
                        if (item == null) return;
                        CpDetailActivity.start(view.getContext(), item, item.getType());
                    }
                });
        // This picks up any list set by setProviders before the adapter existed.
        headAdapter.setData(providers);
        headRecycler.setAdapter(headAdapter);
    }
}
