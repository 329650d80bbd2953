/*
 * Holds one channel's media list and the feed's current selection, loads pages through VideoApi
 * and passes the results to FeedPresenter. requestData fetches a page with load type 0 to append
 * or type 1 or 2 to replace, and a single loading flag keeps requests from overlapping. For a
 * logged-in user, each page first goes through checkFollowState to set the providers' follow
 * flags; only then does applyData store the page and clear the flag. Follow toggles update the UI
 * at once and roll back on error, while syncLikeState and updateFollowState bring list items in
 * line with like and follow changes made elsewhere.
 */
package cn.jiguang.vaas.content.ui.feed;

import android.text.TextUtils;

import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.EndpointRegistry;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.reprotlib.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JGFeedModel extends PresenterHolder<FeedPresenter> {
    Channel channel;
    /**
     * Raw list of rows; the sync and selection code skips entries that are not MediaInfo.
     */
    List mediaList = new ArrayList<>();
    private boolean loading = false;
    /**
     * -1 means nothing is selected; maxPosition keeps the highest position selected so far.
     */
    private int currentPosition = -1;
    private int maxPosition = 0;
    MediaInfo currentMedia;
    /**
     * True while a follow request is in flight; further toggles are ignored until it clears.
     */
    boolean followPending = false;

    /**
     * Without a channel nothing is sent and the loading flag is left as it is. While a request is
     * in flight, new calls are dropped.
     */
    private void requestData(int type) {
        if (channel == null) {
            Logger.logInfo("JGFeedModel", "频道数据为空");
            return;
        }
        if (loading) return;
        loading = true;
        HashMap map = new HashMap<>();
        map.put("load_type", String.valueOf(type));
        map.put("channel_id", channel.getId());

        VideoApi.DEFAULT.getMediaByType(channel.getId(), type, new ReportingCallback() {
            @Override
            public void onSuccess(Object data) {
                handleMediaList((MediaList) data);
            }

            public void handleMediaList(MediaList data) {
                // Cleared only once the list has been applied, so no new request starts while
                // follow states are still being fetched.
                if (data == null || data.getData() == null || data.getData().size() <= 0) {
                    //数据为空
                    loading = false;
                    // An empty page clears the loading flag and reports a count of 0.
                    presenter.showToast("没有更多数据了");
                    ReportManager.getInstance().report(0, 0, EndpointRegistry.FeedPageType.getType());
                } else {
                    //数据不为空
                    checkFollowState(type, data.getData());
                    ReportManager.getInstance().report(0, data.getData().size(), EndpointRegistry.FeedPageType.getType());
                }
            }

            @Override
            public void onError(int code, String detail_code, String msg) {
                loading = false;
                presenter.hideLoadingUi();
                // Code 204 gets its own message, and other errors show the server's text. The flag
                // is cleared so the next load can start.
                presenter.showToast(code == 204 ? "你刷的太快了" : msg);
                ReportManager.getInstance().report(0, 0, EndpointRegistry.FeedPageType.getType());
            }
        });
    }

    //类型1、2替换列表，类型0追加到列表末尾
    private void applyData(int type, List<MediaInfo> data) {
        // Types 1 and 2 replace the list and report the range (0, size). Type 0 appends, so 10
        // existing items plus 5 new ones give onDataLoaded(false, 10, 5). Any other type only
        // clears the loading flag.
        loading = false;
        if (type == 2 || type == 1) {
            getMediaList().clear();
            getMediaList().addAll(data);
            presenter.onDataLoaded(true, 0, data.size());
        } else if (type == 0) {
            int olderLastPosition = getMediaList().size();
            getMediaList().addAll(data);
            presenter.onDataLoaded(false, olderLastPosition, data.size());
        }
    }

    /**
     * Items are matched by provider id. For example, if items 2, 5 and 7 change,
     * presenter.updateFollowState is called here for 5 and 7, and 2 is returned to the caller.
     */
    public int updateFollowState(Provider provider) {
        String cpId = provider.getId();
        List mediaList = getMediaList();
        int changed = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            Object obj = mediaList.get(i);
            if (obj instanceof MediaInfo) {
                MediaInfo mediaInfo = (MediaInfo) obj;
                if (mediaInfo.getProvider() != null && TextUtils.equals(cpId, mediaInfo.getProvider().getId())) {
                    // Every item from this provider is updated, and the rows after the first
                    // changed one are redrawn here. The index of the first changed item is
                    // returned, or -1 if none changed.
                    if (mediaInfo.getProvider().isFollowd() != provider.isFollowd()) {
                        mediaInfo.getProvider().setFollowd(provider.isFollowd());
                        if (changed == -1) {
                            changed = i;
                        } else {
                            presenter.updateFollowState(i, false);
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Recreates the list if the field has been set to null, so callers always get a list.
     */
    protected List getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    /**
     * Positions at or beyond the list size are ignored. A non-negative position selects that row
     * and asks the presenter to play it, or to play null when the row is not a MediaInfo. A
     * negative position passes the previous media to playAt before clearing it: with A current,
     * selectPosition(-1) calls playAt(-1, A) and leaves currentMedia null.
     */
    public void selectPosition(int position) {
        if (position < mediaList.size()) {
            currentPosition = position;
            if (currentPosition >= 0) {
                if (maxPosition < position) {
                    maxPosition = position;
                }
                if (mediaList.get(currentPosition) instanceof MediaInfo) {
                    currentMedia = (MediaInfo) mediaList.get(currentPosition);
                    presenter.playAt(currentPosition, currentMedia);
                } else {
                    currentMedia = null;
                    presenter.playAt(currentPosition, null);
                }
            } else {
                presenter.playAt(currentPosition, currentMedia);
                currentMedia = null;
            }
        }
    }

    /**
     * Ignored when there is no provider id or while another follow request is pending. The new
     * state is shown at once through the event bus and the presenter. The server request carries
     * the state from before the toggle, 1 for followed and 0 for not.
     */
    void toggleFollow(int position, MediaInfo mediaInfo) {
        if (mediaInfo == null
                || mediaInfo.getProvider() == null
                || TextUtils.isEmpty(mediaInfo.getProvider().getId())) {
            return;
        }
        if (followPending) return;
        followPending = true;
        final Provider provider = mediaInfo.getProvider();
        int before = provider.isFollowd() ? 1 : 0;
        //更新关注状态
        Provider newProvider = provider.updateProvider(provider, !provider.isFollowd());
        EventBus.getInstance().post(new ProviderHolder(newProvider));
        EventBus.getInstance().post(new ProviderPlaceholder());
        presenter.updateFollowState(position, true);

        VideoApi.DEFAULT.followCp(provider.getId(), before, new ReportingCallback() {
            @Override
            public void onSuccess(Object data) {
                handleEntity((BaseEntity) data);
            }

            public void handleEntity(BaseEntity data) {
                followPending = false;
            }

            // On failure the pending flag is cleared, an update built from provider is posted
            // again, and the row is redrawn with updateFollowState(position, false).
            @Override
            public void onError(int code, String detail_code, String msg) {
                followPending = false;
                //回滚关注状态
                Provider newProvider = provider.updateProvider(provider, !provider.isFollowd());
                EventBus.getInstance().post(new ProviderHolder(newProvider));
                EventBus.getInstance().post(new ProviderPlaceholder());
                presenter.updateFollowState(position, false);
            }
        });
    }

    /**
     * Logged-out users and null or empty lists go straight to applyData. Otherwise the provider
     * ids are joined with commas, with an empty slot left for any item without a provider so
     * positions line up; items a, none and c give "a,,c".
     */
    public void checkFollowState(int type, List<MediaInfo> list) {
        if (!JGUser.getInstance().isLogin() || list == null || list.isEmpty()) {
            applyData(type, list);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MediaInfo mediaInfo = list.get(i);
            if (mediaInfo.getProvider() != null) {
                sb.append(mediaInfo.getProvider().getId());
            }
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        VideoApi.DEFAULT.isFollowingCp(sb.toString(), new ReportingCallback() {
            @Override
            public void onSuccess(Object data) {
                handleFollowState((CpIsFollowEntity) data);
            }

            public void handleFollowState(CpIsFollowEntity data) {
                //设置关注状态
                if (data.getData().cp.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        MediaInfo mediaInfo = list.get(i);
                        if (mediaInfo.getProvider() != null && i < data.getData().cp.size()) {
                            mediaInfo.getProvider().setFollowd(data.getData().cp.get(i).islike == 1);
                        }
                    }
                }
                applyData(type, list);
            }

            @Override
            public void onError(int code, String detail_code, String msg) {
                // A failed lookup still applies the page, so the data is kept and the loading flag
                // is cleared.
                applyData(type, list);
            }
        });
    }

    /**
     * Sends the item's current like value. Nothing is changed locally, and both outcomes are
     * ignored.
     */
    public void toggleLike(MediaInfo mediaInfo) {
        if (!JGUser.getInstance().isLogin()) {
            return;
        }

        VideoApi.DEFAULT.likeVideo(mediaInfo.getVideo_id(), mediaInfo.getIsLike(), new ReportingCallback() {
            @Override
            public void onSuccess(Object data) {
                handleEntity((BaseEntity) data);
            }

            public void handleEntity(BaseEntity data) {
            }

            @Override
            public void onError(int code, String detail_code, String msg) {
            }
        });
    }

    /**
     * Copies the like state and count from info to the first list item with the same video id
     * whose like state differs, and returns its index, or -1 when no item needs a change.
     */
    public int syncLikeState(MediaInfo info) {
        String videoId = info.getVideo_id();
        List mediaList = getMediaList();
        for (int i = 0; i < mediaList.size(); i++) {
            Object obj = mediaList.get(i);
            if (obj instanceof MediaInfo) {
                MediaInfo mediaInfo = (MediaInfo) obj;
                if (info.isLike() == mediaInfo.isLike()) {
                    continue;
                }
                if (TextUtils.equals(videoId, mediaInfo.getVideo_id())) {
                    mediaInfo.setIsLike(info.getIsLike());
                    mediaInfo.setLike_num(info.getLike_num());
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Load type 2 here replaces the list, type 1 in loadNewer also replaces it, and type 0 in
     * loadMore appends.
     */
    public void reloadData() {
        requestData(2);
    }

    public void loadNewer() {
        requestData(1);
    }

    public void loadMore() {
        requestData(0);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
