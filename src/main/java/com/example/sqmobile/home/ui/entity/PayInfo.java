package com.example.sqmobile.home.ui.entity;

/**
 * WeChat Pay order parameters from {@code data} of app/wx/pay/doUnifiedorder.do:
 * {@code {success, errorMessage, partnerid, prepayid, noncestr, timestamp, sign}}.
 */
public class PayInfo {

    private boolean success;
    private String errorMessage;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
