/*
 * Feed request event named vaas_videofeed that carries status, size and api. It extends BaseEvent
 * directly, so unlike the video events its JSON has no videoid or logid.
 */
package cn.jiguang.vaas.content.video;

import cn.jiguang.vaas.content.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedEvent extends BaseEvent {

    @Override
    public String getEventName() {
        return "vaas_videofeed";
    }

    private int status;
    private int size;
    private String api;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    protected JSONObject toJson() {
        // Starts from a fresh object rather than super.toJson(), so only these three keys are
        // sent. A null api is left out by put.
        JSONObject json = new JSONObject();

        try {
            json.put("status", status);
            json.put("size", size);
            json.put("api", api);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
