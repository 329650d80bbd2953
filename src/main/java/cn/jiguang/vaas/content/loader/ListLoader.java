/*
 * Loads the general feed, 20 items per page, tracking the page number in config.nowPage. It
 * advances the page only after a non-empty result. Every returned video's provider is marked as
 * followed.
 */
package cn.jiguang.vaas.content.loader;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

public class ListLoader extends LittleVideoPresenter {
    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        // Type 1, or a config not yet paged, restarts at page 1. For example, nowPage 0 requests
        // page 1, and a non-empty answer leaves nowPage at 2 for the next call.
        if (loadType == 1 || config.nowPage == 0) {
            config.nowPage = 1;
        }
        VideoApi.INSTANCE.getFeedMedia(config.nowPage, 20, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                onMediaList(data);
            }

            public void onMediaList(MediaList mediaList) {
                // A null or empty page leaves nowPage unchanged, so the same page is requested
                // again next time.
                if (null != mediaList && mediaList.getData() != null && mediaList.getData().size() > 0) {
                    config.nowPage++;
                    for (MediaInfo media : mediaList.getData()) {
                        if (media.getProvider() != null) {
                            media.getProvider().setFollowd(true);
                        }
                    }
                }
                // The callback receives the result even when it is null or empty.
                callback.onSuccess(mediaList);
            }

            @Override
            public void onError(int errorCode, String msg, String msg2) {
                callback.onError(errorCode, msg, msg2);
            }
        });
    }
}
