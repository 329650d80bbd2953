/*
 * Holds a plate's intro, image and title as strings and its type id as an int, each behind a plain
 * getter and setter.
 */
package com.example.sqmobile.home.ui.entity;

public class PlateMode {

    private String plateIntro;
    /**
     * An int here but a String in CircleMode.PlatListBean, so a value moved between them needs
     * parsing or formatting.
     */
    private int plateTypeId;
    private String plateImg;
    private String plateTitle;

    public String getPlateIntro() {
        return plateIntro;
    }

    public void setPlateIntro(String plateIntro) {
        this.plateIntro = plateIntro;
    }

    public int getPlateTypeId() {
        return plateTypeId;
    }

    public void setPlateTypeId(int plateTypeId) {
        this.plateTypeId = plateTypeId;
    }

    public String getPlateImg() {
        return plateImg;
    }

    public void setPlateImg(String plateImg) {
        this.plateImg = plateImg;
    }

    public String getPlateTitle() {
        return plateTitle;
    }

    public void setPlateTitle(String plateTitle) {
        this.plateTitle = plateTitle;
    }
}
