/*
 * Shows one channel's media as a vertical RecyclerView feed and drives a shared player kept under
 * the tag "CHANNEL_PLAYER", leaving data and play decisions to FeedPresenter. initView wires the
 * row adapter, a footer adapter that asks the presenter for more pages, item spacing, a scroll
 * listener that picks the row crossing the vertical center once scrolling stops, and
 * pull-to-refresh. Item clicks, row detaches and scroll stops all lead into presenter.refreshItem,
 * while the presenter calls back into playVideo, hideLoading and upDateLoadingState. Event bus
 * handlers for comments, follows and likes pass their events on to the presenter, and the player
 * is released when the view is destroyed.
 */
package cn.jiguang.vaas.content.ui.feed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.adapter.AdapterListener;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.LoadMoreListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerControls;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerOptions;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.wrapper.MediaPlayerApi;
import cn.jiguang.vaas.content.wrapper.PlayerFactory;

public final class JGFeedFragment extends JGBaseFragment<FeedPresenter> {

    /**
     * Argument key under which newInstance stores the Channel as a Serializable.
     */
    public static final String BUNDLE_CATEGORY = "category";
    final String TAG = "JG_FEED";

    RecyclerView recyclerView;
    LinearLayoutManager manager;
    SwipeRefreshLayout refreshLayout;
    MultiTypeAdapter multiAdapter;
    MediaPlayerApi playerEngine;
    ViewGroup insertContainer;
    LoadingView loadingView;
    /**
     * Uptime of the last accepted item click, used for the 350 ms debounce; it stays 0 until the
     * first accepted click.
     */
    long lastClickTime = 0L;

