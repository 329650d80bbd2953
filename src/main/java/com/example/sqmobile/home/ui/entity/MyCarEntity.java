package com.example.sqmobile.home.ui.entity;

/**
 * One of the user's cars from {@code data} of the car-list call:
 * {@code {carId, licenseNo, vin, isDefault}}; isDefault 1 marks the default car.
 */
public class MyCarEntity {

    private long carId;
    private String licenseNo;
    private String vin;
    private int isDefault;

    public long getCarId() {
        return carId;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getVin() {
        return vin;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
