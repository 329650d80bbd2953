/*
 * Connects the feed fragment with its model. Row clicks become like, follow, comment, share,
 * provider-detail and title actions, and model results and bus events become payload notifications
 * on the fragment's adapter. Model state such as mediaList and currentMedia is read directly. Work
 * on the fragment's views is wrapped in doUITask and reaches the fragment through ui.get(). A like
 * is applied at once to the MediaInfo, cached in MemoryCache and posted on the EventBus.
 * onLikeEvent and onFollowEvent map such updates back to a row position, and the row notifications
 * check that position against mediaList before notifying.
 */
package cn.jiguang.vaas.content.ui.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.common.util.FSDevice;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.PlayerConfig;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

import java.util.List;

public class FeedPresenter extends BasePresenter<JGFeedFragment, JGFeedModel> {

    /**
     * The report is sent only when a provider exists, but FeedConfig.onShare is called in every
     * case, even with a null mediaInfo.
     */
    private void share(View view, MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.getProvider() != null) {
            ReportManager.getInstance().report(UserEvent.CLICK_SHARE, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
        }

        FeedConfig.getInstance().onShare(view.getContext(), mediaInfo);
    }

    /**
     * The steps run in order. First, a follow callback that returns true consumes the click before
     * any login check. Next, a logged-out user only triggers the login callback, if one is set,
     * and nothing changes. Otherwise the report carries the state before toggling (1 when
     * currently followed), and the model then toggles the follow for that row.
     */
    private void follow(int position, final MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getFollowCallback() != null && mediaInfo.getProvider() != null
                && FeedConfig.getInstance().getFollowCallback().onFollowClick(mediaInfo.getProvider().getId())) {
            return;
        }
        if (!JGUser.getInstance().isLogin()) {
            if (JGUIConfig.getInstance().getLoginCallback() != null) {
                JGUIConfig.getInstance().getLoginCallback().onNeedLogin();
            }
            return;
        }
        if (mediaInfo != null && mediaInfo.getProvider() != null) {
            ReportManager.getInstance().report(UserEvent.CLICK_FOLLOW, mediaInfo.getProvider().getId(), "", mediaInfo.getProvider().isFollowd() ? 1 : 0);
        }
        model.toggleFollow(position, mediaInfo);
    }

    /**
     * The optional avatar listener runs first, then the provider page opens and the click is
     * reported. The provider must be non-null, which onItemClick checks before calling.
     */
    private void openCpDetail(View view, MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getOnAvatarClickListener() != null) {
            FeedConfig.getInstance().getOnAvatarClickListener().onAvatarClick();
        }
        CpDetailActivity.start(view.getContext(), mediaInfo.getProvider(), 1);
        ReportManager.getInstance().report(UserEvent.CLICK_CP, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
    }

    /**
     * A like callback receives the intended new state, which is true when the item is currently
     * not liked, and it consumes the click by returning true.
     */
    private void like(final int position, final MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getLikeCallback() != null
                && FeedConfig.getInstance().getLikeCallback().onLike(mediaInfo.getVideo_id(), mediaInfo.getIsLike() == 0)) {
            return;
        }
        // The model request is sent, and the local object is flipped at once without waiting for a
        // result. For example, a liked item with 10 likes becomes unliked with 9.
        model.toggleLike(mediaInfo);

        if (mediaInfo.isLike()) {
            mediaInfo.setIsLike(0);
            mediaInfo.setLike_num(mediaInfo.getLike_num() - 1);
        } else {
            mediaInfo.setIsLike(1);
            mediaInfo.setLike_num(mediaInfo.getLike_num() + 1);
        }
        // The updated object is cached under its video id and posted as a MediaInfoHolder, which
        // is the same event type that onLikeEvent consumes.
        MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
        EventBus.getInstance().post(new MediaInfoHolder(mediaInfo));
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The position is checked inside the UI task, against the list as it is when the
                // task runs, and the animated like payload is used.
                if (position >= 0 && position < model.mediaList.size())
                    ui.get().multiAdapter.notifyItemChanged(position, R.id.jg_payload_like_an);
            }
        });
        if (mediaInfo.getProvider() != null) {
            // The report carries the new like state as isLike % 2, so 1 means liked and 0 means
            // not liked.
            ReportManager.getInstance().report(UserEvent.CLICK_LIKE, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), mediaInfo.getIsLike() % 2);
        }
    }

    /**
     * The comment callback is told about every click. It is then asked through onCommentShow
     * whether it shows comments itself, and a true answer ends here. Nothing further happens
     * without a fragment manager or without media. The native player style jumps to the player
     * page with the flag set, and other styles report and open a CommentDialog over the fragment's
     * activity.
     */
    private void comment(View view, MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getCommentCallback() != null && mediaInfo != null)
            FeedConfig.getInstance().getCommentCallback().onCommentClick(mediaInfo.getVideo_id());
        if (FeedConfig.getInstance().getCommentCallback() != null && mediaInfo != null &&
                FeedConfig.getInstance().getCommentCallback().onCommentShow(mediaInfo.getVideo_id()))
            return;
        if (ui.get().getFragmentManager() == null) {
            return;
        }
        if (mediaInfo == null) {
            return;
        }
        if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_NATIVE) {
            FeedConfig.jump(view.getContext(), mediaInfo, true);
        } else {
            if (mediaInfo.getProvider() != null) {
                ReportManager.getInstance().report(UserEvent.CLICK_COMMENT, mediaInfo.getProvider().getId(), mediaInfo.getVideo_id(), 0);
            }
            CommentDialog commentDialog = new CommentDialog(ui.get().getActivity(), ui.get().getFragmentManager(), mediaInfo.getVideo_id(),
                    PlayerConfig.getInstance().getCommentType(), 0);
            commentDialog.show();
        }
    }

    private void reload() {
        model.loadMore();
    }

    public List<Object> getItems() {
        return model.getMediaList();
    }

    /**
     * Row selection is delegated to the model, which decides the current row.
     */
    public void refreshItem(final int position) {
        model.selectPosition(position);
    }

    /**
     * The work runs as a UI task. A non-negative position is handed to the fragment to play
     * together with currentMedia.
     */
    public void playAt(final int position, final MediaInfo currentMedia) {
        doUITask(new Runnable() {
            @Override
            public void run() {

                // A negative position means no row is selected: the outgoing currentMedia is stopped
                // and dropped from the engine.
                if (position < 0) {
                    ui.get().playerEngine.removeMedia(currentMedia);
                } else {
                    ui.get().playVideo(position, currentMedia);
                }
            }
        });
    }

    /**
     * followAnim chooses between the animated and the plain follow payload. Positions outside the
     * list are ignored when the task runs.
     */
    void updateFollowState(final int position, final boolean followAnim) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < model.mediaList.size()) {
                    if (followAnim) {
                        ui.get().multiAdapter.notifyItemChanged(position, R.id.jg_payload_follow_an);
                    } else {
                        ui.get().multiAdapter.notifyItemChanged(position, R.id.jg_payload_follow);
                    }
                }
            }
        });
    }

    public void onFollowEvent(ProviderHolder followEvent) {
        if (followEvent != null && followEvent.getProvider() != null) {
            Provider provider = followEvent.getProvider();
            boolean followAnim;
            int position;

            // The model resolves the provider to a row position. Events from here always use the
            // plain payload without animation.
            position = model.updateFollowState(provider);
            followAnim = false;
            updateFollowState(position, followAnim);
        }
    }

    public void onLikeEvent(MediaInfoHolder baseEvent) {
        if (baseEvent != null && baseEvent.getMediaInfo() != null) {
            MediaInfo updatedData = baseEvent.getMediaInfo();
            // The model copies the like state into its own entry and returns that row's position.
            // Only the plain like payload is sent, without animation.
            final int position = model.syncLikeState(updatedData);
            doUITask(new Runnable() {
                @Override
                public void run() {
                    if (position >= 0 && position < model.mediaList.size())
                        ui.get().multiAdapter.notifyItemChanged(position, R.id.jg_payload_like);
                }
            });
        }
    }

    public void onDataLoaded(final boolean isRefresh, final int position, final int payload) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The toast is shown only on a refresh while FSDevice is enabled, and debug mode
                // picks the other format text.
                if (isRefresh && FSDevice.isEnabled()) {
                    String fmt = FSDevice.isDebugMode() ? "为你精心挑选了%s条内容" : "更新%s条热门内容";
                    showToast(String.format(fmt, 8));
                }
                ui.get().hideLoading();
                ui.get().upDateLoadingState(LoadingView.Type.DISMISS);
                if (isRefresh) {
                    // On refresh the adapter is cleared. A runnable posted to the RecyclerView,
                    // which runs after this task, resumes the player if it exists. In feed-play
                    // style with autoplay on, it also selects row 0.
                    ui.get().multiAdapter.clear();
                    ui.get().recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ui.get().playerEngine != null) {
                                ui.get().playerEngine.resume();
                            }
                            if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY && FeedConfig.getInstance().getFeedPlayAuto()) {
                                refreshItem(0);
                            }
                        }
                    });
                } else {
                    // On loading more, position and payload are passed to notifyRange unchanged.
                    ui.get().multiAdapter.notifyRange(position, payload);
                }
            }
        });

    }

    /**
     * The count changes only when the position is in range, holds a MediaInfo and that row's video
     * id matches. videoId must be non-null, and event is read only when isPublish is false. For
     * example, deleting 3 comments from a row with 10 leaves 7.
     */
    public void onCommentCountChanged(boolean isPublish, int position, String videoId, AddCommentEvent event) {
        // 发布评论，评论数+1；删除评论，评论数减去删除的数量
        if (position >= 0 && position < model.mediaList.size()
                && model.mediaList.get(position) instanceof MediaInfo
                && videoId.equals(((MediaInfo) model.mediaList.get(position)).getVideo_id())) {

            int count = isPublish ? 1 : -event.getCount();
            ((MediaInfo) model.mediaList.get(position)).setComment_num(((MediaInfo) model.mediaList.get(position)).getComment_num() + count);
            notifyCommentChanged(position);
        }
    }

    /**
     * @return 是否消费这个点击事件
     */
    public boolean onItemClick(View view, int position, final MediaInfo data) {
        // A provider header click returns false, so it is not consumed, when the provider or its
        // id is missing. Each other handled view id returns true, and unknown ids return false.
        if (view.getId() == R.id.layout_cp_header) {
            if (data.getProvider() == null || TextUtils.isEmpty(data.getProvider().getId())) {
                return false;
            } else {
                openCpDetail(view, data);
                return true;
            }
        } else if (view.getId() == R.id.rl_like) {
            like(position, data);
            return true;
        } else if (view.getId() == R.id.rl_share) {
            share(view, data);
            return true;
        } else if (view.getId() == R.id.rl_comment) {
            comment(view, data);
            return true;
        } else if (view.getId() == R.id.jg_feed_follow) {
            follow(position, data);
            return true;
        } else if (view.getId() == R.id.tv_media_title) {
            // A title click opens the item through FeedConfig.jump, with no extra flag.
            FeedConfig.jump(view.getContext(), data);
            return true;
        }
        return false;
    }

    /**
     * Loading goes through reload, which asks the model for more data.
     */
    public void load() {
        reload();
    }

    public void notifyCommentChanged(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position < model.mediaList.size())
                    ui.get().multiAdapter.notifyItemChanged(position, R.id.jg_payload_comment);
            }
        });
    }

    /**
     * The model reloads only when its list is null or empty, so repeated calls on a filled feed do
     * nothing.
     */
    public void loadIfEmpty() {
        if (model.mediaList == null || model.mediaList.isEmpty()) {
            model.reloadData();
        }
    }

    /**
     * With a model present, this delegates to model.loadNewer.
     */
    protected void clearModel() {
        if (model != null) {
            model.loadNewer();
        }
    }

    public MediaInfo getCurrentMedia() {
        return model.currentMedia;
    }

    public int getCurrentPosition() {
        return model.getCurrentPosition();
    }

    public void hideLoadingUi() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().hideLoading();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading state is shown first. Data is requested only when the fragment reports
        // itself shown, and only if the list is empty.
        ui.get().upDateLoadingState(LoadingView.Type.LOADING);
        if (ui.get().isShow()) {
            loadIfEmpty();
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle args = ui.get().getArguments();
        if (args != null) {
            // The channel comes from the serializable "category" argument. Without arguments,
            // model.channel keeps its current value.
            model.channel = (Channel) args.getSerializable("category");
        }
    }
}
