// Plain stand-in for the maker's Baidu location library (BaiduMapHelper): there is no location service
// here. startLocation() reads the location from Java system properties and delivers it to
// MyLocationListenner: sqmobile.location.lat, .lng, .province, .city, .district, .address
// (defaults: Beijing, 39.9042 / 116.4074).
package com.sh.zsh.code.baidumap_sdk;

import android.app.Application;

import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

/**
 * Starts location and hands each fix to {@link MyLocationListenner}.
 */
public final class BaiduMapHelper {

    public static final String PROP_LAT = "sqmobile.location.lat";
    public static final String PROP_LNG = "sqmobile.location.lng";
    public static final String PROP_PROVINCE = "sqmobile.location.province";
    public static final String PROP_CITY = "sqmobile.location.city";
    public static final String PROP_DISTRICT = "sqmobile.location.district";
    public static final String PROP_ADDRESS = "sqmobile.location.address";

    private static Application application;

    private BaiduMapHelper() {
    }

    /** Sets up the location service in the given application. */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Gets the current location (from the settings above) and delivers it to the listener. Nothing
     * happens before {@link #init}, as with the real location client.
     */
    public static void startLocation() {
        if (application == null) {
            return;
        }
        double lat = number(System.getProperty(PROP_LAT), 39.9042);
        double lng = number(System.getProperty(PROP_LNG), 116.4074);
        MyLocationListenner.newInstance().onReceiveLocation(lat, lng,
                System.getProperty(PROP_PROVINCE, "北京市"),
                System.getProperty(PROP_CITY, "北京市"),
                System.getProperty(PROP_DISTRICT, "东城区"),
                System.getProperty(PROP_ADDRESS, "北京市东城区东长安街"));
    }

    private static double number(String value, double fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
