package com.example.sqmobile.video.utils;

import java.util.List;

/**
 * A forum post with its video, read with Gson from {@code data} of ec/forum/doForumDetail.do.
 * Same shape as a forum list row: isLike 1 = liked, isFocus 1 = followed here, releaseTime is
 * "date time", the first {@code forumAttchInfo} entry's URLNAME is the video file.
 */
public class VideoMode {

    private String forumId;
    private String mbrId;
    private String mbrName;
    private String forumContent;
    private String releaseTime;
    private int viewNum;
    private int likeNum;
    private int commentNum;
    private int isFocus;
    private int isLike;
    private List<ForumAttchInfoBean> forumAttchInfo;

    public String getForumId() {
        return forumId;
    }

    public String getMbrId() {
        return mbrId;
    }

    public String getMbrName() {
        return mbrName;
    }

    public String getForumContent() {
        return forumContent;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<ForumAttchInfoBean> getForumAttchInfo() {
        return forumAttchInfo;
    }

    public static class ForumAttchInfoBean {

        private String URLNAME;

        public String getURLNAME() {
            return URLNAME;
        }
    }
}
