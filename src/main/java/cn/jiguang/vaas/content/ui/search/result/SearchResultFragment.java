/*
 * Shows search results either as a two-column grid of SearchResultViewHolder cards when the video
 * type is 2, or as a single-column list of VideoItemHolder rows for any other type.
 * Pull-to-refresh is off and load-more is on. Load-more goes to the presenter, and its model calls
 * back into showMediaList, showEmptyState or finishRefresh to end the loading state. Pressing back
 * while the fragment is visible returns the activity to the search page.
 */
package cn.jiguang.vaas.content.ui.search.result;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.vaas.content.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.holder.VideoItemHolder;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.ui.search.JGSearchActivity;

import java.util.List;

public final class SearchResultFragment extends JGBaseFragment<SearchResultPresenter> {

    private RecyclerView recyclerView;
    /**
     * Shared with each SearchResultViewHolder, which sizes its cover from this manager's width.
     */
    private RecyclerView.LayoutManager layoutManager;
    private MultiTypeAdapter2<MediaInfo> adapter;
    private RefreshLayout refreshLayout;
    /**
     * Must be set before createLayoutManager and createAdapter run, because the layout manager,
     * item spacing and holder factory all branch on it.
     */
    private int videoType = 2;

    public static SearchResultFragment newInstance(int videoType) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * holderType is ignored, so every item in one fragment uses the holder chosen by videoType.
     * The adapter starts with the model's own list object.
     */
    private MultiTypeAdapter2<MediaInfo> createAdapter() {
        adapter = new MultiTypeAdapter2<MediaInfo>()
                .setViewHolderFactory(new ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int holderType) {
                        if (videoType == 2) {
                            SearchResultViewHolder viewHolder = new SearchResultViewHolder(context, parent, R.layout.jg_item_ks_search_result);
                            viewHolder.setLayoutManager(layoutManager);
                            return viewHolder;
                        }
                        return new VideoItemHolder(context, parent);
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onItemClick(View view, int position, MediaInfo item) {
                        presenter.onMediaClicked(item, position);
                    }
                });
        adapter.setData(presenter.getMediaList());
        return adapter;
    }

    /**
     * Also stores the manager in the field, so holders created later can read its width.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        if (videoType == 2) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        return layoutManager;
    }

    /**
     * Swaps the activity from the result page back to the search page; any other host activity is
     * left as it is.
     */
    private void exitSearch() {
        if (getActivity() instanceof JGSearchActivity) {
            JGSearchActivity activity = (JGSearchActivity) getActivity();
            activity.hideResultPage();
            activity.showSearchPage();
        }
    }


    /**
     * An empty first page only ends the loading indicator, because the model already cleared the
     * list before sending the request.
     */
    public void showEmptyState() {
        finishRefresh();
    }

    public void search(String keyword) {
        presenter.search(keyword);
    }

    public void showMediaList(List<MediaInfo> mediaList) {
        // Both a first page and a later page arrive here with the model's whole accumulated list,
        // not only the new items.
        adapter.setData(mediaList);
        updateLoadState();
    }

    public void updateLoadState() {
        if (refreshLayout != null) {
            refreshLayout.finishLoading();
            // Re-enables or disables load-more on every update, so after a later page of fewer
            // than 8 items the layout stops asking for more.
            refreshLayout.setLoadMoreEnabled(presenter.canLoadMore());
        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoading();
        }
    }

    /**
     * Scrolls the list by 200 pixels after a later page arrives so the new items start to come
     * into view.
     */
    public void scrollDown() {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, 200);
        }
    }


    @Override
    public void initView(View rootView) {
        if (getArguments() != null) {
            videoType = getArguments().getInt("videoType", 2);
            // The same type goes to the presenter so the model's requests use it.
            presenter.setVideoType(videoType);
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEmptyText("这里啥也没有");
        refreshLayout.setRefreshEnabled(false);
        // Starts enabled; updateLoadState later sets it from the model's hasMore.
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler);
        // Must run before createAdapter, which hands the layoutManager field to each grid holder.
        recyclerView.setLayoutManager(createLayoutManager());
        // Splits a 5dp gap between the left and right column
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions are treated as the left column and odd ones as the right. Each
                // side gets half of 5dp, using integer division. At density 3, 15px / 2 = 7, so
                // the gap is 14px. List mode gets no offsets.
                if (videoType != 2) {
                    return;
                }
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = ScreenUtil.dpToPx(5) / 2;
                } else {
                    outRect.left = ScreenUtil.dpToPx(5) / 2;
                }
            }

        });
        recyclerView.setAdapter(createAdapter());
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed whenever this fragment is visible; otherwise the base class decides.
        if (isVisible()) {
            exitSearch();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root element's layout params from the XML are not
        // applied here.
        return inflater.inflate(R.layout.activity_search_result_fragment, null);
    }


}
