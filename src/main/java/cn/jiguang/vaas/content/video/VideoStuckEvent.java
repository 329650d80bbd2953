/*
 * Stall event named vaas_videostuck. On top of the base video fields, it reports the task id,
 * action, buffer count, buffer time and start position.
 */
package cn.jiguang.vaas.content.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStuckEvent extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_videostuck";
    }

    private String taskId;
    private int action;
    private int buffer;
    private long bufferTime;
    private long startPos;

    public void setAction(int action) {
        this.action = action;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put("taskid", taskId);
            json.put("action", action);
            json.put("buffer", buffer);
            // bufferTime and startPos are sent under the short keys btm and spos. btm is the same
            // key the buffering event uses for its buffer time.
            json.put("btm", bufferTime);
            json.put("spos", startPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }
}
