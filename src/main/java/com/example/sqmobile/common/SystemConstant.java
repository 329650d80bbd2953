package com.example.sqmobile.common;

/**
 * App-wide constants.
 */
public class SystemConstant {

    /**
     * The WeChat Open Platform app id. The project holds no real id, so this is the same
     * placeholder the login screen uses; WeChat login, share and pay cannot succeed with it.
     */
    public static final String WXAPPID = "YOUR_WECHAT_APP_ID";
}
