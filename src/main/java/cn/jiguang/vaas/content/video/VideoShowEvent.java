/*
 * Exposure event named vaas_videoshow that adds the item's position and the page it was reached
 * from to the base video fields.
 */
package cn.jiguang.vaas.content.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoShowEvent extends BaseVideoEvent {

    @Override
    public String getEventName() {
        return "vaas_videoshow";
    }

    private int pos; // 视频位置
    private String referPage; // 从哪个页面进入的

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    @Override
    protected JSONObject toJson() {
        // pos is always written, 0 if never set, while put leaves out a null referPage.
        JSONObject json = super.toJson();

        try {
            json.put("referpage", referPage);
            json.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
