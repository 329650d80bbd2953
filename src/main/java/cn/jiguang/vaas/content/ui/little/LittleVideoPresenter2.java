/*
 * Presenter for a vertically paged short-video list fragment: it reads a LittlePageConfig from the
 * fragment arguments, seeds and positions the model's media list, asks the model to load pages,
 * and turns page changes, clicks and model callbacks into UI updates. Most UI work is posted
 * through doUITask and reaches the fragment through ui.get(), while list data, the current index
 * and the current media live in the model. initData relies on pageConfig, startVideoId and the
 * list type, which initIntentData sets. The list may hold items that are not MediaInfo, so
 * positional helpers check the item type before casting. A single pending background task preloads
 * the next videos after each play and is replaced on every new play.
 */
package cn.jiguang.vaas.content.ui.little;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.common.util.SystemUtil;
import cn.jiguang.vaas.content.coroutine.CancelableTask;
import cn.jiguang.vaas.content.coroutine.CoroutineScheduler;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.data.entity.TopicList.TopicEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.player.utils.LastPlayCache;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.album.LittleAlbumActivity;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.little.topic.TopicLittleModel;
import cn.jiguang.vaas.content.wrapper.BasePlayer;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Binds the fragment as the view and LittleVideoPresenter as the model held by BasePresenter.
 */
public class LittleVideoPresenter2 extends BasePresenter<JGLittleVideoFragment, LittleVideoPresenter> {

    /**
     * Adapter position of startVideoId found in initData; it is 0 when the id is empty or not in
     * the list.
     */
    private int scrollIndex = 0;
    /**
     * Delayed prepare and preload of the following items. Each playVideoAt with a non-negative
     * position replaces it, and onDestroy cancels it.
     */
    private CancelableTask pendingTask;
    /**
     * Taken from the "page_config" argument, or the default config when that argument is missing
     * or of another type. It stays null only when the fragment has no arguments bundle.
     */
    private LittlePageConfig pageConfig;

    //是否显示顶部标题栏，默认false
    private boolean showTopContainer;
    /**
     * Copied from the page config and only exposed through getAlbumViewState.
     */
    private int albumViewState;

    /**
     * Video id from pageConfig.nowVideoId. initData uses it to pick the first visible position.
     */
    private String startVideoId;

