/*
 * Supplies MediaInfo items to a StreamCallback. When nothing is cached it fetches a page from
 * VideoApi; otherwise it reuses the cached list. setOption sets the page number, channel, refresh
 * mode and data-obtain mode. The data-obtain mode picks a StreamLoader, which receives the refresh
 * mode and the cached list, and its result goes to the callback along with the full list. Fetched
 * items join the same list that addData fills, so both feed later deliveries.
 */
package cn.jiguang.vaas.content.ui.stream.model;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.ui.stream.StreamCallback;
import cn.jiguang.vaas.content.ui.stream.StreamOption;

import java.util.LinkedList;
import java.util.List;

public final class StreamDataSource implements DataSource<MediaInfo> {

    private int sourceType;
    private StreamLoader<MediaInfo> loader;
    private LinkedList<MediaInfo> items = new LinkedList<>();
    private StreamOption streamOption;

    public StreamDataSource(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Maps the data-obtain mode to a loader: 5 and 4 each get their own loader, and any other
     * value, including the default 3, gets DefaultLoader.
     */
    private StreamLoader<MediaInfo> createLoader(int dataObtainMode) {
        StreamLoader<MediaInfo> loader;
        switch (dataObtainMode) {
            case 5:
                loader = new ModeFiveLoader<>();
                break;
            case 4:
                loader = new ModeFourLoader<>();
                break;
            default:
                loader = new DefaultLoader<>();
                break;
        }
        return loader;
    }

    @Override
    public void setOption(StreamOption option) {
        this.streamOption = option;
        applyOption(option);
    }

    /**
     * The loader is built on the first delivery and then kept, so a mode set by a later setOption
     * does not replace it.
     */
    private void deliver(int opMode, int dataObtainMode, LinkedList<MediaInfo> input, StreamCallback<MediaInfo> callback) {
        if (loader == null) {
            loader = createLoader(dataObtainMode);
        }
        callback.onResult(loader.load(input, opMode), input);
    }

    /**
     * Defaults used until an option is applied; applyOption overwrites both with the option's
     * values.
     */
    private int dataObtainMode = 3;
    private int refreshMode = 2;

    private void applyOption(StreamOption option) {
        if (option == null) {
            return;
        }
        refreshMode = option.getRefreshMode();
        dataObtainMode = option.getDataObtainMode();
    }

    @Override
    public void loadData(StreamCallback<MediaInfo> callback) {
        if (items == null || items.isEmpty()) {
            requestData(callback);
        } else {
            deliver(refreshMode, dataObtainMode, items, callback);
        }
    }

    @Override
    public void addData(List<MediaInfo> input) {
        if (input != null) {
            items.addAll(input);
        }
    }

    public void requestData(StreamCallback<MediaInfo> callback) {
        int pageNum = 1;
        String channelId = null;
        // Without an option the request asks for page 1 with a null channel; with one, the channel
        // id is turned into a String by concatenation.
        if (streamOption != null) {
            pageNum = streamOption.getNum();
            channelId = streamOption.getChannel_id() + "";
        }
        VideoApi.DEFAULT.getMediaPage(sourceType, pageNum, channelId, new ReportingCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMediaList((MediaList) result);
            }

            @Override
            public void onError(int code, String message, String errorResult) {
                callback.onError(code, message);
            }

            public void handleMediaList(MediaList data) {
                // A missing or empty page returns without calling the callback, so the caller gets
                // neither a result nor an error for that request.
                if (data == null || data.getData() == null || data.getData().isEmpty()) {
                    return;
                }
                items.addAll(data.getData());
                deliver(refreshMode, dataObtainMode, items, callback);
            }
        });
    }
}
