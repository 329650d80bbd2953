/*
 * Shows a two-column feed of short videos with pull-to-refresh, paging as the user scrolls, a
 * full-screen loading and error view and optional web and search entries at the top. The fragment
 * only displays results: every refresh, retry and load-more request goes to LittleVideoPresenter,
 * which asks the model to fetch data and later calls back into onError or stopRefresh and the
 * adapter notifications. The adapter is handed the presenter's media list, the same list the model
 * fills. The layout manager has to be built before the adapter's item factory runs, because that
 * factory picks each cell's styler by the layout manager's type.
 */
package cn.jiguang.vaas.content.ui.littlevideo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.LoadMoreListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.feed.LoadingFooterHolder;
import cn.jiguang.vaas.content.ui.search.JGSearchActivity;
import cn.jiguang.vaas.content.ui.view.TopContainer;
import cn.jiguang.vaas.content.ui.web.WebActivity;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

public final class KSLittleVideoFragment extends JGBaseFragment<LittleVideoPresenter> {

    /**
     * Both layout managers, the item spacing and the footer's full-row span use this column count.
     */
    public static final int spanCount = 2;

    MultiTypeAdapter2<MediaInfo> adapter;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    LoadingView loadingView;

    /**
     * It is a StaggeredGridLayoutManager or a GridLayoutManager, chosen from the configured style.
     * The item factory later tests its type to pick a styler.
     */
    RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the last footer the adapter created. It stays null until the list first shows its
     * footer, so every use of it checks for null.
     */
    LoadingFooterHolder footerView;

    TopContainer topContainer;

    RelativeLayout titleLayout;

