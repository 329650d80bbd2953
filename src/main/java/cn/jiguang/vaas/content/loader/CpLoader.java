/*
 * Loads an author's videos, 20 per request, identified by config.cpId. Load types 1 and 2 are
 * answered at once with an error that carries no items. A missing config or cpId yields an error
 * with a message and a log entry.
 */
package cn.jiguang.vaas.content.loader;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

public class CpLoader extends LittleVideoPresenter {

    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        // Type 2 and type 1 still get a reply through the callback, so the pager is not left
        // waiting.
        if (loadType == 2) {
            callback.onError(0, "", "");
            return;
        }
        if (loadType == 1) {
            callback.onError(0, "", "");
            return;
        }
        if (null == config || TextUtils.isEmpty(config.cpId)) {
            callback.onError(0, "", "\u4f5c\u8005id\u975e\u6cd5\uff01");
            Logger.logInfo("JG_LITTLE_MODEL", "cpId \u4e0d\u80fd\u4e3a\u7a7a \uff01\uff01\uff01");
            return;
        }
        // The pre-increment advances nowPage before the request: a config at page 0 asks for page
        // 1 and keeps 1, even if the request then fails.
        VideoApi.INSTANCE.getCpMedia(config.cpId, config.videoType,  ++config.nowPage, 20, callback);
    }

}
