package cn.jiguang.vaas.content.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event. Subclasses name the event and put their own keys into toJson();
 * toReportJson() is the body that ReportManager uploads: those keys plus "event_name" and
 * "event_time" (epoch ms when the event was made).
 */
public abstract class BaseEvent {

    private final long eventTime = System.currentTimeMillis();

    public abstract String getEventName();

    protected abstract JSONObject toJson();

    public JSONObject toReportJson() {
        JSONObject json = toJson();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("event_name", getEventName());
            json.put("event_time", eventTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
