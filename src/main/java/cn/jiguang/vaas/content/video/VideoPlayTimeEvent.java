/*
 * Play-duration event named vaas_videoplaytm. Alongside the base video fields, it carries a task
 * id, begin and end times, and a real play time.
 */
package cn.jiguang.vaas.content.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayTimeEvent extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_videoplaytm";
    }

    private String taskId;
    private long beginTime;
    private long endTime;
    private int realTime;

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put("taskid", taskId);
            // Sent under the short keys bt, et and rt, with each value exactly as the caller set
            // it; any value never set goes out as 0.
            json.put("bt", beginTime);
            json.put("et", endTime);
            json.put("rt", realTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
