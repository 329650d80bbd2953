/*
 * Base for video analytics events. It stores a video id and a log id and writes them as videoid
 * and logid; subclasses call super.toJson() to add their own keys and supply the event name.
 */
package cn.jiguang.vaas.content.video;

import cn.jiguang.vaas.content.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVideoEvent extends BaseEvent {

    private String videoId; // 视频id
    private String logId;

    @Override
    protected JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("videoid", videoId);
            json.put("logid", logId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
