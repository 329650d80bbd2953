package cn.jiguang.vaas.content.data.entity.comment;

import java.io.Serializable;

/**
 * One comment of a video. JSON keys: avatar, nickname, user_id (the author's user hash), content,
 * create_time, like_num and isLike (1 when the current user liked it).
 */
public class VideoCommentEntity implements Serializable {

    private String avatar;
    private String nickname;
    private String user_id;
    private String content;
    private String create_time;
    private int like_num;
    private int isLike;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getLike_num() {
        return like_num;
    }

    public boolean isLike() {
        return isLike == 1;
    }
}