    /**
     * Packs the channel into the argument bundle under BUNDLE_CATEGORY, so it is kept when the
     * fragment is recreated.
     */
    public static JGFeedFragment newInstance(Channel channel) {
        JGFeedFragment fragment = new JGFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_CATEGORY, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_feed, null);
    }

    /**
     * Handles a click the presenter did not consume. Clicks within 350 ms of the last accepted one
     * are dropped: if one is accepted at 1000, a click at 1200 is ignored and one at 1400 passes.
     * In feed-play style the row is scrolled to and played in place; otherwise the detail screen
     * opens. The timestamp is updated for every click that is not dropped, including a click on
     * the row already playing.
     */
    private void playOnCurrentPageOrJumpToVideoAct(int position, MediaInfo data) {
        if (SystemClock.uptimeMillis() - lastClickTime < 350L) {
            return;
        }
        if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY) {
            // A row counts as already playing when the player has this media cached and its state
            // value lies between PREPARING and COMPLETE inclusive; playback is then left as it is.
            if (playerEngine.isCached(data)
                    && playerEngine.getPlayerState().value >= PlayerState.PREPARING.value
                    && playerEngine.getPlayerState().value <= PlayerState.COMPLETE.value) {
                //当前条目已在本页播放，不处理
            } else {
                recyclerView.smoothScrollToPosition(position);
                //播放当前数据
                presenter.refreshItem(position);
            }
        } else {
            //跳转详情页播放
            FeedConfig.jump(getActivity(), data);
        }
        lastClickTime = SystemClock.uptimeMillis();
    }

    public ViewGroup getInsertView() {
        return insertContainer;
    }

    /**
     * Only turns off the swipe indicator; the null check covers calls that arrive before initView.
     */
    void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initView(View view) {
        view.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        insertContainer = view.findViewById(R.id.feed_insert_container);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is enabled only when FeedConfig allows it.
        refreshLayout.setEnabled(FeedConfig.getInstance().isSwipeRefreshEnable());
        recyclerView = view.findViewById(R.id.rv_video);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());

        ViewGroup container = view.findViewById(R.id.feed_player_container_inner);
        // The player is looked up by tag first, so an existing instance is reused. A new one is
        // created, tagged, set to the feed page, made non-looping and given default controls only
        // when no tagged player is found.
        playerEngine = PlayerFactory.findByTag("CHANNEL_PLAYER");
        if (playerEngine == null) {
            playerEngine = PlayerFactory.wrapWithTag(PlayerFactory.createFromContext(container.getContext()), "CHANNEL_PLAYER")
                    .setPage("PAGE_FEED")
                    .setLooping(false)
                    .setController(new PlayerOptions()
                            .setControls(new PlayerControls()));
        }

        // Row adapter for MediaInfo items. Both factory branches build a FeedMediaItemHolder, so
        // every view type renders the same row.
        MultiTypeAdapter2 itemAdapter = new MultiTypeAdapter2<MediaInfo>()
                .setViewHolderFactory(new ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int viewType) {
                        if (viewType == 0) {
                            return new FeedMediaItemHolder(context, parent);
                        }
                        return new FeedMediaItemHolder(context, parent);
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onItemClick(View itemView, int position, MediaInfo data) {
                        //先判断外部是否处理点击事件
                        boolean consumed = presenter.onItemClick(itemView, position, data);
                        // The presenter gets the first chance at a click; only clicks it leaves
                        // unconsumed go on to play in place or jump.
                        if (consumed) return;
                        playOnCurrentPageOrJumpToVideoAct(position, data);
                    }
                })
                .setAdapterListener(new AdapterListener() {
                    @Override
                    public void onViewAttached(BaseViewHolder holder) {
                        // Each time a row with data is attached, an exposure is reported with its
                        // data and adapter position.
                        if (holder instanceof FeedMediaItemHolder && holder.getData() != null) {
                            //增加上报显示的埋点
                            ReportManager.getInstance().report(((FeedMediaItemHolder) holder).getData(), holder.getPosition());
                        }
                    }

                    @Override
                    public void onViewDetached(BaseViewHolder holder) {
                        //未处于滑动状态时不处理
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            return;
                        }
                        //如果移出的是当前播放条目则停止播放
                        if (presenter.getCurrentMedia() == holder.getData()
                        ) {
                            presenter.refreshItem(-1);
                        }
                    }

                });
        // Outer adapter that combines the row adapter with a loading footer. Load-more fires when
        // the end of the list is within 2 items. hasMore always reports true, so the footer keeps
        // calling presenter.load() for more pages. The outer attach and detach callbacks do
        // nothing.
        multiAdapter = new MultiTypeAdapter()
                .setAdapters(new MultiTypeAdapter2[]{itemAdapter})
                .setFooterFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup parent, int viewType) {
                        return new LoadingFooterHolder(context, parent);
                    }
                }).setLoadMoreThreshold(2)
                .setLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.load();
                    }

                    @Override
                    public boolean hasMore() {
                        return true;
                    }
                }).setAdapterListener(new AdapterListener() {
                    @Override
                    public void onViewAttached(BaseViewHolder holder) {
                    }

                    @Override
                    public void onViewDetached(BaseViewHolder holder) {
                    }
                });
        //给RecyclerView设置条目间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 12 dp of space on the left and right, 4 dp on top and 1 dp at
                // the bottom.
                outRect.set(ScreenUtil.dpToPx(12), ScreenUtil.dpToPx(4), ScreenUtil.dpToPx(12), ScreenUtil.dpToPx(1));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the first visible row whose span strictly contains the
                // list's vertical midpoint becomes current. With the list running from 0 to 1600,
                // centerY is 800, and a row spanning 700 to 1100 is picked; a row that ends
                // exactly at 800 is not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstIndex = manager.findFirstVisibleItemPosition();
                    int lastIndex = manager.findLastVisibleItemPosition();
                    int currentPosition = -1;
                    int centerY = (recyclerView.getBottom() + recyclerView.getTop()) / 2;
                    for (int position = firstIndex; position <= lastIndex; position++) {
                        View itemView = manager.findViewByPosition(position);
                        if (itemView == null) {
                            continue;
                        }
                        if (itemView.getBottom() > centerY && itemView.getTop() < centerY) {
                            currentPosition = position;
                            break;
                        }
                    }
                    // If no row covers the midpoint, the selection stays as it is. A row is
                    // selected only in feed-play style with auto play switched on.
                    if (currentPosition >= 0) {
                        if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY && FeedConfig.getInstance().getFeedPlayAuto()) {
                            presenter.refreshItem(currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Top and bottom notices fire only while the list is being dragged or flung, once
                // for each scroll step at the edge. The top check comes first, so a list too short
                // to scroll either way reports only onScrollTop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)) {//顶部
                        if (FeedConfig.getInstance().getOnFeedScrollListener() != null) {
                            FeedConfig.getInstance().getOnFeedScrollListener().onScrollTop();
                        }
                    } else if (!recyclerView.canScrollVertically(1)) {//底部
                        if (FeedConfig.getInstance().getOnFeedScrollListener() != null) {
                            FeedConfig.getInstance().getOnFeedScrollListener().onScrollBottom();
                        }
                    }
                }
            }

        });
        // The manager field is set here, before the adapter is attached, and the scroll listener
        // above reads it.
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        multiAdapter.setItems(presenter.getItems());
        recyclerView.setAdapter(multiAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh clears the model and stops the player; the refresh indicator is
                // turned off only by hideLoading.
                presenter.clearModel();
                if (playerEngine != null) {
                    playerEngine.stop();
                }
            }
        });
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(AddCommentEvent event) {
        // A comment event with non-empty content is offered to the presenter once for each visible
        // position, and the presenter decides which row it belongs to.
        // findFirstVisibleItemPosition and findLastVisibleItemPosition return -1 when nothing is
        // laid out, so that case is skipped.
        if (manager != null && event != null && !TextUtils.isEmpty(event.getContent())) {
            int firstIndex = manager.findFirstVisibleItemPosition();
            int lastIndex = manager.findLastVisibleItemPosition();
            if (firstIndex >= 0 && lastIndex >= 0) {
                for (int position = firstIndex; position <= lastIndex; position++) {
                    presenter.onCommentCountChanged(
                            event.isReply(),
                            position,
                            event.getContent(),
                            event);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns whether the player is full screen; the back press gets no other handling here.
        return playerEngine.isFullScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tagged player is released together with the view, and the next initView goes through
        // the tag lookup again.
        if (playerEngine != null) {
            playerEngine.release();
        }
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(ProviderHolder holder) {
        presenter.onFollowEvent(holder);
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onGetLikeChangeEvent(MediaInfoHolder holder) {
        presenter.onLikeEvent(holder);
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    @Override
    protected void onShow(boolean show) {
        super.onShow(show);
        if (show) {
            presenter.loadIfEmpty();
        }
        if (playerEngine != null && presenter.getCurrentMedia() != null) {
            if (show) {
                //显示菜单播放
                if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY) {
                    playVideo(presenter.getCurrentPosition(), presenter.getCurrentMedia());
                }
            } else {
                //隐藏菜单情况下需要停止播放
                playerEngine.canPlay(presenter.getCurrentMedia());
            }
        }
    }

    /**
     * Pausing calls reset on the player, while resumeVideo calls start.
     */
    public void pauseVideo() {
        if (playerEngine != null) {
            playerEngine.reset();
        }
    }

    /**
     * Plays the given item inside its row on screen, and does so only in feed-play style. A null
     * item, a missing video id or a negative index stops the player instead. If the row's holder
     * is not laid out, or the fragment is hidden, a message is logged. A holder of another type
     * returns without playing or logging.
     */
    void playVideo(int currentIndex, MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getPlayerStyle() != FeedConfig.STYLE_FEED_PLAY) {
            return;
        }
        String log = "";
        if (isShow() && playerEngine != null) {
            if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getVideo_id()) || currentIndex < 0) {
                playerEngine.stop();
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentIndex);
            if (holder != null) {
                if (holder instanceof FeedMediaItemHolder) {
                    // The player is attached inside the row's itemContainer, with layout_content
                    // as the target view id.
                    playerEngine.playMedia(mediaInfo, ((FeedMediaItemHolder) holder).itemContainer, R.id.layout_content);
                }
                return;
            } else {
                log = "播放错误：" + isShow() + "  current:" + currentIndex;
            }
        } else {
            log = "当前状态：" + isShow();
        }
        Logger.logInfo(TAG, log);
    }

    /**
     * Unlike swipe refresh, this only clears the model and does not stop the player.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.clearModel();
        }
    }

    public void resumeVideo() {
        if (playerEngine != null) {
            playerEngine.start();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The null check allows calls made before initView has found the loading view.
     */
    void upDateLoadingState(LoadingView.Type type) {
        if (loadingView != null) {
            loadingView.setType(type);
        }
    }
}
