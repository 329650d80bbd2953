package com.example.sqmobile.login.model;

import java.io.Serializable;

/**
 * The user's bound (default) car, read from {@code data} of ec/bindcar/doSearchIndexBindCar.do.
 * Serializable because it travels as the Intent extra "carmode".
 */
public class BindCarMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String carId;
    private String vin;
    private String licenseNo;
    private String mileage;
    private String location;

    public String getCarId() {
        return carId;
    }

    public String getVin() {
        return vin;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getMileage() {
        return mileage;
    }

    public String getLocation() {
        return location;
    }
}
