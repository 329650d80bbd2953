/*
 * Holds one dealer as Gson fills it from the reply. It has getters only and no setters, so its
 * fields come only from deserialization, and the coordinates and distance stay strings as sent.
 */
package com.example.sqmobile.home.ui.entity;

import java.util.List;

/**
 * The nearest dealer, read with Gson from {@code data} of ec/network/doSearchNearbyShopInfo.do:
 * {@code {shopId, shopName, address, distance, latitude, longitude, imgList:[{imgUrl}]}}.
 */
public class CarBuyingMode {

    private String shopId;
    private String shopName;
    private String address;
    private String distance;
    private String latitude;
    private String longitude;
    /**
     * Stays null when the reply has no imgList key, so callers check it before indexing.
     */
    private List<ImgListBean> imgList;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public static class ImgListBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
