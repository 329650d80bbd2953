/*
 * Shows the followed-content feed: a header row of followed providers, a list of media rows and a
 * loading footer, backed by FollowPresenter2, which holds the media list, paging and the current
 * selection. initView builds the views and the adapter, then reuses or creates the shared player
 * registered under CHANNEL_PLAYER. When a scroll settles, the row crossing the list's vertical
 * centre is passed to presenter.selectItem. playInPlayer attaches the player to a row. Taps either
 * select a row for inline play or open the little-video page, depending on FeedConfig's player
 * style. Event-bus subscriptions forward follow, comment and like changes to the presenter.
 */
package cn.jiguang.vaas.content.ui.follow;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.AdapterListener;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.ItemTypeProvider;
import cn.jiguang.vaas.content.adapter.LoadMoreListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerControls;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerOptions;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.feed.FeedMediaItemHolder;
import cn.jiguang.vaas.content.ui.feed.LoadingFooterHolder;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.wrapper.MediaPlayerApi;
import cn.jiguang.vaas.content.wrapper.PlayerFactory;

/***
 * 用户关注内容
 */
public final class FollowFragment extends JGBaseFragment<FollowPresenter2> {

    /**
     * Assigned only when the adapter's header factory runs, so it stays null until the header is
     * first created; refresh and updateHeadRange check for that.
     */
    FollowHeadHolder headHolder;
    View emptyView;
    TextView emptyText;
    MediaPlayerApi playerController;
    MultiTypeAdapter2<MediaInfo> mediaAdapter;
    LinearLayoutManager layoutManager;

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Built once in initView before setupAdapter runs, and the footer factory hands back this same
     * instance rather than creating a new holder.
     */
    LoadingFooterHolder footerHolder;

    /**
     * View-type ids returned by the item type provider: typeNormal builds a holder with 1.7777 and
     * typeTall one with 9/16.
     */
    final int typeNormal = 100;
    final int typeTall = 101;

    /**
     * Uptime in milliseconds of the last handled tap, used to drop taps that arrive within 350 ms
     * of it.
     */
    long lastClickTime = 0L;

