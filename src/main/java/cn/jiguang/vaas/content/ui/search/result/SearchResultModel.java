/*
 * Runs a paged keyword search against VideoApi and keeps the accumulated results in one list that
 * the presenter, fragment and adapter all share. search stores the keyword and type and starts
 * again at page 1; loadNextPage requests the following page and appends it. Each response is
 * checked against searchId so that results from a superseded search are ignored, and hasMore tells
 * the fragment whether to keep offering load-more.
 */
package cn.jiguang.vaas.content.ui.search.result;

import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.ArrayList;

public class SearchResultModel extends PresenterHolder<SearchResultPresenter> {

    /**
     * Starts at 1; loadFirstPage resets it and loadNextPage increments it before each request, so
     * after two load-more calls it is 3.
     */
    private int page = 1;
    private String keyword;
    private int videoType = 2;
    /**
     * Handed out by getMediaList and passed to the presenter, so clearing or appending here
     * changes what the adapter holds.
     */
    private ArrayList<MediaInfo> mediaList = new ArrayList<>();

    private boolean hasMore = true;
    /**
     * Counts the searches; an answer to an earlier one is dropped.
     */
    private int searchId;


    private void requestMedia(String keyword, int videoType, int page, ReportingCallback<MediaList> callback) {
        VideoApi.DEFAULT.searchMedia(keyword, videoType, "", page, callback);
    }

    public void loadFirstPage() {
        // Clears the old results and shows the empty list straight away, before the request
        // returns.
        page = 1;
        hasMore = true;
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        presenter.showMediaList(mediaList);
        // Incrementing here makes every request still pending from the previous search stale.
        final int id = ++searchId;
        requestMedia(keyword, videoType, page, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaListResp) {
                if (id != searchId) {
                    return;
                }
                if (mediaListResp != null && mediaListResp.getData() != null) {
                    // An empty first page ends paging and shows the empty state; the list stays
                    // empty.
                    if (mediaListResp.getData().isEmpty()) {
                        hasMore = false;
                        presenter.showEmptyState();
                        return;
                    }
                    mediaList.addAll(mediaListResp.getData());
                    presenter.showMediaList(mediaList);
                } else {
                    presenter.showError("数据返回异常");
                }
            }


            @Override
            public void onError(int statusCode, String code, String msg) {
                if (id == searchId) {
                    presenter.showError(msg);
                }
            }
        });
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void search(String keyword, int videoType) {
        this.keyword = keyword;
        this.videoType = videoType;
        loadFirstPage();
    }

    public void loadNextPage() {
        page++;
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        // Reuses the current searchId without incrementing it, so every page of the same search is
        // accepted while a new search causes them to be dropped.
        final int id = searchId;
        requestMedia(keyword, videoType, page, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaListResp) {
                if (id != searchId) {
                    return;
                }
                if (mediaListResp != null && mediaListResp.getData() != null) {
                    // An empty later page leaves the list unchanged and ends paging.
                    if (!mediaListResp.getData().isEmpty()) {
                        // A page with fewer than 8 items is treated as the last one
                        hasMore = mediaListResp.getData().size() >= 8;
                        // For example, a page of 8 keeps paging on and a page of 7 turns it off.
                        mediaList.addAll(mediaListResp.getData());
                        presenter.showMoreMedia(mediaList);
                    } else {
                        hasMore = false;
                        // The unchanged list is shown again so the fragment ends the loading state
                        // and reads the new hasMore.
                        presenter.showMediaList(mediaList);
                    }
                } else {
                    presenter.showError("数据返回异常");
                }
            }

            @Override
            public void onError(int statusCode, String code, String msg) {
                if (id == searchId) {
                    presenter.showError(msg);
                }
            }
        });
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public ArrayList<MediaInfo> getMediaList() {
        return mediaList;
    }

    public int getPage() {
        return page;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getVideoType() {
        return videoType;
    }
}
