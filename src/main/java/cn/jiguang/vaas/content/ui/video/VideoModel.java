/*
 * Holds the media shown by the video screen and makes its network calls, handing each reply back
 * to the VideoPresenter2 held in the inherited presenter field. Each VideoApi.DEFAULT request
 * takes a ReportingCallback whose success handler merges server data into the shared mediaInfo or
 * a Provider, stores the result in MemoryCache under its id, and then asks the presenter to
 * refresh. A detail reply that brings a new provider starts loadProviderInfo, and that ends by
 * calling loadFollowStatus, so one media load can chain up to three requests. The followInProgress
 * flag lets toggleFollow have only one pending request at a time.
 */
package cn.jiguang.vaas.content.ui.video;

import android.text.TextUtils;

import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoModel extends PresenterHolder<VideoPresenter2> {
    /**
     * Media the screen shows; the presenter sets it before loading, and the detail and like
     * replies update it in place.
     */
    private MediaInfo mediaInfo;
    /**
     * Album entries filled by loadMediaList; the presenter reads this same list instance through
     * getVideoList.
     */
    private List videoList = new ArrayList();
    /**
     * True from the moment toggleFollow sends its request until either of its callbacks runs;
     * repeat taps are ignored meanwhile.
     */
    boolean followInProgress = false;

    MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Asks the server whether the logged-in user follows this provider; a missing provider or id,
     * or a guest user, skips the request, and errors leave the provider unchanged.
     */
    void loadFollowStatus(final Provider provider) {
        if (provider == null || TextUtils.isEmpty(provider.getId())) {
            return;
        }
        if (!JGUser.getInstance().isLogin()) {
            return;
        }

        VideoApi.DEFAULT.isFollowingCp(provider.getId(), new ReportingCallback<CpIsFollowEntity>() {
            @Override
            public void onSuccess(CpIsFollowEntity result) {
                handleFollowResponse(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, String fullMsg) {
            }

            public void handleFollowResponse(CpIsFollowEntity result) {
                // Only the first entry of the cp list is read: an islike of 1 means followed, any
                // other value means not followed, and an empty list changes nothing.
                if (result.isOk() && result.getData().cp.size() > 0) {
                    provider.setFollowd(result.getData().cp.get(0).islike == 1);
                    // Caching the provider lets a later loadProviderInfo reply take its follow
                    // flag from the cache.
                    MemoryCache.getInstance().put(provider.getId(), provider);
                    presenter.onProviderUpdated(provider);
                }
            }
        });
    }

    /**
     * A list that was set to null is recreated, so callers always get a non-null list.
     */
    List getVideoList() {
        if (videoList == null) {
            videoList = new ArrayList();
        }
        return videoList;
    }

    /**
     * Fetches the full detail for the media's video id; failures go to presenter.onLoadFailed.
     */
    void loadVideoDetail(MediaInfo mediaInfo) {
        if(mediaInfo == null) {
            return;
        }
        VideoApi.DEFAULT.getMediaInfo(
                mediaInfo.getVideo_id(),
                new ReportingCallback<MediaInfo>() {
                    @Override
                    public void onSuccess(MediaInfo result) {
                        handleDetailResponse(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String fullMsg) {
                        presenter.onLoadFailed(fullMsg);
                    }

                    // Writes into the model's current mediaInfo rather than the argument given to
                    // loadVideoDetail, so a media set after the request was sent is the one that
                    // receives these fields.
                    public void handleDetailResponse(MediaInfo result) {
                        // copy title, image, create time and share link into the current media
                        VideoModel.this.mediaInfo.setTitle(result.getTitle());
                        VideoModel.this.mediaInfo.setImage(result.getImage());
                        VideoModel.this.mediaInfo.setCreate_time(result.getCreate_time());
                        VideoModel.this.mediaInfo.setShare_url(result.getShare_url());
                        // A media that came with only its id takes its creator and counts from the detail.
                        if (VideoModel.this.mediaInfo.getProvider() == null && result.getProvider() != null) {
                            VideoModel.this.mediaInfo.setProvider(result.getProvider());
                            VideoModel.this.mediaInfo.setLike_num(result.getLike_num());
                            VideoModel.this.mediaInfo.setComment_num(result.getComment_num());
                            // The new provider then gets its full details, and that step also
                            // fetches its follow status.
                            loadProviderInfo(result.getProvider());
                        }
                        presenter.refreshMediaView(VideoModel.this.mediaInfo);
                    }
                });
    }

    /**
     * Fetches the provider's details by id and type and merges them into the same Provider object,
     * so the media holding that provider sees the new values.
     */
    void loadProviderInfo(final Provider provider) {
       VideoApi.DEFAULT.getCpInfo(provider.getId(), provider.getType(), new ReportingCallback<CpInfo>() {
            @Override
            public void onSuccess(CpInfo result) {
                handleCpInfo(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, String fullMsg) {
            }

            public void handleCpInfo(CpInfo result) {
                if(result.getData() == null) {
                    return;
                }

                if(provider == null) {
                    return;
                }

                // copy the fetched cp details into the provider
                provider.setAvatar(result.getData().getAvatar());
                provider.setName(result.getData().getName());
                provider.setFans(result.getData().getFans());
                provider.setVideos(result.getData().getVideos());
                provider.setAword(result.getData().getAword());
                provider.setType(result.getData().getType());
                // Values cached by earlier actions win over fetched ones: the follow flag is
                // always taken from a cached entry, and cached fans of 5 replace a fetched 3,
                // while cached fans of 1 or 0 keep the fetched count.
                Provider memProvider = MemoryCache.getInstance().get(provider.getId(), Provider.class);
                if (memProvider != null) {
                    provider.setFollowd(memProvider.isFollowd());
                    if (memProvider.getFans() > 1) {
                        provider.setFans(memProvider.getFans());
                    }
                    if (memProvider.getFollowNum() > 0) {
                        provider.setFollowNum(memProvider.getFollowNum());
                    }
                    if (memProvider.getLikeNum() > 0) {
                        provider.setLikeNum(memProvider.getLikeNum());
                    }
                    if (memProvider.getVideos() > 0) {
                        provider.setVideos(memProvider.getVideos());
                    }
                }
                // A followed provider shows at least one fan: followed with 0 fans becomes 1.
                if (provider.isFollowd() && provider.getFans() < 1) {
                    provider.setFans(1);
                }

                // save provider into global memcache
                MemoryCache.getInstance().put(provider.getId(), provider);
                presenter.refreshView();

                // The server's follow status is fetched last, so its answer overrides the cached
                // flag applied above.
                loadFollowStatus(provider);
            }
        });
    }

    /**
     * Flips the follow state optimistically: it sets the progress flag, posts the flipped provider
     * on EventBus, updates this view, and only then sends the request.
     */
    void toggleFollow() {
        // Does nothing until the media has a provider object with an id.
        if (mediaInfo == null || mediaInfo.getProvider() == null || TextUtils.isEmpty(mediaInfo.getProvider().getId())) {
            return;
        }
        if (followInProgress) {
            return;
        }
        followInProgress = true;
        final Provider provider = mediaInfo.getProvider();
        // The state before the flip is what goes to followCp: 1 when the provider is already
        // followed, 0 otherwise.
        int followStatus = provider.isFollowd() ? 1 : 0;
        // apply the new follow state right away; it is reverted if the request fails
        Provider updated = provider.updateProvider(provider, !provider.isFollowd());

        // ProviderHolder carries the updated provider, and a ProviderPlaceholder is posted right
        // after it.
        EventBus.getInstance().post(new ProviderHolder(updated));
        EventBus.getInstance().post(new ProviderPlaceholder());

        presenter.onProviderUpdated(updated);

        // send followStatus toggle request
        VideoApi.DEFAULT.followCp(provider.getId(),
                followStatus,
                new ReportingCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity result) {
                        handleToggleResponse(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String fullMsg) {
                        // The flag is cleared first so a new tap can retry; the revert calls
                        // updateProvider once more with the negated flag and posts the same two
                        // events.
                        followInProgress = false;
                        Provider revert = provider.updateProvider(provider, !provider.isFollowd());
                        EventBus.getInstance().post(new ProviderHolder(revert));
                        EventBus.getInstance().post(new ProviderPlaceholder());
                        presenter.onProviderUpdated(revert);
                    }

                    public void handleToggleResponse(BaseEntity result) {
                        // Success only clears the flag; the optimistic state already shown stays.
                        followInProgress = false;
                    }
                });
    }

    /**
     * Loads the album's media for the video id; errors switch the view to its no-network state.
     */
    void loadMediaList(MediaInfo mediaInfo) {
        if(mediaInfo == null) {
            return;
        }
        VideoApi.DEFAULT.getAlbumMedia(mediaInfo.getVideo_id(), new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList result) {
                handleMediaList(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, String fullMsg) {
                presenter.showNoNetwork(fullMsg);
            }

            private void handleMediaList(MediaList result) {
                // A null or empty reply shows the no-data state and leaves the old list contents
                // in place.
                if(null == result || null == result.getData() || result.getData().isEmpty()){
                    presenter.showNoData();
                } else {
                    // Contents are replaced in place, not the list object, so the instance the
                    // presenter reads stays the same.
                    if(!videoList.isEmpty()) {
                        videoList.clear();
                    }
                    videoList.addAll(result.getData());
                    presenter.hideLoading();
                }
            }
        });
    }

    /**
     * Sends the item's isLike value as it is at call time for its video id; guests send nothing,
     * and the reply is not used.
     */
    void sendLikeStatus(MediaInfo likeItem) {
        if (!JGUser.getInstance().isLogin()) {
            return;
        }

        VideoApi.DEFAULT.likeVideo(likeItem.getVideo_id(),
                likeItem.getIsLike(),
                new ReportingCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity result) {
                        onLikeSent(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String fullMsg) {
                    }

                    public void onLikeSent(BaseEntity result) {

                    }
                });
    }

    /**
     * Fetches whether the logged-in user liked this video; guests skip the request.
     */
    void loadLikeStatus(MediaInfo mediaInfo) {
        if (!JGUser.getInstance().isLogin()) {
            return;
        }
        VideoApi.DEFAULT.isUgcLiked(mediaInfo.getVideo_id(), new ReportingCallback<UgcIsLike>() {
            @Override
            public void onSuccess(UgcIsLike result) {
                handleLikeStatus(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, String fullMsg) {
            }

            public void handleLikeStatus(UgcIsLike result) {
                // The reply applies only while the requested media still equals the model's
                // current one, so a late reply for an earlier media is dropped; the first video
                // entry's islike is copied in and the media is cached under its video id.
                if (!result.getData().video.isEmpty() && mediaInfo.equals(VideoModel.this.mediaInfo)) {
                    mediaInfo.setIsLike(result.getData().video.get(0).islike);
                    presenter.refreshMediaView(mediaInfo);
                    MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                }
            }
        });
    }


}
