/*
 * Holds one member's profile summary: names, id, level text, image URLs, point balance, counts of
 * cars, coupons, drivers, collections and repairs, and car-related ids. All members are private
 * fields behind plain getters and setters with no logic, so each value is exactly what was last
 * set. Int fields read 0 and String fields null until set, so a caller cannot tell an unset count
 * from a real zero.
 */
package com.example.sqmobile.home.ui.entity;

public class MyInfoModel {

    /**
     * driverCount : 0
     * couponCount : 2
     * availPoints : 7777
     * perfectLevel : 76
     * mbrLevel : 普通用户
     * collectCount : 0
     * carCount : 1
     */

    private String mbrNickName;
    /**
     * defaultCarId and carId are separate fields with separate setters; nothing here keeps them
     * equal or ties either to carCount.
     */
    private int defaultCarId;
 	private int driverCount;
    private int couponCount;
    private String mbrName;
    private int availPoints;
    private int perfectLevel;
    /**
     * mbrId is a String while the car ids are ints, so it may hold non-numeric text and starts
     * null rather than 0.
     */
    private String mbrId;
    private String mbrLevel;
    private int collectCount;
    private int carCount;
    private int repairsCount;
    /**
     * isBigCust and carOwner are ints, not booleans; the class accepts any value and does not
     * define which numbers mean yes.
     */
    private int isBigCust;
    private String mbrImgUrl;
    private String rankImgUrl;

    private int carOwner;
    private int carId;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(int carOwner) {
        this.carOwner = carOwner;
    }

    public String getRankImgUrl() {
        return rankImgUrl;
    }

    public void setRankImgUrl(String rankImgUrl) {
        this.rankImgUrl = rankImgUrl;
    }

    public String getMbrImgUrl() {
        return mbrImgUrl;
    }

    public void setMbrImgUrl(String mbrImgUrl) {
        this.mbrImgUrl = mbrImgUrl;
    }

    public int getIsBigCust() {
        return isBigCust;
    }

    public void setIsBigCust(int isBigCust) {
        this.isBigCust = isBigCust;
    }

    public int getRepairsCount() {
        return repairsCount;
    }

    public void setRepairsCount(int repairsCount) {
        this.repairsCount = repairsCount;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }


    public String getMbrLevel() {
        return mbrLevel;
    }

    public void setMbrLevel(String mbrLevel) {
        this.mbrLevel = mbrLevel;
    }

    public String getMbrId() {
        return mbrId;
    }

    public void setMbrId(String mbrId) {
        this.mbrId = mbrId;
    }

    public int getPerfectLevel() {
        return perfectLevel;
    }

    public void setPerfectLevel(int perfectLevel) {
        this.perfectLevel = perfectLevel;
    }

    /**
     * Returns the stored balance; no method here adds or spends points, so changes come only
     * through setAvailPoints.
     */
    public int getAvailPoints() {
        return availPoints;
    }

    public void setAvailPoints(int availPoints) {
        this.availPoints = availPoints;
    }

    public String getMbrName() {
        return mbrName;
    }

    public void setMbrName(String mbrName) {
        this.mbrName = mbrName;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public String getMbrNickName() {
        return mbrNickName;
    }

    public void setMbrNickName(String mbrNickName) {
        this.mbrNickName = mbrNickName;
    }

    public int getDefaultCarId() {
        return defaultCarId;
    }

    public void setDefaultCarId(int defaultCarId) {
        this.defaultCarId = defaultCarId;
    }
}
