package com.example.sqmobile.login.model;

/**
 * The logged-in member, read from {@code data.member} of the login replies and kept as the one
 * stored row through DBHelper. {@code memberId} is a copy of {@code id} made by CommBiz after
 * parsing.
 */
public class UserModel {

    private long id;
    private long memberId;
    private String mobile;
    private String imgUrl;

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
