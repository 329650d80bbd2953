package com.example.sqmobile.home.ui.entity;

/**
 * One slide of a widget (banner) list, read from {@code data.widgetData}: {@code {imgUrl, linkUrl}}.
 */
public class BannerMode {

    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
