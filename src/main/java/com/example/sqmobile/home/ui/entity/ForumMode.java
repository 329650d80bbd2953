/*
 * Carries one forum post as Gson reads it. Most fields are read-only. likeNum, isLike and isFocus
 * have setters, so a caller can change the post object already held in a list in place instead of
 * reading it again.
 */
package com.example.sqmobile.home.ui.entity;

import java.util.List;

/**
 * A forum post row from {@code data.rows} of ec/forum/doSearchForumList.do. isFocus 2 means the
 * author is followed, isLike 1 means the post is liked. Attachments come as
 * {@code forumAttchInfo:[{URLNAME}]}.
 */
public class ForumMode {

    private String forumId;
    private String mbrId;
    private String mbrName;
    private String mbrImgUrl;
    private String forumContent;
    private String releaseTime;
    /**
     * The counters are ints and read as 0 when their key is missing from the reply.
     */
    private int viewNum;
    private int likeNum;
    private int commentNum;
    private int isFocus;
    private int isLike;
    /**
     * Null when the reply has no forumAttchInfo key.
     */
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

    public String getMbrImgUrl() {
        return mbrImgUrl;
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

    /**
     * Changes only the count; a caller that flips a like has to call setIsLike as well, or the two
     * fields disagree.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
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

        /**
         * The field carries no annotation, so Gson matches it by name and the JSON key must be
         * exactly URLNAME in capitals.
         */
        private String URLNAME;

        public String getURLNAME() {
            return URLNAME;
        }
    }
}
