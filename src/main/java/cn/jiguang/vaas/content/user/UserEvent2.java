/*
 * User action event named vaas_userevent. When serialized, it adds action, event and cpid to the
 * video id and log id written by BaseVideoEvent.
 */
package cn.jiguang.vaas.content.user;

import cn.jiguang.vaas.content.video.BaseVideoEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEvent2 extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_userevent";
    }

    private int action; // 大类操作
    private String event; // 具体
    private String cpid; // 用户自定义

    public void setAction(int action) {
        this.action = action;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    protected JSONObject toJson() {
        // Builds on the parent's JSON so that videoid and logid are included. JSONObject.put
        // leaves out a null event or cpid.
        JSONObject json = super.toJson();

        try {
            json.put("event", event);
            json.put("action", action);
            json.put("cpid", cpid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

}
