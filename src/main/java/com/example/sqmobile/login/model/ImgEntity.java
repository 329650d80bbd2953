package com.example.sqmobile.login.model;

/**
 * An advert image row of CommBiz.getAdsense; nothing reads its fields.
 */
public class ImgEntity {
}
