/*
 * Connects the result fragment to its model. Search, refresh and load-more from the fragment go to
 * the model, and the model's results come back wrapped in doUITask before they reach the fragment.
 * Tapping an item opens a video screen.
 */
package cn.jiguang.vaas.content.ui.search.result;

import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends BasePresenter<SearchResultFragment, SearchResultModel> {

    private String getKeyword() {
        return model.getKeyword();
    }

    public void refresh() {
        model.loadFirstPage();
    }


    public void setVideoType(int videoType) {
        model.setVideoType(videoType);
    }

    /**
     * For type 2, the full result list, current page, keyword and tapped position go to the
     * little-video screen so it can keep paging the same search; any other type opens a single
     * video.
     */
    public void onMediaClicked(final MediaInfo mediaInfo, final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (model.getVideoType() == 2) {
                    LittlePageConfig littlePageConfig = new LittlePageConfig()
                            .setKeyword(getKeyword())
                            .setVideoType(2)
                            .setNowPage(model.getPage())
                            .setMediaList(getMediaList())
                            .setNowPosition(position)
                            .setLittleType(JGLittleType.SEARCH)
                            .setNowVideoId(mediaInfo.getVideo_id());
                    JGLittleVideoActivity.start(ui.get().getContext(), littlePageConfig);
                } else {
                    VideoActivity.start(ui.get().getActivity(), mediaInfo);
                }
            }
        });

    }

    public void search(String keyword) {
        // Keeps the type already stored in the model, so only the keyword changes.
        model.search(keyword, model.getVideoType());
    }

    public void showMediaList(final List<MediaInfo> mediaList) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showMediaList(mediaList);
            }
        });
    }

    public void loadMore() {
        model.loadNextPage();
    }

    /**
     * Shows the toast first and then ends the fragment's loading indicator.
     */
    public void showError(String error) {
        showToast(error);
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().finishRefresh();
            }
        });
    }

    /**
     * Same list update as showMediaList, followed by a short scroll so the new rows come into
     * view.
     */
    public void showMoreMedia(final List<MediaInfo> mediaList) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showMediaList(mediaList);
                ui.get().scrollDown();
            }
        });
    }

    public void showEmptyState() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showEmptyState();
            }
        });
    }

    /**
     * Returns the model's live list, not a copy.
     */
    public ArrayList<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    public boolean canLoadMore() {
        return model.canLoadMore();
    }

}
