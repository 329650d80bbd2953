/*
 * Drives the video fragment: it reads the media and a comment flag from the fragment arguments,
 * starts the model's loads, and turns taps into follow, like, comment, share and creator actions.
 * Callbacks from VideoModel arrive here and reach the JGVideoFragment through ui.get(), mostly
 * wrapped in doUITask. Host apps can take over like, follow and comment handling through
 * FeedConfig callbacks that return true to consume the event, and sharing through a PlayerConfig
 * callback. Click handlers also send UserEvent reports through ReportManager.
 */
package cn.jiguang.vaas.content.ui.video;

import android.os.Bundle;
import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.common.util.MemoryCache;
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

import java.io.Serializable;
import java.util.List;

public class VideoPresenter2 extends BasePresenter<JGVideoFragment, VideoModel> {
    /**
     * Read from the "show_comment" argument; when true, initData opens the comments after loading.
     */
    boolean autoShowComments;

    /**
     * Picks the action by the clicked view's id; an id that matches no branch does nothing.
     */
    void onViewClick(final View view, int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (view.getId() == R.id.ui_video_cp_h) {
                    onCpClick();
                } else if(view.getId() == R.id.rl_comment) {
                    showComments(true);
                } else if(view.getId() == R.id.rl_like) {
                    onLikeClick();
                } else if(view.getId() == R.id.rl_share) {
                    onShareClick(view);
                } else if(view.getId() == R.id.bt_video_follow) {
                    onFollowClick();
                }
            }
        });
    }

    void updateMediaInfo(MediaInfo mediaInfo) {
        model.setMediaInfo(mediaInfo);
    }

    void onProviderUpdated(final Provider provider) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().updateProvider(provider);
            }
        });
    }

    /**
     * Adjusts the shown comment count when the event is for the current video: an add counts +1
     * and a removal subtracts the event's count, so a count of 3 takes 10 down to 7.
     */
    public void onCommentEvent(AddCommentEvent event) {
        boolean addOrRemove = event.isAdd();
        String mediaId = event.getVideoId();

        if (model.getMediaInfo() == null) {
            return;
        }

        if (!mediaId.equals(model.getMediaInfo().getVideo_id())) {
            return;
        }

        int finalNumb = addOrRemove ? 1 : -event.getCount();
        model.getMediaInfo().setComment_num(model.getMediaInfo().getComment_num() + finalNumb);
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().setRelatedMedia(model.getMediaInfo());
            }
        });
    }

    private void onShareClick(View view) {
        // case one use custom action
        if (PlayerConfig.getInstance().getShareCallback() != null) {
            PlayerConfig.getInstance().getShareCallback().onShare(view.getContext(), currentMediaInfo());
        }

        // report the share click
        if (currentMediaInfo() != null) {
            ReportManager.getInstance().report(UserEvent.CLICK_SHARE, currentMediaInfo().getProvider().getId(), currentMediaInfo().getVideo_id(), 0);
        }
    }

    /**
     * With autoShow true, as on a tap, the FeedConfig comment callback is told first and its
     * onCommentShow may consume the event; with false, as when opened from arguments, the
     * callbacks are skipped and the dialog opens directly.
     */
    private void showComments(boolean autoShow) {
        if (autoShow) {
            if (FeedConfig.getInstance().getCommentCallback() != null && currentMediaInfo() != null) {
                FeedConfig.getInstance().getCommentCallback().onCommentClick(currentMediaInfo().getVideo_id());
            }
            if (FeedConfig.getInstance().getCommentCallback() != null && currentMediaInfo() != null) {
                boolean consume = FeedConfig.getInstance().getCommentCallback().onCommentShow(currentMediaInfo().getVideo_id());
                if (consume) {
                    return;
                }
            }
        }
        // Without a fragment manager the dialog cannot be shown, so nothing happens.
        if (ui.get().getFragmentManager() == null) {
            return;
        }
        if (currentMediaInfo() != null) {
            if (currentMediaInfo().getProvider() != null) {
                ReportManager.getInstance().report(UserEvent.CLICK_COMMENT, currentMediaInfo().getProvider().getId(), currentMediaInfo().getVideo_id(), 0);
            }
            new CommentDialog(ui.get().getActivity(), ui.get().getFragmentManager(), currentMediaInfo().getVideo_id(), PlayerConfig.getInstance().getCommentType(), 0).show();
        }
    }

    /**
     * A consuming follow callback ends handling; otherwise a guest triggers the login callback
     * instead of following.
     */
    private void onFollowClick() {
        if (FeedConfig.getInstance().getFollowCallback() != null && model.getMediaInfo().getProvider() != null) {
            boolean consume = FeedConfig.getInstance().getFollowCallback().onFollowClick(model.getMediaInfo().getProvider().getId());
            if (consume) {
                return;
            }
        }

        if (!JGUser.getInstance().isLogin()) {
            if (JGUIConfig.getInstance().getLoginCallback() != null) {
                JGUIConfig.getInstance().getLoginCallback().onNeedLogin();
            }
            return;
        }
        // toggleFollow updates the view itself and ignores taps while a request is still pending.
        model.toggleFollow();
        if (currentMediaInfo() != null && currentMediaInfo().getProvider() != null) {
            ReportManager.getInstance().report(UserEvent.CLICK_FOLLOW, currentMediaInfo().getProvider().getId(), currentMediaInfo().getVideo_id(), 1);
        }
    }

    private void onCpClick() {
        if (currentMediaInfo() != null) {
            CpDetailActivity.start(ui.get().getActivity(), currentMediaInfo().getProvider(), 1);
            ReportManager.getInstance().report(UserEvent.CLICK_CP, currentMediaInfo().getProvider().getId(), currentMediaInfo().getVideo_id(), 0);
        }
    }

    /**
     * Unless a host callback consumes it, the tap flips isLike and the like count by one locally,
     * caches the media, and broadcasts it in a MediaInfoHolder; liked with 12 likes becomes not
     * liked with 11.
     */
    private void onLikeClick() {
        // case one use custom action
        if (FeedConfig.getInstance().getLikeCallback() != null && currentMediaInfo() != null) {
            boolean consume = FeedConfig.getInstance().getLikeCallback().onLike(currentMediaInfo().getVideo_id(), !currentMediaInfo().isLike());
            if (consume) {
                return;
            }
        }

        // case two use our lib's like implementation
        if (JGUser.getInstance().isLogin()) {
            // The request carries the value from before the local flip below.
            model.sendLikeStatus(currentMediaInfo());
        }
        if (currentMediaInfo().isLike()) {
            currentMediaInfo().setLike_num(currentMediaInfo().getLike_num() - 1);
            currentMediaInfo().setIsLike(0);
        } else {
            currentMediaInfo().setLike_num(currentMediaInfo().getLike_num() + 1);
            currentMediaInfo().setIsLike(1);
        }
        MemoryCache.getInstance().put(currentMediaInfo().getVideo_id(), currentMediaInfo());
        refreshMediaView(currentMediaInfo());
        EventBus.getInstance().post(new MediaInfoHolder(currentMediaInfo()));
        if (currentMediaInfo() != null && currentMediaInfo().getProvider() != null) {
            // isLike % 2 reports the new state as 0 or 1.
            ReportManager.getInstance().report(UserEvent.CLICK_LIKE, currentMediaInfo().getProvider().getId(), currentMediaInfo().getVideo_id(), currentMediaInfo().getIsLike() % 2);
        }
    }

    void onLoadFailed(String fullMsg) {

    }

    /**
     * Returns the model's own media object, so changes made through it reach the model.
     */
    MediaInfo currentMediaInfo() {
        return model.getMediaInfo();
    }

    void refreshMediaView(final MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().setRelatedMedia(mediaInfo);
            }
        });
    }

    void showNoNetwork(String fullMsg) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showLoading(LoadingView.Type.NONET);
            }
        });
    }

    /**
     * Shows the cover and then starts four separate requests: detail, provider details when a
     * provider is known, like status and album list; the model's media has to be set first.
     */
    void loadVideo() {
        ui.get().loadCover(model.getMediaInfo());
        model.loadVideoDetail(model.getMediaInfo());
        // A media opened by its id alone has no provider yet; the detail reply loads it.
        if (model.getMediaInfo().getProvider() != null) {
            model.loadProviderInfo(model.getMediaInfo().getProvider());
        }
        model.loadLikeStatus(model.getMediaInfo());
        model.loadMediaList(model.getMediaInfo());
    }

    void hideLoading() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().hideLoading();
            }
        });
    }

    void showNoData() {
        ui.get().showLoading(LoadingView.Type.NODATA);
    }

    List getVideoList() {
        return model.getVideoList();
    }

    /**
     * True only when the current media carries album info.
     */
    boolean hasAlbum() {
        return model.getMediaInfo() != null && model.getMediaInfo().getAlbumInfo() != null;
    }

    /**
     * Redraws from the model's current media, and does nothing while there is none.
     */
    public void refreshView() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (model.getMediaInfo() != null) {
                    ui.get().setRelatedMedia(model.getMediaInfo());
                }
            }
        });

    }

    public void onVisible() {

    }

    /**
     * Loading runs as a UI task after the base setup, and the comments open without host callbacks
     * when the argument asked for them.
     */
    @Override
    protected void initData() {
        super.initData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                loadVideo();
                if (autoShowComments) {
                    showComments(false);
                }
            }
        });
    }

    /**
     * Only a MediaInfo under "data" replaces the model's media; a missing "show_comment" key reads
     * as false.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                Bundle intent = ui.get().getArguments();
                if (intent != null) {
                    Serializable extra = intent.getSerializable("data");
                    if (extra instanceof MediaInfo) {
                        updateMediaInfo(((MediaInfo) extra));
                    }
                    autoShowComments = intent.getBoolean("show_comment");
                }
            }
        });
    }
}
