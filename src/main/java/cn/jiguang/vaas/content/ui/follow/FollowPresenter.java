/*
 * Loads the follow screen's data and reports results through the presenter field, a
 * FollowPresenter2. It fetches paged media with like flags, the first five followed providers and
 * comment counts, and sends like toggles. loadMore fetches a page of 20, marks each item's
 * provider as followed, then loadLikeStatus looks up like flags before the list goes out through
 * onMediaLoaded. Fields hold paging state, loading guards, the lists and the selection, where
 * position 0 is the header and the media index is position minus one. loadMore, loadFollowCps and
 * toggleLike do nothing when the user is not logged in.
 */
package cn.jiguang.vaas.content.ui.follow;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenter extends PresenterHolder<FollowPresenter2> {
    /**
     * Guards against overlapping provider requests; it is cleared in both callbacks.
     */
    boolean isLoadingFollowCps = false;

    int page = 1;
    boolean isLoadingMedia = false;
    boolean isFinished = false;
    List<MediaInfo> mediaList = new ArrayList<>();
    MediaInfo currentMedia;
    List<Provider> providerList = new ArrayList<>();


    /**
     * -1 means no selection. maxPosition records the highest media position ever selected.
     */
    private int currentPosition = -1;
    private int maxPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPage() {
        return page;
    }

    public void loadMore() {
        if (!JGUser.getInstance().isLogin()) return;
        // Overlapping page requests are dropped; both callbacks clear the flag before reporting.
        if (isLoadingMedia) {
            return;
        }
        this.isLoadingMedia = true;
        // Only a request for the first page clears isFinished.
        if (page == 1) {
            isFinished = false;
        }

        VideoApi.DEFAULT.getFeedMedia(page, 20, new ReportingCallback<MediaList>() {
                    @Override
                    public void onSuccess(MediaList baseEntity) {
                        isLoadingMedia = false;
                        if (baseEntity != null && baseEntity.getData() != null) {
                            for (MediaInfo mediaInfo : baseEntity.getData()) {
                                // Each provider in the page is marked as followed before the list
                                // reaches the UI.
                                if (mediaInfo.getProvider() != null) {
                                    mediaInfo.getProvider().setFollowd(true);
                                }
                            }
                            loadLikeStatus(baseEntity.getData());
                        } else {
                            // A null response or null data is reported as a load error with a
                            // message, not as an empty list.
                            presenter.onLoadError("暂无数据，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String data) {
                        isLoadingMedia = false;
                        presenter.onLoadError("网络错误，请稍后再试");
                    }
                }
        );

    }

    public void loadLikeStatus(final List<MediaInfo> infoList) {
        // A missing login, an empty or null list, a successful lookup and a failed lookup all end
        // in onMediaLoaded with the same list, so the media still shows when like flags fail to
        // load.
        if (!JGUser.getInstance().isLogin()) {
            presenter.onMediaLoaded(infoList);
            return;
        }
        if (infoList == null || infoList.size() < 1) {
            presenter.onMediaLoaded(infoList);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the video ids with commas and no trailing comma. For example, ids a, b and c
        // become "a,b,c".
        for (int i = 0; i < infoList.size(); i++) {
            builder.append(infoList.get(i).getVideo_id());
            if (i == infoList.size() - 1) {
                break;
            }
            builder.append(",");
        }
        VideoApi.DEFAULT.isUgcLiked(builder.toString(), new ReportingCallback<UgcIsLike>() {
                    @Override
                    public void onSuccess(UgcIsLike baseEntity) {
                        if (baseEntity.getData() != null && !baseEntity.getData().video.isEmpty()
                                && baseEntity.getData().video.size() >= infoList.size()) {
                            for (int i = 0; i < infoList.size(); i++) {
                                MediaInfo info = infoList.get(i);
                                info.setIsLike(baseEntity.getData().video.get(i).islike);
                            }
                        }
                        presenter.onMediaLoaded(infoList);
                    }

                    @Override
                    public void onError(int code, String msg, String data) {
                        presenter.onMediaLoaded(infoList);
                    }
                }
        );
    }

    void loadFollowCps() {
        if (!JGUser.getInstance().isLogin()) return;
        if (isLoadingFollowCps) {
            return;
        }
        isLoadingFollowCps = true;
        // Requests page 1 with 5 providers, enough for the header preview.
        VideoApi.DEFAULT.getFollowedCps(1, 5,
                new ReportingCallback<FollowCpListEntity>() {
                    @Override
                    public void onSuccess(FollowCpListEntity baseEntity) {
                        presenter.onCpListLoaded(baseEntity);
                        // The guard is cleared only after onCpListLoaded returns.
                        isLoadingFollowCps = false;
                    }

                    @Override
                    public void onError(int code, String msg, String data) {
                        isLoadingFollowCps = false;
                    }
                }
        );
    }

    // Position 0 is the header, so media items start at position 1.
    public void selectPosition(int position) {
        // Positions 0 to mediaList.size() pass this check. With 3 items, 4 is ignored, and 3
        // selects mediaList.get(2). A negative value such as -1 also passes and takes the else
        // branch.
        if (position - 1 < mediaList.size()) {
            currentPosition = position;
            if (position >= 1) {
                if (maxPosition < position) {
                    maxPosition = position;
                }
                currentMedia = mediaList.get(position - 1);
                presenter.showItem(currentPosition, currentMedia);
            } else {
                // showItem gets the previously selected media before the selection is cleared.
                presenter.showItem(currentPosition, currentMedia);
                currentMedia = null;
            }
        }
    }

    void toggleLike(MediaInfo data) {
        if (!JGUser.getInstance().isLogin()) return;
        // The current isLike value is sent as is. Both callbacks ignore the result, so local state
        // is not changed here.
        VideoApi.DEFAULT.likeVideo(data.getVideo_id(), data.getIsLike(), new ReportingCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity bean) {

            }

            @Override
            public void onError(int code, String msg, String data) {
            }
        });
    }

    public void loadComments(MediaInfo info) {
        // Requests comment page 1 with no login check. Only the total count is used. indexOf gives
        // -1 when the item is no longer in mediaList.
        VideoApi.DEFAULT.getCommentList(info.getVideo_id(), "", 1, new ReportingCallback<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity bean) {
                if (bean.getData() != null && bean.getData().getComments() != null) {
                    info.setComment_num(bean.getData().getComment_num());
                    presenter.notifyCommentAdded(mediaList.indexOf(info));
                }
            }

            @Override
            public void onError(int code, String msg, String data) {

            }
        });
    }
}