    /**
     * Must run after recyclerView, layoutManager and footerHolder are set, because the scroll
     * listener and the footer factory read them; initView calls it in that order.
     */
    private void setupAdapter() {
        mediaAdapter = new MultiTypeAdapter2<MediaInfo>()
                .setFlags(MultiTypeAdapter2.FLAG_HEADER | MultiTypeAdapter2.FLAG_FOOTER)
                .setHeaderFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup parent, int viewType) {
                        // Each header creation overwrites the field, so refresh and
                        // updateHeadRange always reach the newest header.
                        headHolder = new FollowHeadHolder(context, parent);
                        headHolder.setProviders(presenter.getProviders());
                        return headHolder;
                    }
                })
                .setItemFactory(new ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int viewType) {
                        if (viewType == typeNormal) {
                            // Normal rows get 1.7777 (about 16/9) and tall rows get 9/16 = 0.5625
                            // as the third argument.
                            return new FollowItemHolder(context, parent, 1.7777f);
                        } else {
                            return new FollowItemHolder(context, parent, 9f / 16.0f);
                        }
                    }
                })
                .setItemTypeProvider(new ItemTypeProvider<MediaInfo>() {
                    @Override
                    public int getItemType(MediaInfo item, int itemViewType) {
                        int w = item.getVideo_w();
                        int h = item.getVideo_h();
                        // A video is tall when height/width exceeds 1.6. For example, 720x1280
                        // gives 1.78 and is typeTall, while 1280x720 gives 0.56 and is typeNormal.
                        // The w > 0 check avoids dividing by zero, so an unknown width is
                        // typeNormal.
                        if (w > 0 && h * 1.0f / w > 1.6) {
                            return typeTall;
                        } else {
                            return typeNormal;
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onItemClick(View view, int position, MediaInfo contentItem) {
                        // The presenter handles the tap first; the fragment's own handling runs
                        // only when the presenter returns false.
                        if (!presenter.onItemClick(view, position, contentItem)) {
                            FollowFragment.this.onItemClick(view, position, contentItem);
                        }
                    }
                })
                .setLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setFooterFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup parent, int viewType) {
                        return footerHolder;
                    }
                })
                .setAttachListener(new AdapterListener() {
                    @Override
                    public void onViewAttached(BaseViewHolder holder) {
                        // Only media rows are reported to collectMedia; header and footer holders
                        // are skipped.
                        if (holder instanceof FollowItemHolder) {
                            presenter.collectMedia(((FollowItemHolder) holder).getData());
                        }
                    }

                    @Override
                    public void onViewDetached(BaseViewHolder holder) {
                        // The selection is cleared only when the detached row holds the current
                        // media (compared by reference) and the list is scrolling. A detach while
                        // the list is idle leaves the selection in place.
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                                && presenter.getCurrentMedia() == holder.getData()) {
                            presenter.selectItem(-1);
                        }
                    }
                });
        mediaAdapter.setData(presenter.getMediaList());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Despite the variable names, these are the first and last partly visible
                // positions, and position 0 can be the header.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The midpoint between the list's top and bottom edges is the line a row must
                // cross to be picked.
                int recyclerCenter = (recyclerView.getBottom() + recyclerView.getTop()) / 2;
                int selectPosition = -1;
                // The first row whose top is above the centre and whose bottom is below it wins.
                // For example, with the centre at 800, a row spanning 600 to 1100 is picked and
                // the scan stops there.
                for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                    View viewByPosition = layoutManager.findViewByPosition(i);
                    if (viewByPosition != null && viewByPosition.getBottom() > recyclerCenter && viewByPosition.getTop() < recyclerCenter) {
                        selectPosition = i;
                        break;
                    }
                }
                // Auto-selection happens only in feed-play style with auto-play on; otherwise a
                // settled scroll changes nothing.
                if (selectPosition >= 0
                        && FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY
                        && FeedConfig.getInstance().getFeedPlayAuto()) {
                    presenter.selectItem(selectPosition);
                }

            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        // The order matters: reset the presenter, rebind the header and the list to the
        // presenter's lists, show the loading footer, then request fresh data. footerHolder is
        // used without a check, so initView must have run.
        presenter.reset();
        if (headHolder != null) {
            headHolder.setProviders(presenter.getProviders());
        }
        if (mediaAdapter != null) {
            mediaAdapter.setData(presenter.getMediaList());
        }
        footerHolder.updateStyle(LoadingFooterHolder.Style.LOADING);
        presenter.initData();
    }
    //更新预览头像数据
    void updateHeadRange(int start, int count) {
        // This does nothing until the header exists; after that it forwards the range to the
        // header's inner provider list.
        if (headHolder != null) {
            headHolder.updateRange(start, count);
        }
    }

    void playInPlayer(int position, MediaInfo data) {
        // This acts only in feed-play style. A missing video id stops the player. A visible
        // FeedMediaItemHolder gets the player placed in its itemContainer under layout_content. A
        // hidden fragment or an off-screen row is only logged.
        if (FeedConfig.getInstance().getPlayerStyle() != FeedConfig.STYLE_FEED_PLAY) return;
        String errorMsg = null;
        if (isShow() && playerController != null && position >= 0) {
            if (data == null || TextUtils.isEmpty(data.getVideo_id())) {
                playerController.stop();
                return;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                if (viewHolder instanceof FeedMediaItemHolder) {
                    FeedMediaItemHolder mHolder = (FeedMediaItemHolder) viewHolder;
                    playerController.playMedia(
                            data, mHolder.itemContainer, R.id.layout_content);
                }
                // A holder that is not a FeedMediaItemHolder also returns here, without playing
                // and without logging.
                return;
            } else {
                errorMsg = "播放错误：" + isShow() + "  current:" + position;
            }
        } else {
            errorMsg = "当前状态：" + isShow();
        }
        Logger.logInfo("JG_BaseFrag", errorMsg);
    }

    public void onItemClick(View view, int position, MediaInfo contentItem) {
        long now = SystemClock.uptimeMillis();
        // This drops repeat taps. For example, a tap at 1000 ms after a handled tap at 800 ms is
        // ignored. lastClickTime is updated only after a tap is handled, so dropped taps do not
        // extend the 350 ms window.
        if (now - lastClickTime < 350) return;
        if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY) {
            // A row counts as current when the player has it cached and its state lies between
            // PREPARING and COMPLETE by numeric value. Tapping the current row does nothing; any
            // other row is scrolled to and selected.
            boolean isCurrentItem = playerController.isCached(contentItem)
                    && playerController.getPlayerState().value >= PlayerState.PREPARING.value
                    && playerController.getPlayerState().value <= PlayerState.COMPLETE.value;
            if (!isCurrentItem) {
                recyclerView.smoothScrollToPosition(position);
                presenter.selectItem(position);
            }
        } else {
            openLittleVideo(position, contentItem);
        }
        lastClickTime = SystemClock.uptimeMillis();
    }
    private boolean refreshEnabled = true;

    public void setRefreshEnabled(boolean enabled) {
        // The flag is kept even before the layout exists, but the layout is updated, and the toast
        // shown, only once refreshLayout is set.
        this.refreshEnabled = enabled;
        if (refreshLayout != null) {
            Toast.makeText(refreshLayout.getContext(), "关注下拉刷新：" + refreshEnabled, Toast.LENGTH_SHORT).show();
            refreshLayout.setEnabled(enabled);
        }
    }

    void showEmptyState(boolean show, String msg) {
        if (emptyView != null) {
            // emptyText is used unchecked, because initView sets it together with emptyView.
            emptyText.setText(msg);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void openLittleVideo(int position, MediaInfo item) {
        // Provider type 1 goes through FeedConfig.jump. Everything else opens the little-video
        // page with the full list, the tapped video id, and presenter.getPage() as the page.
        if (item.getProvider() != null && item.getProvider().getType() == 1) {
            FeedConfig.jump(getActivity(), item);
        } else {
            LittlePageConfig config = LittlePageConfig.DefaultConfig()
                    .setLittleType(JGLittleType.FOLLOW)
                    .setNowVideoId(item.getVideo_id())
                    .setNowPage(presenter.getPage())
                    .setMediaList(presenter.getMediaList());
            JGLittleVideoActivity.start(getActivity(), config);
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    /**
     * One shared Runnable, so the same task object is handed to doUITaskOnShow on every follow
     * change.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    //监控关注的数据改变
    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(ProviderPlaceholder event) {
        //需要更新关注页面数据，使用直接刷新
        presenter.doUITaskOnShow(refreshRunnable);
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(AddCommentEvent event) {
        // Events that arrive before initView (layoutManager still null), null events and events
        // with empty content are ignored.
        if (layoutManager != null && event != null && !TextUtils.isEmpty(event.getContent())) {
            presenter.onCommentCountChanged(event.isAdd(), event.getVideoId(), event);
        }
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChangeEvent(MediaInfoHolder event) {
        // Like changes go to the presenter unchecked.
        presenter.onLikeChanged(event);
    }

    @Override
    public boolean onBackPressed() {
        // The result is the player's full-screen flag. playerController is read without a null
        // check, so this relies on initView having run.
        return playerController.isFullScreen();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so it is not attached to any container here.
        return inflater.inflate(R.layout.jg_layout_fragment_follow, null);
    }

    @Override
    public void initView(View view) {
        emptyView = view.findViewById(R.id.ll_empty);
        emptyView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        emptyText = view.findViewById(R.id.empty_text);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycle_follow);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The layout manager is created before setupAdapter, because the settle listener uses it
        // to find rows around the centre.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The footer is created with recyclerView as its parent before setupAdapter, because the
        // footer factory only returns this instance.
        footerHolder = new LoadingFooterHolder(requireContext(), recyclerView);
        footerHolder.updateStyle(LoadingFooterHolder.Style.LOADING);
        setupAdapter();
        recyclerView.setAdapter(mediaAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row, including the header and footer, gets 12 dp side margins, 4 dp above
                // and 1 dp below.
                outRect.set(ScreenUtil.dpToPx(12), ScreenUtil.dpToPx(4), ScreenUtil.dpToPx(12), ScreenUtil.dpToPx(1));
            }
        });
        // A player already registered under CHANNEL_PLAYER is reused. Only when none is found is
        // one created, tagged, set to page PAGE_FEED, set not to loop, and given default controls.
        playerController = PlayerFactory.findByTag("CHANNEL_PLAYER");
        if (playerController == null) {
            playerController = PlayerFactory.wrapWithTag(PlayerFactory.createFromContext(view.getContext()), "CHANNEL_PLAYER")
                    .setPage("PAGE_FEED")
                    .setLooping(false)
                    .setController(new PlayerOptions().setControls(new PlayerControls()));
        }
    }

    @Override
    protected void onShow(boolean isShow) {
        super.onShow(isShow);
        // Nothing happens without a player or a current media. On show in feed-play style, the
        // current row is played again; on hide, canPlay receives the current media.
        if (playerController == null || presenter.getCurrentMedia() == null) return;
        if (isShow) {
            if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY) {
                playInPlayer(presenter.getCurrentPosition(), presenter.getCurrentMedia());
            }
        } else {
            playerController.canPlay(presenter.getCurrentMedia());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerController != null) {
            // The player held by this fragment is released when its views are destroyed.
            playerController.release();
        }
    }

    public void pauseVideo() {
        if (playerController != null) {
            // Pausing calls reset on the player, not a pause.
            playerController.reset();
        }
    }

    public void resumeVideo() {
        if (playerController != null) {
            playerController.start();
        }
    }
}
