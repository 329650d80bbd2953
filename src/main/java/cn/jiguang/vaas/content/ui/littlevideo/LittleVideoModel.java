/*
 * Fetches pages of media for one channel from VideoApi.DEFAULT and keeps the accumulated results
 * in a single list that the presenter and the adapter read. The page argument sets the mode: 1
 * replaces the list, and other values append to it. Each result is reported back through the
 * presenter: onDataLoaded, onDataEmpty or showError. A loading flag allows only one request at a
 * time. It is cleared in both the success and the error callbacks.
 */
package cn.jiguang.vaas.content.ui.littlevideo;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoModel extends PresenterHolder<LittleVideoPresenter> {

    /**
     * While true, any loadPage call returns at once. A refresh started during a load-more request
     * is therefore dropped, not queued.
     */
    boolean loading = false;

    private List<MediaInfo> mediaList = new ArrayList<MediaInfo>();

    private String channelId = "";

    /**
     * Empty or null data leaves the list unchanged and reports onDataEmpty. Otherwise page 1
     * clears the list first. Page 1, and page 2 on an empty list, ask for a full redraw, and
     * everything else reports an insert range. For example, 10 items on the first load give (true,
     * 0, 10), and 8 more items on a load-more call give (false, 10, 8).
     */
    private void applyMediaList(MediaList mediaList, int page) {
        if (mediaList.getData() != null && mediaList.getData().size() > 0) {
            if (page == 1) {
                this.mediaList.clear();
            }
            int startPosition = this.mediaList.size();
            int itemCount = mediaList.getData().size();
            this.mediaList.addAll(mediaList.getData());
            if (page == 1 || (page == 2 && startPosition == 0)) {
                presenter.onDataLoaded(true, startPosition, itemCount);
            } else {
                presenter.onDataLoaded(false, startPosition, itemCount);
            }
        } else {
            presenter.onDataEmpty("没有视频啦～");
        }
    }

    /**
     * Copies the like state and like count onto the first item whose video id matches. It returns
     * that item's index, or -1 when the item is not in the list.
     */
    public int updateLikeState(MediaInfo mediaInfo) {
        String mediaId = mediaInfo.getVideo_id();
        List<MediaInfo> list = getMediaList();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(mediaId, list.get(i).getVideo_id())) {
                list.get(i).setIsLike(mediaInfo.getIsLike());
                list.get(i).setLike_num(mediaInfo.getLike_num());
                return i;
            }
        }
        return -1;
    }

    void loadInitial() {
        loadPage(2);
    }

    // page: 1 refreshes, 2 is the initial load, 0 loads more
    public void loadPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        VideoApi.DEFAULT.getMediaByType(channelId, page, new ReportingCallback() {
            public void onMediaList(MediaList mediaList) {
                loading = false;
                applyMediaList(mediaList, page);
            }

            @Override
            public void onError(int code, String errorCode, String message) {
                loading = false;
                presenter.showError(code, errorCode, message);
            }

            @Override
            public void onSuccess(Object obj) {
                onMediaList((MediaList) obj);
            }
        });

    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    void refresh() {
        loadPage(1);
    }

    void loadMore() {
        loadPage(0);
    }

    public List<MediaInfo> getMediaList() {
        // Recreates the list if it is null, so callers never get null.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }
}
