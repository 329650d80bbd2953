/*
 * Holds the details of one shop record: id, names, address, phones, authorization status, score,
 * coordinates, distance and a MapLocation, plus a second set of upper-case fields for the same
 * kinds of data. Each field is reached only through its own getter and setter, and nothing copies
 * values between the camel-case and upper-case sets, so a caller must read whichever set was
 * filled. Implementing Serializable lets instances be written whole, which requires MapLocation to
 * be serializable as well whenever location is non-null.
 */
package com.example.sqmobile.home.ui.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and forms serialized before such a change then fail to read.
 */
public class SearchShopCoordModel implements Serializable{

    private String PARANAME;
    private String authStatusName;

    /**
     * shopId is a long, so ids beyond the int range fit; it reads 0 until set.
     */
    private long shopId;
    private String shopName;
    private String address;
    /**
     * latitude and longitude are kept as Strings and never parsed here, so any arithmetic on them
     * needs parsing first and a malformed value surfaces only then.
     */
    private String latitude;
    private String longitude;
    private double score;
    private int authStatus;
    /**
     * Read through isBig() and written through setBig, the boolean accessor pattern; it defaults
     * to false.
     */
    private boolean isBig;
    private String linkmanPhone;
    private String name;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String mName) {
        this.name = mName;
    }



    /**
     * Stored by reference, so changes made to that MapLocation after setLocation show through
     * getLocation; null until set.
     */
    private MapLocation location; // 百度地图上用到
    /**
     * A double here, while DISTANCE below is a String; the two are independent, and setting one
     * leaves the other unchanged.
     */
    private double distance; // 距离

    public MapLocation getLocation() {
        return location;
    }

    public void setLocation(MapLocation location) {
        this.location = location;
    }

    public String getPARANAME() {
        return PARANAME;
    }

    public void setPARANAME(String PARANAME) {
        this.PARANAME = PARANAME;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getAuthStatusName() {
        return authStatusName;
    }

    public void setAuthStatusName(String authStatusName) {
        this.authStatusName = authStatusName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Writes only address; ADDRESS below is a separate field that this setter never touches, and
     * setADDRESS likewise leaves address alone.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * authStatus is an int code and authStatusName a separate String; setting one never updates
     * the other, so they can disagree.
     */
    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isBig() {
        return isBig;
    }

    public void setBig(boolean big) {
        isBig = big;
    }

    /**
     * Upper-case fields from here on are declared among their accessors; Java resolves fields
     * regardless of position, so this order has no effect.
     */
    private String IF_FSTNAME;

    public String getIF_FSTNAME() {
        return IF_FSTNAME;
    }

    public void setIF_FSTNAME(String IF_FSTNAME) {
        this.IF_FSTNAME = IF_FSTNAME;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }

    public void setDISTANCE(String DISTANCE) {
        this.DISTANCE = DISTANCE;
    }

    private String IF_WCNAME;
    private String DISTANCE;

    public String getIF_WCNAME() {
        return IF_WCNAME;
    }

    public void setIF_WCNAME(String IF_WCNAME) {
        this.IF_WCNAME = IF_WCNAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    private String ADDRESS;

    private String IF_KMSNAME;
    private String NETWORK_TYPE_NAME;
    private String PROVINCE_NAME;
    private String SCOPE_BUS;
    private String SHOP_NO;
    /**
     * LATITUDE and LONGITUDE repeat latitude and longitude in another case; nothing syncs them, so
     * reading one pair yields null when only the other pair was filled.
     */
    private String LATITUDE;
    private String ORG_TYPE_NAME;
    private String COUNTY_NAME;
    private String CITY_NAME;
    private String HIERARCHICAL_LEVEL_NAME;
    /**
     * Independent of shopName in the same way; both start null.
     */
    private String SHOP_NAME;
    /**
     * STATION_TEL and DUTY_TEL are plain Strings with no format check and are separate from
     * linkmanPhone.
     */
    private String STATION_TEL;
    private String LONGITUDE;
    private String DUTY_TEL;



    public String getIF_KMSNAME() {
        return IF_KMSNAME;
    }

    public void setIF_KMSNAME(String IF_KMSNAME) {
        this.IF_KMSNAME = IF_KMSNAME;
    }

    public String getNETWORK_TYPE_NAME() {
        return NETWORK_TYPE_NAME;
    }

    public void setNETWORK_TYPE_NAME(String NETWORK_TYPE_NAME) {
        this.NETWORK_TYPE_NAME = NETWORK_TYPE_NAME;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public String getSCOPE_BUS() {
        return SCOPE_BUS;
    }

    public void setSCOPE_BUS(String SCOPE_BUS) {
        this.SCOPE_BUS = SCOPE_BUS;
    }

    public String getSHOP_NO() {
        return SHOP_NO;
    }

    public void setSHOP_NO(String SHOP_NO) {
        this.SHOP_NO = SHOP_NO;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getORG_TYPE_NAME() {
        return ORG_TYPE_NAME;
    }

    public void setORG_TYPE_NAME(String ORG_TYPE_NAME) {
        this.ORG_TYPE_NAME = ORG_TYPE_NAME;
    }

    public String getCOUNTY_NAME() {
        return COUNTY_NAME;
    }

    public void setCOUNTY_NAME(String COUNTY_NAME) {
        this.COUNTY_NAME = COUNTY_NAME;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getHIERARCHICAL_LEVEL_NAME() {
        return HIERARCHICAL_LEVEL_NAME;
    }

    public void setHIERARCHICAL_LEVEL_NAME(String HIERARCHICAL_LEVEL_NAME) {
        this.HIERARCHICAL_LEVEL_NAME = HIERARCHICAL_LEVEL_NAME;
    }

    public String getSHOP_NAME() {
        return SHOP_NAME;
    }

    public void setSHOP_NAME(String SHOP_NAME) {
        this.SHOP_NAME = SHOP_NAME;
    }

    public String getSTATION_TEL() {
        return STATION_TEL;
    }

    public void setSTATION_TEL(String STATION_TEL) {
        this.STATION_TEL = STATION_TEL;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    /**
     * Returns DUTY_TEL as last set, or null if setDUTY_TEL was never called.
     */
    public String getDUTY_TEL() {
        return DUTY_TEL;
    }

    public void setDUTY_TEL(String DUTY_TEL) {
        this.DUTY_TEL = DUTY_TEL;
    }
}
