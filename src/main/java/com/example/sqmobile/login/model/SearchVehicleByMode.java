package com.example.sqmobile.login.model;

/**
 * A star vehicle model row from {@code data.rows} of ec/vehicle/doSearchVehicleByProps.do.
 * {@code imgs} is a comma-separated list of image names.
 */
public class SearchVehicleByMode {

    private String id;
    private String name;
    private String imgs;
    private String use;
    private String enquiryNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUse() {
        return use;
    }

    public String getEnquiryNum() {
        return enquiryNum;
    }
}
