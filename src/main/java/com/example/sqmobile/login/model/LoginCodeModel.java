package com.example.sqmobile.login.model;

/**
 * The outcome part of a login reply, read from {@code data}: {@code {status, msg, code}}. The
 * code is text ("100", "500", ...).
 */
public class LoginCodeModel {

    private boolean status;
    private String msg;
    private String code;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
