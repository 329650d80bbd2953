package cn.jiguang.vaas.content.data.entity.comment;

import java.io.Serializable;

/**
 * One comment of a video. JSON keys: comment_id, avatar, nickname, user_id (the author's user hash),
 * content, create_time, like_num, isLike (1 when the current user liked it) and reply_num.
 */
public class VideoCommentEntity implements Serializable {

    private String comment_id;
    private String avatar;
    private String nickname;
    private String user_id;
    private String content;
    private String create_time;
    private int like_num;
    private int isLike;
    private int reply_num;

    public String getComment_id() {
        return comment_id;
    }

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

    public int getReply_num() {
        return reply_num;
    }

    /**
     * The current user liked it.
     */
    public void setLiked() {
        isLike = 1;
        like_num++;
    }
}
