package cn.jiguang.vaas.content.reprotlib;

import android.text.TextUtils;

import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.endpoint.ServiceLocator;
import cn.jiguang.vaas.content.event.BaseEvent;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.user.UserEvent2;
import cn.jiguang.vaas.content.video.VideoFeedEvent;
import cn.jiguang.vaas.content.video.VideoShowEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends analytics events. Each event becomes one JSON body (BaseEvent.toReportJson) POSTed, in the
 * background, to the report base (AppSettings.getApidyReportUrl, the store's report-url slot) plus the
 * log endpoint ("/jlog"). Without a report base, events are dropped. Failures are only logged:
 * reporting never disturbs the page.
 */
public class ReportManager {

    private static final String TAG = "JG_REPORT";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile ReportManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    private final String logPath = ServiceLocator.getInstance().createEndpoints().logEvent().getPath();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * A feed load: its status, how many videos came and which API served them.
     */
    public void report(int status, int size, String api) {
        VideoFeedEvent event = new VideoFeedEvent();
        event.setStatus(status);
        event.setSize(size);
        event.setApi(api);
        send(event);
    }

    /**
     * A user action on a video or creator; action is the action's state (e.g. 1 follow, 0 not).
     */
    public void report(String event, String cpId, String videoId, int action) {
        UserEvent2 body = new UserEvent2();
        body.setEvent(event);
        body.setCpid(cpId);
        body.setVideoId(videoId);
        body.setAction(action);
        send(body);
    }

    /**
     * An album action: the page it happened on, the album and the video.
     */
    public void report(String event, String referpage, String albumId, String videoId) {
        UserEvent body = new UserEvent();
        body.setEvent(event);
        body.setReferpage(referpage);
        body.setAlbumId(albumId);
        body.setVideoId(videoId);
        send(body);
    }

    public void reportAlbum(String event, String referpage, String albumId, String videoId) {
        report(event, referpage, albumId, videoId);
    }

    public void reportEvent(String event, String referpage, String albumId, String videoId) {
        report(event, referpage, albumId, videoId);
    }

    /**
     * An action on a video reached from source (e.g. a recommendation played).
     */
    public void reportEvent(String event, String videoId, String source) {
        UserEvent body = new UserEvent();
        body.setEvent(event);
        body.setVideoId(videoId);
        body.setReferpage(source);
        send(body);
    }

    /**
     * A video shown in a list at position pos.
     */
    public void report(MediaInfo mediaInfo, int pos) {
        if (mediaInfo == null) {
            return;
        }
        VideoShowEvent event = new VideoShowEvent();
        event.setVideoId(mediaInfo.getVideo_id());
        event.setReferPage(mediaInfo.getReferpage());
        event.setPos(pos);
        send(event);
    }

    public void reportExposure(MediaInfo mediaInfo, int pos) {
        report(mediaInfo, pos);
    }

    private void send(BaseEvent event) {
        String base = AppSettings.getApidyReportUrl();
        if (TextUtils.isEmpty(base)) {
            Logger.logDebug(TAG, "no report url, dropped " + event.getEventName());
            return;
        }
        final String body = event.toReportJson().toString();
        Request request;
        try {
            request = new Request.Builder()
                    .url(base + logPath)
                    .post(RequestBody.create(JSON, body))
                    .build();
        } catch (IllegalArgumentException e) {
            Logger.logInfo(TAG, "bad report url: " + base);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo(TAG, "report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Logger.logInfo(TAG, "report refused: " + response.code());
                }
                response.close();
            }
        });
    }
}
