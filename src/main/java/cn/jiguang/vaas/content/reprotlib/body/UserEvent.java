package cn.jiguang.vaas.content.reprotlib.body;

import cn.jiguang.vaas.content.user.UserEvent2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user action report. The constants name the actions (the "event" key); the body is UserEvent2's
 * (videoid, logid, event, action, cpid) plus, for album and recommendation events, referpage (the
 * page or source it happened on) and albumid.
 */
public class UserEvent extends UserEvent2 {

    public static final String CLICK_CP = "click_cp";
    public static final String CLICK_LIKE = "click_like";
    public static final String CLICK_COMMENT = "click_comment";
    public static final String CLICK_SHARE = "click_share";
    public static final String CLICK_FOLLOW = "click_follow";
    public static final String ALBUM_SHOW = "album_show";
    public static final String ALBUM_CLICK = "album_click";
    public static final String ALBUM_VIDEO_CLICK = "album_video_click";
    public static final String REC_PLAY = "rec_play";

    private String referpage;
    private String albumId;

    public void setReferpage(String referpage) {
        this.referpage = referpage;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("referpage", referpage);
            json.put("albumid", albumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