    private void initLayoutManager(int style) {
        // style 1 selects the staggered layout, any other value the plain grid
        if (style == 1) {
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Any position past the last media item is the loading footer, and it takes
                    // the whole row. For example, with 10 items, position 10 is greater than 9 and
                    // gets span 2, while positions 0 to 9 each get span 1.
                    if (position > presenter.getMediaList().size() - 1) {
                        return spanCount;
                    }
                    return 1;
                }
            });
        }
    }

    private void initTopContainer() {
        // showSearch comes from the "show_search" argument, which the presenter reads. When it is
        // false, no entries are added and the title bar keeps its layout visibility.
        if(!presenter.showSearch){
            return;
        }
        if (PlayerSettings.isWebEntryEnabled()) {
            String text = PlayerSettings.getWebEntryTitle();
            topContainer.addEntry(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = PlayerSettings.getWebEntryUrl();
                    WebActivity.start(getActivity(), text, "");
                }
            });
            // The title bar is made visible only when at least one entry has been added to it.
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (PlayerSettings.isSearchEnabled()) {
            String text = PlayerSettings.getSearchHint();
            topContainer.addEntry(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JGSearchActivity.start(getActivity());
                }
            });
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the fragment without a channel id, so the model keeps its empty default channel.
     * Search entries are allowed.
     */
    public static KSLittleVideoFragment newInstance() {
        KSLittleVideoFragment fragment = new KSLittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_search", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static KSLittleVideoFragment newInstance(String channelId) {
        KSLittleVideoFragment fragment = new KSLittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_search", true);
        // The presenter reads this id in initIntentData and passes it to the model. It defaults to
        // "" when the argument is absent.
        bundle.putString("channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        rootView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        titleLayout = rootView.findViewById(R.id.ks_title);
        topContainer = rootView.findViewById(R.id.top_container);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // A swipe reloads page 1, and the model clears the list before adding the new results.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // This must run before the adapter is built, because the item factory below reads
        // layoutManager to choose between GridItemStyler and StaggeredItemStyler.
        int style = LittleVideoConfig.getInstance().getKsStyle();
        initLayoutManager(style);
        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A staggered layout reports the column each child actually landed in. The plain
                // grid falls back to the adapter position, so there the column is position % 2.
                // For example, position 3 gives column 1 and takes left spacing.
                int position = parent.getChildAdapterPosition(view);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int spanIndex;
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
                } else {
                    spanIndex = position;
                }

                int column = spanIndex % spanCount;
                // Each side of the gutter gets 2 dp, so two neighbouring cells end up 4 dp apart.
                int spacingPx = ScreenUtil.dpToPx(2);

                if (column == 0) {
                    outRect.right = spacingPx;
                } else {
                    outRect.left = spacingPx;
                }

                outRect.top = ScreenUtil.dpToPx(4);
            }
        });


        loadingView = rootView.findViewById(R.id.loading_view);
        loadingView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        // The loading view starts hidden. It becomes visible only through setType from onError or
        // through a retry.
        loadingView.dismiss();
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry shows the spinner again and asks for the initial page. When it succeeds,
                // stopRefresh dismisses the spinner.
                loadingView.showLoading();
                presenter.loadInitial();
            }
        });
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                presenter.loadInitial();
            }
        });
        adapter = new MultiTypeAdapter2<MediaInfo>()
                .setItemFactory(new ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int type) {
                        // Every media item uses the same holder. Only the styler changes: a
                        // GridLayoutManager gets a fixed 9:16-style cell and a
                        // StaggeredGridLayoutManager gets StaggeredItemStyler.
                        LittleVideoViewHolder qsVideoViewHolder = new LittleVideoViewHolder(context, R.layout.jg_item_qsvideoview);
                        if (layoutManager instanceof GridLayoutManager) {
                            qsVideoViewHolder.setStyler(new GridItemStyler(layoutManager));
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            qsVideoViewHolder.setStyler(new StaggeredItemStyler(layoutManager));
                        }
                        return qsVideoViewHolder;
                    }
                })
                .setFooterFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup parent, int type) {
                        footerView = new LoadingFooterHolder(context, parent);
                        // A new footer starts in the loading state. onError may switch it to
                        // NO_NET, and stopRefresh switches it back.
                        footerView.updateStyle(LoadingFooterHolder.Style.LOADING);
                        return footerView;
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onItemClick(View itemView, int position, MediaInfo data) {
                        // A tap on the avatar opens the provider's page and stops there. Any other
                        // tap opens the player.
                        if (!presenter.onAvatarClicked(itemView, position, data)) {
                            presenter.onItemClicked(itemView, position, data);
                        }
                    }
                })
                .setLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Further pages go through the model's loadPage(0). While a request is in
                        // flight, the model's loading flag drops repeated calls.
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return true;
                    }
                });
        // The adapter gets the model's list, the one that applyMediaList clears and appends to.
        // The presenter then only has to send change notifications.
        adapter.setData(presenter.getMediaList());
        recyclerView.setAdapter(adapter);

        // This runs after topContainer and titleLayout have been found, because initTopContainer
        // writes to both.
        initTopContainer();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // The view is inflated without a parent, so no parent-based layout parameters are applied
        // at inflation.
        return inflater.inflate(R.layout.jg_fragment_little_video, null);
    }

    /**
     * Ends any swipe refresh first. A null type is treated as NONET. NONET shows the fixed
     * network-error toast and switches the footer to NO_NET. Any other type shows the given
     * message, but only when it is not blank. In both cases the loading view then takes the type:
     * the presenter passes NONET when the list is empty and DISMISS when items are already shown.
     */
    public void onError(LoadingView.Type type, String message) {
         if( refreshLayout != null) {
              refreshLayout.setRefreshing(false);
         }
         if(null==type) {
              type = LoadingView.Type.NONET;
         }
         if (LoadingView.Type.NONET == type) {
              showToast("网络错误，请稍后重试");
              if(footerView!=null) {
                   footerView.updateStyle(LoadingFooterHolder.Style.NO_NET);
              }
         } else if (null!=message && !TextUtils.isEmpty(message.trim()))
         {
            showToast(message);
         }
         if(loadingView!=null) {
            loadingView.setType(type);
         }
    }

    /**
     * Like changes made elsewhere arrive here on the main thread. The presenter updates the
     * matching item and redraws its row.
     */
    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onGetLikeChangeEvent(MediaInfoHolder mediaInfoHolder) {
        presenter.onLikeChanged(mediaInfoHolder);
    }

    /**
     * Called after every successful load or empty result. It clears the swipe spinner and the
     * full-screen loading view, and resets the footer to LOADING so the next scroll to the end
     * shows progress again.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (footerView != null) {
            footerView.updateStyle(LoadingFooterHolder.Style.LOADING);
        }
    }
}
