/*
 * Searches videos by config.keyword and pages forward one result page per call. Load types 1 and 2
 * and an empty keyword are answered with an error instead of a request.
 */
package cn.jiguang.vaas.content.loader;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

public class KeywordLoader extends LittleVideoPresenter {

    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        // Types 2 and 1 get an immediate error reply with no items, so the pager is not left
        // waiting.
        if (loadType == 2) {
            callback.onError(0, "0", "");
            return;
        }
        if (loadType == 1) {
            callback.onError(0, "0", "");
            return;
        }
        if (null == config || TextUtils.isEmpty(config.keyword)) {
            callback.onError(0, "0", "\u8bf7\u6c42\u975e\u6cd5\uff01");
            return;
        }
        // nowPage is incremented before the request: page 0 becomes 1 and stays 1 even if the
        // search fails.
        VideoApi.INSTANCE.searchMedia(config.keyword, config.videoType, "", ++config.nowPage, callback);
    }
}
