/*
 * Buffering event named vaas_videobuffer. On top of the video and log ids, it reports the refer
 * page, task id, buffer count, buffer time and play URL.
 */
package cn.jiguang.vaas.content.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBufferEvent extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_videobuffer";
    }

    private String referPage;
    private String taskId;
    private long bufferTime;
    private int buffer;
    private String reason;
    private String playUrl;

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put("referpage", referPage);
            json.put("taskid", taskId);
            json.put("buffer", buffer);
            // The value from setBtm is sent under the key btm. Numeric fields that were never set
            // go out as 0, and null strings are left out by put.
            json.put("btm", bufferTime);
            json.put("reason", reason);
            json.put("playurl", playUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setBtm(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