    /**
     * The checks add up rather than exclude each other. CP and SEARCH lists lose pull-to-refresh
     * only. TOPIC, RELATE and external-data-only pages lose both refresh and load-more. The global
     * swipe switch can turn refresh off for any list type.
     */
    private void updateRefreshState(JGLittleType listType) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (listType == JGLittleType.CP || listType == JGLittleType.SEARCH) {
                    ui.get().setRefreshEnable(false);
                }
                if (listType == JGLittleType.TOPIC || listType == JGLittleType.RELATE
                        || (pageConfig != null && pageConfig.onlyUseExternalData)) {
                    ui.get().setRefreshEnable(false);
                    ui.get().setLoadMoreEnable(false);
                }
                if (!LittleVideoConfig.getInstance().isSwipeRefreshEnable()) {
                    ui.get().setRefreshEnable(false);
                    // A single space replaces the "no more" footer text while refresh is globally
                    // off.
                    ui.get().refreshLayout.setNoMoreText(" ");
                }
            }
        });
    }

    /**
     * Linear scan that returns the first MediaInfo with a matching id. An empty id or no match
     * gives 0, so an unknown start video opens at the top.
     */
    private int findVideoPosition(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return 0;
        }
        for (int i = 0; i < model.mediaList.size(); i++) {
            Object item = model.mediaList.get(i);
            if (item instanceof MediaInfo && TextUtils.equals(videoId, ((MediaInfo) item).getVideo_id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Silently ignores out-of-range positions, non-video items and videos without an id before
     * handing the item to the player engine.
     */
    private void playItemAt(int positon) {
        if (positon >= 0 && positon < model.mediaList.size() && model.mediaList.get(positon) instanceof MediaInfo &&
                !TextUtils.isEmpty(((MediaInfo) model.mediaList.get(positon)).getVideo_id())) {
            ui.get().playerEngine.prepare((MediaInfo) model.mediaList.get(positon));
        }
    }

    /**
     * Same guard as playItemAt, but only asks the shared Preloader to fetch the item without
     * preparing it for playback.
     */
    private void prefetchItemAt(int positon) {
        if (positon >= 0 && positon < model.mediaList.size() && model.mediaList.get(positon) instanceof MediaInfo &&
                !TextUtils.isEmpty(((MediaInfo) model.mediaList.get(positon)).getVideo_id())) {
            BasePlayer.Preloader.getInstance().preload((MediaInfo) model.mediaList.get(positon));
        }
    }

    /**
     * Fires only when the position is the last index of a RELATE list. For example, with 5 items,
     * position 4 shows the dialog.
     */
    private void showRelateDialogIfLast(int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position == model.mediaList.size() - 1 && model.littleType == JGLittleType.RELATE) {
                    ui.get().showRelateDialog();
                }
            }
        });
    }

    public LittlePageConfig getPageConfig() {
        return pageConfig;
    }

    /**
     * Records the new index, refreshes the topic views, then loads more data when fewer than three
     * items follow the position. With 10 items, position 7 leaves 2 after it, so 10 < 11 triggers
     * a load; position 6 leaves 3 and does not. Album lists never load here.
     */
    public void onPageChanged(int position) {
        model.setCurrentIndex(position);
        updateTopicEnter();
        updateTopicInfo();
        //当剩余集合数据小于3条时加载更多
        if (model.mediaList.size() < position + 4 && model.littleType != JGLittleType.ALBUM) {
            refreshData();
        }
    }

    /**
     * A negative position means the item is being dropped, so its media is removed from the player
     * engine instead of being played.
     */
    public void playVideoAt(int position, MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    if (ui.get().playerEngine != null) {
                        ui.get().playerEngine.removeMedia(mediaInfo);
                    }
                } else {
                    ui.get().playVideo(position, mediaInfo);
                    // Cancelling the previous task means fast swiping only prefetches around the
                    // latest page, not every page passed.
                    if (pendingTask != null) {
                        pendingTask.cancel();
                    }
                    // After a delay of 800, the next two items are preloaded and the next one is
                    // also prepared for playback unless isPlayBlocked says to hold back.
                    pendingTask = CoroutineScheduler.instance.submitBackground(Dispatcher.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            prefetchItemAt(position + 1);
                            if (!isPlayBlocked()) {
                                playItemAt(position + 1);
                            }
                            prefetchItemAt(position + 2);
                        }
                    }, 800);
                }
            }
        });
    }


    /**
     * On a FOLLOW page the whole list is reloaded through the fragment's refresh task once the
     * fragment is shown. Elsewhere only the current media is patched when its provider id matches,
     * and then only that row is rebound.
     */
    public void onFollowChanged(int position, Provider provider) {

        if (pageConfig != null && pageConfig.littleType == JGLittleType.FOLLOW) {
            doUITaskOnShow(ui.get().refreshTask);
        } else {
            MediaInfo mediaInfo = model.currentMedia;
            if (mediaInfo != null && mediaInfo.getProvider() != null &&
                    TextUtils.equals(mediaInfo.getProvider().getId(), provider.getId())) {
                mediaInfo.getProvider().setFollowd(provider.isFollowd());
                refreshFollowItem(position);
            }
        }
    }

    /**
     * Scrolls to the item found with indexOf, which uses equals. The current index is set in a
     * callback posted 10 ms later, so the layout moves before the index changes.
     */
    public void scrollToMedia(MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().recyclerView.scrollToPosition(model.mediaList.indexOf(mediaInfo));
                ui.get().recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        model.setCurrentIndex(model.mediaList.indexOf(mediaInfo));
                    }
                }, 10);
            }
        });
    }

    /**
     * Stores the chosen topic in the model so getCurrentTopic returns it.
     */
    void setCurrentTopic(TopicList.TopicEntity topic) {
        model.setTopicEntity(topic);
    }

    /**
     * Only the item at the current index is changed, not an item matched by id. An increase always
     * adds 1, while a decrease subtracts the event's delta: 10 comments with a delta of 3 become
     * 7.
     */
    void onCommentCountChanged(AddCommentEvent event) {
        boolean increase = event.isIncrease();
        if (getCurrentIndex() >= 0 && getCurrentIndex() < model.mediaList.size() && model.mediaList.get(getCurrentIndex()) instanceof MediaInfo) {
            int delta = increase ? 1 : -event.getDelta();
            ((MediaInfo) model.mediaList.get(getCurrentIndex())).setComment_num(((MediaInfo) model.mediaList.get(getCurrentIndex())).getComment_num() + delta);
            refreshCommentItem(getCurrentIndex());
        }
    }

    /**
     * Finds the topic with this id, takes the first video of its list and locates it in the feed
     * (0 if absent). It then scrolls there and runs onPageChanged 10 ms later so the new page is
     * in place first.
     */
    void scrollToTopicVideo(String topicId) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                TopicList topicList = getTopicList();
                if (topicList != null && topicList.getTopicList() != null) {
                    for (TopicEntity topicEntity : topicList.getTopicList()) {
                        if (TextUtils.equals(topicEntity.getTopic_id(), topicId)) {
                            List<MediaInfo> mediaInfos = topicEntity.getVideo_list();
                            if (mediaInfos != null && !mediaInfos.isEmpty()) {
                                String videoId = mediaInfos.get(0).getVideo_id();
                                final int position = findVideoPosition(videoId);
                                ui.get().recyclerView.scrollToPosition(position);
                                ui.get().recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPageChanged(position);
                                    }
                                }, 10);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs after the model has changed the list; isRefresh selects between a full reset and an
     * appended range.
     */
    public void onDataLoaded(boolean isRefresh, int positionStart, int itemCount) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().hideLoading();
                // Topic entry points are recomputed first, so the index set matches the new list
                // before any page-change handling.
                updateTopicIndexes();
                if (isRefresh) {
                    ui.get().multiRecycleAdapter.notifyAllChanged();
                    // Posted so the scroll to the top and the page-change handling run after the
                    // adapter has rebound the new data.
                    ui.get().recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            ui.get().recyclerView.scrollToPosition(0);
                            onPageChanged(0);
                        }
                    });
                    // The logo shows only when there are items, and the empty view only when there
                    // are none.
                    if (ui.get().viewEmpty != null) {
                        ui.get().imageLogo.setVisibility(model.mediaList.size() > 0 ? View.VISIBLE : View.GONE);
                        ui.get().viewEmpty.setVisibility(model.mediaList.size() >= 1 ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Keeps the current index on the same item when rows are inserted at or before
                    // it. With the current index at 2 and 5 items inserted at 0, it becomes 7.
                    if (getCurrentIndex() >= 0 && getCurrentIndex() >= positionStart) {
                        model.currentIndex = getCurrentIndex() + itemCount;
                    }
                    ui.get().multiRecycleAdapter.notifyRangeInserted(positionStart, itemCount);
                }
                ui.get().refreshLayout.finishLoading();
            }
        });
    }

    /**
     * Forwards whether earlier and later pages exist to the fragment on the UI task.
     */
    public void updateLoadingState(boolean hasPrevious, boolean hasMore) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().updateLoadingState(hasPrevious, hasMore);
            }
        });
    }

    /**
     * Dispatches on the id of the clicked child view. It always returns true at once, before the
     * posted work has run.
     */
    public boolean onItemClick(View view, int position, MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (view.getId() == R.id.ic_head || view.getId() == R.id.cpname) {
                    // Clicks on a provider without an id do nothing, not even the avatar callback
                    // or the report.
                    if (TextUtils.isEmpty(mediaInfo.getProvider().getId())) {
                        return;
                    }
                    if (LittleVideoConfig.getInstance().getOnAvatarClickListener() != null) {
                        LittleVideoConfig.getInstance().getOnAvatarClickListener().onAvatarClick();
                    }

                    ReportManager.getInstance().report(UserEvent.CLICK_CP, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
                    //点击头像跳转cp详情
                    int type = 2;
                    if (pageConfig != null && pageConfig.littleType == JGLittleType.FOLLOW) {
                        type = mediaInfo.getProvider().getType();
                    }
                    CpDetailActivity.start(ui.get().getActivity(), mediaInfo.getProvider(), type);

                } else if (view.getId() == R.id.ll_like) {
                    //点赞
                    if (mediaInfo.getProvider() != null) {
                        // The last value is the state after the toggle: isLike 0 reports 1 and
                        // isLike 1 reports 0.
                        ReportManager.getInstance().report(UserEvent.CLICK_LIKE, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), (mediaInfo.getIsLike() + 1) % 2);
                    }
                    toggleLike(position, mediaInfo);
                } else if (view.getId() == R.id.ll_comment || view.getId() == R.id.tv_comment_edit) {
                    //点评论按钮和[写评论]都弹起评论列表。
                    ui.get().onCommentClick(position, mediaInfo, view.getId() == R.id.tv_comment_edit);
                    if (mediaInfo.getProvider() != null) {
                        ReportManager.getInstance().report(UserEvent.CLICK_COMMENT, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
                    }
                } else if (view.getId() == R.id.ll_share) {
                    //分享
                    if (mediaInfo.getProvider() != null) {
                        ReportManager.getInstance().report(UserEvent.CLICK_SHARE, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
                    }
                    if (LittleVideoConfig.getInstance().getShareCallback() != null) {
                        LittleVideoConfig.getInstance().getShareCallback().onShare(view.getContext(), mediaInfo);
                    }
                } else if (view.getId() == R.id.iv_follow) {
                    //关注
                    ReportManager.getInstance().report(UserEvent.CLICK_FOLLOW, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 1);
                    // A follow callback that returns true takes over the click, and the built-in
                    // follow logic is skipped.
                    if (LittleVideoConfig.getInstance().getFollowCallback() != null &&
                            LittleVideoConfig.getInstance().getFollowCallback().onFollowClick(mediaInfo.getProvider().getId())) {
                        return;
                    }
                    // Following needs a logged-in user; otherwise only the login callback, if set,
                    // is invoked.
                    if (JGUser.getInstance().isLogin()) {
                        model.toggleFollow(mediaInfo.getProvider());
                    } else {
                        if (JGUIConfig.getInstance().getLoginCallback() != null) {
                            JGUIConfig.getInstance().getLoginCallback().onNeedLogin();
                        }
                    }
                } else if (view.getId() == R.id.album_view) {
                    //进入专辑
                    LittleAlbumActivity.start(ui.get().getActivity(), mediaInfo);
                    // The album page is opened before this check, and the report is sent only when
                    // album info exists.
                    if (mediaInfo != null && mediaInfo.getAlbumInfo() != null) {
                        ReportManager.getInstance().report(UserEvent.ALBUM_CLICK, mediaInfo.getReferpage(), mediaInfo.getAlbumInfo().getAlbum_id(), mediaInfo.getVideo_id());
                    }
                } else if (view.getId() == R.id.ll_relate) {
                    ui.get().onClickRelate(mediaInfo.getVideo_id());
                }
            }
        });
        return true;
    }


    /**
     * 清除列表数据
     */
    public void clearList() {
        // Works on the calling thread, not through doUITask. A current index of -1 marks that no
        // item is selected. An empty list is left alone.
        if (model.mediaList != null && model.mediaList.size() > 0) {
            model.mediaList.clear();
            ui.get().multiRecycleAdapter.notifyAllChanged();
            model.setCurrentIndex(-1);
        }
    }

    /**
     * Caches the item by video id before rebinding only its like part through a payload, so the
     * whole row is not redrawn.
     */
    public void refreshLikeItem(int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position < model.mediaList.size() && model.mediaList.get(position) instanceof MediaInfo) {
                    MediaInfo currentItem = (MediaInfo) model.mediaList.get(position);
                    MemoryCache.getInstance().put(currentItem.getVideo_id(), currentItem);
                    ui.get().multiRecycleAdapter.notifyItemPayload(position, Integer.valueOf(R.id.jg_payload_like));
                }
            }
        });
    }

    /**
     * A like callback that returns true takes over. Its second argument is true when the video is
     * not liked yet, that is, a request to like. Runs on the caller's thread; onItemClick calls it
     * from its UI task.
     */
    public void toggleLike(int position, MediaInfo mediaInfo) {
        if (LittleVideoConfig.getInstance().getLikeCallback() != null &&
                LittleVideoConfig.getInstance().getLikeCallback().onLike(mediaInfo.getVideo_id(), mediaInfo.getIsLike() == 0)) {
            return;
        }
        // The model gets the like state as it was before the local flip below.
        if (JGUser.getInstance().isLogin()) {
            int isLike = mediaInfo.getIsLike();
            model.reportVideoPlay(mediaInfo, isLike, position);
        }
        // The flip is local and immediate: isLike 0 with 9 likes becomes isLike 1 with 10 likes,
        // and the reverse subtracts one.
        if (mediaInfo.getIsLike() == 0) {
            mediaInfo.setIsLike(1);
            mediaInfo.setLike_num(mediaInfo.getLike_num() + 1);
        } else {
            mediaInfo.setIsLike(0);
            mediaInfo.setLike_num(mediaInfo.getLike_num() - 1);
        }
        MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
        // Uses a different payload id from refreshLikeItem for this user-driven change.
        ui.get().multiRecycleAdapter.notifyItemPayload(position, Integer.valueOf(R.id.jg_payload_like_an));
    }

    /**
     * Copies the like flag and count from an updated copy into the current media, but only when
     * the video ids match; other rows are not searched.
     */
    public void onMediaUpdated(MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (getCurrentMedia() != null && getCurrentMedia().getVideo_id().equals(mediaInfo.getVideo_id())) {
                    getCurrentMedia().setIsLike(mediaInfo.getIsLike());
                    getCurrentMedia().setLike_num(mediaInfo.getLike_num());
                    refreshLikeItem(getCurrentIndex());
                }
            }
        });
    }

    /**
     * Stops the refresh or load-more spinner and hides the full-screen loading view together.
     */
    void finishLoading() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().refreshLayout.finishLoading();
                ui.get().hideLoading();
            }
        });
    }

    /**
     * Rebinds only the follow part of a valid video row.
     */
    public void refreshFollowItem(int position) {

        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < model.mediaList.size() && model.mediaList.get(position) instanceof MediaInfo) {
                    ui.get().multiRecycleAdapter.notifyItemPayload(position, Integer.valueOf(R.id.jg_payload_follow));
                }
            }
        });

    }

    /**
     * Like and follow states are loaded only for logged-in users. The comment count is loaded
     * whenever the known count is zero or below, whatever the login state.
     */
    public void reportMediaEvents(int position, MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        if (JGUser.getInstance().isLogin()) {
            model.loadLikeState(position, mediaInfo);
            model.loadFollowState(position, mediaInfo);
        }
        if (mediaInfo.getComment_num() <= 0) {
            model.loadCommentCount(position, mediaInfo);
        }
    }

    /**
     * Requests the next page. Logged-in FOLLOW pages also reload the followed provider list with
     * the same argument.
     */
    public void loadMore() {
        model.loadMediaList(1, pageConfig);
        if (JGUser.getInstance().isLogin() && pageConfig != null && pageConfig.littleType == JGLittleType.FOLLOW) {
            model.loadFollowCpList(1);
        }
    }

    /**
     * Rebinds only the comment count part of the row after a count change.
     */
    public void refreshCommentItem(int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position < model.mediaList.size() && model.mediaList.get(position) instanceof MediaInfo) {
                    ui.get().multiRecycleAdapter.notifyItemPayload(position, Integer.valueOf(R.id.jg_payload_comment));
                }
            }
        });
    }

    /**
     * Reuses loadMediaList with argument 0; onPageChanged calls it when the list is close to its
     * end.
     */
    public void refreshData() {
        model.loadMediaList(0, pageConfig);
    }

    /**
     * Reloads the provider adapter before opening the panel, so it shows current data.
     */
    public void showCpPanel(int position) {
        ui.get().cpAdapter.refresh();
        ui.get().scrollToOpen();
    }

    MediaInfo getCurrentMedia() {
        return model.currentMedia;
    }

    int getCurrentIndex() {
        return model.getCurrentIndex();
    }

    public boolean isShowTopContainer() {
        return showTopContainer;
    }

    public int getAlbumViewState() {
        return albumViewState;
    }

    /**
     * Seeds the list, positions it, then starts loading. Items from the page config are copied in
     * first. Otherwise, on the main LITTLE_VIDEO feed, a last-played item saved less than one day
     * ago is restored, and its cached JSON is then overwritten.
     */
    @Override
    protected void initData() {
        if (pageConfig != null && pageConfig.mediaList != null && !pageConfig.mediaList.isEmpty()) {
            model.mediaList.addAll(new ArrayList<>(pageConfig.mediaList));
        } else if (model.littleType == JGLittleType.LITTLE_VIDEO &&
                System.currentTimeMillis() - (LastPlayCache.getSaveTime()) < TimeUnit.DAYS.toMillis(1)) {
            MediaInfo mediaInfo = new Gson().fromJson(LastPlayCache.getMediaJson(), MediaInfo.class);
            if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getVideo_id())) {
                model.mediaList.add(mediaInfo);
                LastPlayCache.saveMediaJson("");
            }
        }
        // Must run after seeding, because it searches the list that was just filled.
        scrollIndex = findVideoPosition(startVideoId);

        ui.get().multiRecycleAdapter.setData(model.mediaList);
        if (scrollIndex > 0) {
            ui.get().recyclerView.scrollToPosition(scrollIndex);
        }
        // Posted so onPageChanged sees the adapter data and the scroll already applied.
        ui.get().recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onPageChanged(scrollIndex);
            }
        });

        // The loading view appears only when nothing was seeded, so seeded items stay visible
        // while loading.
        if (model.mediaList.isEmpty()) {
            ui.get().showLoading();
        }
        // Starts the first load with argument 2; the model reports back through onDataLoaded and
        // updateLoadingState.
        model.loadMediaList(2, pageConfig);

        if (JGUser.getInstance().isLogin() && pageConfig != null && pageConfig.littleType == JGLittleType.FOLLOW) {
            model.loadFollowCpList(2);
        }
        updateRefreshState(model.littleType);

        if (pageConfig != null && pageConfig.littleType == JGLittleType.TOPIC) {
            ui.get().updateTopicInfoView();
        }
    }

    /**
     * Without arguments the list type falls back to LITTLE_VIDEO, pageConfig stays null and the
     * topic fields keep their defaults.
     */
    @Override
    protected void initIntentData() {
        Bundle bundle = ui.get().getArguments();
        if (bundle == null) {
            model.setLittleType(JGLittleType.LITTLE_VIDEO);
            return;
        }

        Object object = bundle.getSerializable("page_config");
        if (object instanceof LittlePageConfig) {
            pageConfig = (LittlePageConfig) object;
        }

        if (pageConfig == null) {
            pageConfig = LittlePageConfig.DefaultConfig();
        }
        startVideoId = pageConfig.nowVideoId;
        showTopContainer = pageConfig.showTopContainer;
        albumViewState = pageConfig.albumViewState;
        model.keyword = pageConfig.channelID;
        model.setLittleType(pageConfig.littleType);

        //首页和快手热点才显示话题
        topicEnabled = TopicLittleModel.isTopicEnabled() && (pageConfig.littleType == JGLittleType.LITTLE_VIDEO || pageConfig.littleType == JGLittleType.KS);
        model.setTopicList(pageConfig.extra);
        // Spacing used by updateTopicIndexes to place topic entry points.
        topicInterval = TopicLittleModel.getTopicInterval();
    }

    /**
     * Returns the model's live list, so changes are visible to the adapter.
     */
    public List getMediaList() {
        return model.mediaList;
    }

    /**
     * Called when the current video finishes; with looping on, the same video keeps playing.
     */
    public void onVideoCompleted() {
        if (LittleVideoConfig.getInstance().isVideoLoop()) {
            //如果是单条循环播放则不自动滚动
            return;
        }
        scrollToNext();
    }

    /**
     * Advances to the next item after a video ends. next > 0 excludes the -1 "no current item"
     * state. The scroll is posted and skipped while the fragment is not shown. When there is no
     * next item, for example current 4 of 5, it checks for the relate dialog instead.
     */
    void scrollToNext() {
        final int next = model.getCurrentIndex() + 1;
        if (next > 0 && next < model.mediaList.size()) {
            ui.get().recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (ui.get().isShow()) {
                        //当前视频播放完则自动滚动下一个视频
                        ui.get().recyclerView.smoothScrollToPosition(next);
                    }
                }
            });
        } else {
            //播放完成显示是否显示关联视频
            showRelateDialogIfLast(model.getCurrentIndex());
        }
    }

    /**
     * Returns null once the fragment reference is gone.
     */
    public FragmentActivity getHostActivity() {
        if (ui.get() != null) {
            return ui.get().getActivity();
        }
        return null;
    }

    /**
     * Number of videos skipped between two topic entry points.
     */
    private int topicInterval;
    /**
     * Set once in initIntentData; when false, updateTopicEnter never shows or hides the entry
     * view.
     */
    private boolean topicEnabled;

    /**
     * Adapter positions where the topic entry view should appear.
     */
    HashSet<Integer> topicStartIndexes = new HashSet<>();

    /**
     * Shows the entry view only when the current index is one of the computed start positions, and
     * hides it otherwise.
     */
    void updateTopicEnter() {
        if (topicEnabled) {
            if (model.hasTopics()) {
                doUITask(new Runnable() {
                    @Override
                    public void run() {
                        int current = getCurrentIndex();
                        if (topicStartIndexes.contains(current)) {
                            ui.get().showTopicEnterView();
                        } else {
                            ui.get().hideTopicEnterView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the first video, then every video that follows after topicInterval other videos; rows
     * that are not videos are not counted. With an interval of 2 and only video rows, positions 0,
     * 3 and 6 are marked. When the list has no video, position 0 is still marked.
     */
    private void updateTopicIndexes() {
        if (model.mediaList == null || model.mediaList.isEmpty()) {
            return;
        }
        topicStartIndexes.clear();
        int indexCount = topicInterval;
        int offset = 0;
        // 找到第一个视频
        for (int i = 0; i < model.mediaList.size(); i++) {
            if (model.mediaList.get(i) instanceof MediaInfo) {
                offset = i;
                break;
            }
        }
        topicStartIndexes.add(offset);
        for (int i = 0; i < model.mediaList.size(); i++) {
            if (i < offset || topicStartIndexes.contains(i)) {
                continue;
            }
            if (model.mediaList.get(i) instanceof MediaInfo) {
                if (indexCount == 0) {
                    indexCount = topicInterval;
                    topicStartIndexes.add(i);
                } else {
                    indexCount--;
                }
            }
        }
        updateTopicEnter();
    }

    /**
     * Updates the topic header after a page change, but only on TOPIC pages.
     */
    private void updateTopicInfo() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (pageConfig != null && pageConfig.littleType == JGLittleType.TOPIC) {
                    ui.get().updateTopicInfoView();
                }
            }
        });
    }

    /**
     * Delegates to the model, which builds its own video list.
     */
    List<MediaInfo> getVideoList() {
        return model.getVideoList();
    }

    @Override
    protected void onDestroy() {
        // Cancelling afterwards stops a delayed prefetch from reaching the player after the
        // presenter is destroyed.
        super.onDestroy();
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    TopicList getTopicList() {
        return model.getTopicList();
    }

    TopicList.TopicEntity getCurrentTopic() {
        return model.getTopicEntity();
    }

    /**
     * Returns the id of the current topic's first video, or an empty string when there is no
     * topic, no videos or a null first entry.
     */
    String getCurrentTopicVideoId() {
        TopicList.TopicEntity topic = getCurrentTopic();
        if (topic != null && topic.getVideo_list() != null && !topic.getVideo_list().isEmpty()) {
            MediaInfo mediaInfo = topic.getVideo_list().get(0);
            return mediaInfo != null ? mediaInfo.getVideo_id() : "";
        }
        return "";
    }

    /**
     * Returns the first topic whose video list contains the current media, compared with equals,
     * or null.
     */
    TopicEntity findTopicOfCurrent() {
        TopicList list = getTopicList();
        if (list != null && list.getTopicList() != null) {
            for (TopicEntity topic : list.getTopicList()) {
                if (topic.getVideo_list() != null && topic.getVideo_list().contains(getCurrentMedia())) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * Picks a topic uniformly at random, makes it the current topic and returns it.
     */
    TopicEntity pickRandomTopic() {
        TopicList list = getTopicList();
        if (list != null && list.getTopicList() != null) {
            int index = new Random().nextInt(list.getTopicList().size());
            if (index >= list.getTopicList().size()) {
                index = list.getTopicList().size() - 1;
            }
            setCurrentTopic(list.getTopicList().get(index));
            return getCurrentTopic();
        }
        return null;
    }

    public JGLittleType getListType() {
        return model.littleType;
    }

    /**
     * False when pageConfig is null, so a fragment without arguments counts as the main feed.
     */
    public boolean isNotLittleVideo() {
        return pageConfig != null && pageConfig.littleType != JGLittleType.LITTLE_VIDEO;
    }

    /**
     * When true, playVideoAt only preloads the next items and does not prepare them. That happens
     * when the fragment is gone, memory is low, or the page is not the main feed.
     */
    private boolean isPlayBlocked() {
        JGLittleVideoFragment view = ui.get();
        if (view == null) {
            return true;
        }
        return SystemUtil.isLowMemory() || isNotLittleVideo();
    }

    /**
     * Providers followed by the user, loaded by loadFollowCpList on FOLLOW pages.
     */
    List<Provider> getProviders() {
        return model.followCpList;
    }

}
