/*
 * Fetches videos related to a source video and hands them to the pager's callback. A busy flag
 * allows only one request at a time. After a successful load, the last item of the result is
 * cached as JSON and its cover image is preloaded.
 */
package cn.jiguang.vaas.content.loader;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.util.AppContext;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.player.utils.MediaInfoCache;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

import com.google.gson.Gson;

/**
 * 基于相关视频推荐的列表加载
 */
public class ExternalDataLoader extends LittleVideoPresenter {
    /**
     * True from the start of a request until its success or error callback runs. While it is true,
     * further calls return without answering their callback.
     */
    private boolean loading2 = false;
    /**
     * Set through setSourceId; if it was never set, the request is sent with null.
     */
    private String sourceId;

    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        if (loading2) return;
        // A missing config, or one marked to use only external data, stops here without a network
        // call or a callback reply.
        if (null == config || config.onlyUseExternalData) return;
        loading2 = true;

        if (loadType == 2) {
            // Type 2 also triggers loadTopics on the base class before the related-media request
            // goes out.
            loadTopics(config);
        }

        VideoApi.INSTANCE.getRelatedMedia(sourceId, loadType, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                onMediaList(data);
            }

            public void onMediaList(MediaList mediaList) {
                // Cleared before the callback runs, so the callback can start the next request
                // straight away.
                loading2 = false;
                if (callback != null) {
                    callback.onSuccess(mediaList);
                }

                // Only results with more than one item are cached. The item taken is the last one:
                // for 8 items, index 7.
                if (mediaList != null && mediaList.getData() != null && mediaList.getData().size() > 1) {
                    MediaInfo topInfo = mediaList.getData().get(mediaList.getData().size() - 1);
                    MediaInfoCache.save(new Gson().toJson(topInfo));
                    // The cover is preloaded only when the item and its image URL are present.
                    if(topInfo != null && !TextUtils.isEmpty(topInfo .getFImg())){
                        ImageLoader.preload(AppContext.getContext(),topInfo.getFImg());
                    }
                }
            }

            @Override
            public void onError( int errorCode, String msg, String msg2) {
                loading2 = false;
                callback.onError(errorCode, msg, msg2);
            }
        });
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
