package com.example.sqmobile.home.ui.entity;

import java.io.Serializable;

/**
 * A map point {@code {lat, lng}} (the POI "location" object of SearchShopCoordModel).
 */
public class MapLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
