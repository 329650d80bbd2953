package com.example.sqmobile.home.ui.entity;

/**
 * A single advert widget (the first entry of {@code data.widgetData}): {@code {imgUrl, linkUrl}}.
 */
public class SearchWidgetDataModel {

    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
