/*
 * Presenter that joins FollowFragment to its model (of type FollowPresenter). initData starts
 * loading the followed providers and the first media page. The callbacks onCpListLoaded,
 * onMediaLoaded and onLoadError run their UI work through doUITask, grow the shared providerList
 * and mediaList, and notify the adapter. Adapter row 0 is a header, so a mediaList index i shows
 * at adapter position i + 1. Click handling, like toggling and comment counts edit the MediaInfo
 * entries in place and refresh single rows with a payload id.
 */
package cn.jiguang.vaas.content.ui.follow;

import android.text.TextUtils;
import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.PlayerConfig;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.feed.LoadingFooterHolder;

import java.util.List;

public class FollowPresenter2 extends BasePresenter<FollowFragment, FollowPresenter> {

    /**
     * Empties both lists and restarts paging at page 1 before a fresh load.
     */
    public void reset() {
        model.providerList.clear();
        model.mediaList.clear();
        model.page = 1;
    }

    @Override
    protected void initData() {
        super.initData();
        model.loadFollowCps();
        model.loadMore();
    }

    /**
     * A null list means the load produced nothing: refreshing stops and the footer shows NO_DATA.
     * Example: with 20 items held, 10 new ones insert at adapter position 21 and the page
     * advances. With 4 new ones, paging is marked finished.
     */
    public void onMediaLoaded(List<MediaInfo> mediaInfos) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().refreshLayout.setRefreshing(false);
                if (mediaInfos == null) {
                    ui.get().footerHolder.updateStyle(LoadingFooterHolder.Style.NO_DATA);
                    return;
                }
                // +1 skips the header row
                int positionStart = model.mediaList.size() + 1;
                // Clears the current selection before new rows arrive.
                selectItem(-1);
                // Auto-play only applies to the first non-empty page in feed-play style with
                // auto-play on. It is posted so that it runs after the insert notified below;
                // position 1 is the first media row under the header.
                if (mediaInfos.size() > 0 && model.mediaList.isEmpty()
                        && FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_FEED_PLAY
                        && FeedConfig.getInstance().getFeedPlayAuto()) {
                    ui.get().recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            selectItem(1);
                        }
                    });
                }
                model.mediaList.addAll(mediaInfos);
                // A page shorter than 10 items is taken as the last one, so hasMore turns false.
                if (mediaInfos.size() < 10) {
                    model.isFinished = true;
                    ui.get().footerHolder.updateStyle(LoadingFooterHolder.Style.NO_DATA);
                } else {
                    model.page++;
                }
                ui.get().mediaAdapter.notifyItemRangeInserted(positionStart, mediaInfos.size());
            }
        });
    }

    public void onLoadError(final String errorMsg) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                showToast(errorMsg);
                ui.get().refreshLayout.setRefreshing(false);
                ui.get().showEmptyState(true, errorMsg);
                ui.get().footerHolder.updateStyle(LoadingFooterHolder.Style.NO_NET);
            }
        });
    }

    public boolean hasMore() {
        return !model.isFinished;
    }

    public void collectMedia(MediaInfo media) {
        model.loadComments(media);
    }

    public void selectItem(int position) {
        model.selectPosition(position);
    }

    public int getPage() {
        return model.getPage();
    }

    public int getCurrentPosition() {
        return model.getCurrentPosition();
    }

    public void loadMore() {
        model.loadMore();
    }

    public List<Provider> getProviders() {
        return model.providerList;
    }

    public List<MediaInfo> getMediaList() {
        return model.mediaList;
    }

    public MediaInfo getCurrentMedia() {
        return model.currentMedia;
    }

    /**
     * Mirrors a like change made elsewhere onto the matching entry, found by video id. An entry
     * whose like state already equals the incoming one is skipped, so no refresh happens for it.
     */
    public void onLikeChanged(MediaInfoHolder holder) {
        if (model.mediaList == null || holder.getMediaInfo() == null) {
            return;
        }
        MediaInfo updateMedia = holder.getMediaInfo();
        int position = -1;
        for (int i = 0; i < model.mediaList.size(); i++) {
            if (updateMedia.getVideo_id().equals(model.mediaList.get(i).getVideo_id())
                    && updateMedia.isLike() != model.mediaList.get(i).isLike()) {
                model.mediaList.get(i).setLike_num(updateMedia.getLike_num());
                model.mediaList.get(i).setIsLike(updateMedia.getIsLike());
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Converts the list index to the adapter position past the header.
            ui.get().mediaAdapter.refreshItem(position + 1, R.id.jg_payload_like);
        }
    }

    /**
     * Adding changes the count by +1; deleting subtracts the event's count, so a removal event
     * with count 3 lowers the total by 3. addCommentEvent is only read when isAdd is false.
     */
    public void onCommentCountChanged(boolean isAdd , String videoId , AddCommentEvent addCommentEvent) {

        int count = isAdd ? 1 : -addCommentEvent.getCount();
        int position = -1;
        for (int i = 0; i < model.mediaList.size(); i++) {
            if (videoId.equals(model.mediaList.get(i).getVideo_id())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            model.mediaList.get(position).setComment_num(model.mediaList.get(position).getComment_num() + count);
            ui.get().mediaAdapter.refreshItem(position + 1, R.id.jg_payload_comment);
        }
    }

    /**
     * Dispatches on the clicked view's id and returns true when the click was handled. It returns
     * false for unknown views, and for the author header when the media has no provider id.
     */
    public boolean onItemClick(View anchor, int position, MediaInfo media) {
        if (anchor.getId() == R.id.layout_cp_header) {
            if (media.getProvider() == null || TextUtils.isEmpty(media.getProvider().getId())) {
                return false;
            }
            openCp(anchor, media);
            return true;
        } else if (anchor.getId() == R.id.rl_like) {
            toggleLike(position, media);
            return true;
        } else if (anchor.getId() == R.id.rl_share) {
            share(anchor, media);
            return true;
        } else if (anchor.getId() == R.id.rl_comment) {
            openComment(anchor, media);
            return true;
        } else if (anchor.getId() == R.id.tv_media_title) {
            // Here the adapter position is passed on unchanged.
            ui.get().openLittleVideo(position, media);
            return true;
        }
        return false;
    }

    public void showItem(final int position, final MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // A negative position means no item is selected: the outgoing media is stopped.
                if (position < 0) {
                    ui.get().playerController.removeMedia(mediaInfo);
                } else {
                    ui.get().playInPlayer(position, mediaInfo);
                }
            }
        });
    }

    /**
     * Each loaded provider is marked as followed and appended, and the header is notified from the
     * old list size. Example: 3 held plus 2 loaded updates range (3, 2). A null or empty result
     * shows the empty state.
     */
    public void onCpListLoaded(final FollowCpListEntity entity) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (entity != null && entity.getData() != null && entity.getData().cp != null && !entity.getData().cp.isEmpty()) {
                        ui.get().showEmptyState(false, "您还没有关注任何人");
                        for (Provider provider : entity.getData().cp) {
                            provider.setFollowd(true);
                        }
                        int startPosition = model.providerList.size();
                        model.providerList.addAll(entity.getData().cp);
                        ui.get().updateHeadRange(startPosition, entity.getData().cp.size());
                } else {
                    ui.get().showEmptyState(true, "您还没有关注任何人");
                }
            }
        });
    }

    /**
     * The host's comment callback is always told of the click first. If its onCommentShow returns
     * true, the host has shown comments itself and nothing more happens. Otherwise native style
     * jumps to the detail page, and other styles report the click and open a CommentDialog.
     */
    private void openComment(View view, MediaInfo info) {
        if (FeedConfig.getInstance().getCommentCallback() != null && info != null) {
            FeedConfig.getInstance().getCommentCallback().onCommentClick(info.getVideo_id());
        }
        if (FeedConfig.getInstance().getCommentCallback() != null && info != null &&
                FeedConfig.getInstance().getCommentCallback().onCommentShow(info.getVideo_id())) {
            return;
        }
        if (ui.get().getFragmentManager() == null || info == null) {
            return;
        }
        if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_NATIVE) {
            FeedConfig.jump(view.getContext() , info , true);
        } else {
            if (info.getProvider() != null) {
                ReportManager.getInstance().report(UserEvent.CLICK_COMMENT, info.getProvider().getId(), info.getVideo_id(), 0);
            }
            new CommentDialog(ui.get().getActivity(), ui.get().getFragmentManager(), info.getVideo_id(), PlayerConfig.getInstance().getCommentType(), 0).show();
        }
    }

    /**
     * Needs a non-null provider; onItemClick checks this before calling.
     */
    private void openCp(View anchor, MediaInfo info) {
        if (FeedConfig.getInstance().getOnAvatarClickListener() != null) {
            FeedConfig.getInstance().getOnAvatarClickListener().onAvatarClick();
        }
        CpDetailActivity.start(anchor.getContext(), info.getProvider(), info.getProvider().getType());
        ReportManager.getInstance().report(UserEvent.CLICK_CP, info.getProvider().getId(), info.getVideo_id(), 0);
    }

    /**
     * A like callback returning true takes over the like entirely. Its boolean argument is true
     * when the media is not yet liked. Otherwise the model is told and local state flips at once:
     * not liked with like_num 5 becomes liked with 6. The changed object is cached and posted on
     * the EventBus.
     */
    private void toggleLike(final int position, MediaInfo media) {
        if (FeedConfig.getInstance().getLikeCallback() != null &&
                FeedConfig.getInstance().getLikeCallback().onLike(media.getVideo_id(), (media.getIsLike() == 0))) {
            return;
        }
        model.toggleLike(media);
        media.setIsLike(media.isLike() ? 0 : 1);
        int likeNum = media.isLike() ? (media.getLike_num() + 1) : (media.getLike_num() - 1);
        media.setLike_num(likeNum);
        MemoryCache.getInstance().put(media.getVideo_id(), media);
        EventBus.getDefault().post(new MediaInfoHolder(media));
        doUITask(new Runnable() {
            @Override
            public void run() {
                // position is an adapter position here (1 to list size, past the header), so
                // unlike the other refreshes no +1 is added.
                if (position < 1 || position > model.mediaList.size()) {
                    return;
                }
                ui.get().mediaAdapter.refreshItem(position, R.id.jg_payload_like_an);
            }
        });
        if (media.getProvider() != null) {
            // After the flip, getIsLike() % 2 reports the new state as 1 for liked or 0 for not
            // liked.
            ReportManager.getInstance().report(UserEvent.CLICK_LIKE, media.getProvider().getId(), media.getVideo_id(), media.getIsLike() % 2);
        }
    }

    /**
     * The share click is reported only when a provider is known, but it is always handed to
     * FeedConfig.onShare.
     */
    private void share(View anchor, MediaInfo media) {
        if (media != null && media.getProvider() != null) {
            ReportManager.getInstance().report(UserEvent.CLICK_SHARE, media.getProvider().getId(), media.getVideo_id(), 0);
        }
        FeedConfig.getInstance().onShare(anchor.getContext(), media);
    }

    /**
     * Takes a mediaList index; negative indexes are ignored, and the refresh adds 1 for the
     * header.
     */
    public void notifyCommentAdded(final int position) {
        if (position < 0) {
            return;
        }
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().mediaAdapter.refreshItem(position + 1, R.id.jg_payload_comment);
            }
        });
    }
}
