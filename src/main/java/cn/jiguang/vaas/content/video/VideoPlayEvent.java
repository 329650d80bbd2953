/*
 * Play event named vaas_videoplay that adds the refer page, task id and request number to the base
 * video fields.
 */
package cn.jiguang.vaas.content.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayEvent extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_videoplay";
    }

    private int requestNumber;

    private String referPage;

    private String taskId;

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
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
            // requestNumber is sent under the short key rn and is 0 if it was never set. A null
            // referPage or taskId is left out.
            json.put("rn", requestNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
