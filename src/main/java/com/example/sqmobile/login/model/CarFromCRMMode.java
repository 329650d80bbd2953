package com.example.sqmobile.login.model;

/**
 * Reply of the CRM car look-up and sync calls, read from {@code data}:
 * {@code {status, carCount, code, msg}}. carCount is text ("0" when the CRM holds no car).
 */
public class CarFromCRMMode {

    private boolean status;
    private String carCount;
    private String code;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getCarCount() {
        return carCount;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
