// Plain stand-in for the maker's Baidu location library (MyLocationListenner): there is no location
// service here; BaiduMapHelper.startLocation() delivers a location taken from settings to this listener.
package com.sh.zsh.code.baidumap_sdk.listenner;

/**
 * Holds the last location delivered to it, in public fields. They stay null/0 until a location arrives.
 */
public class MyLocationListenner {

    private static final MyLocationListenner INSTANCE = new MyLocationListenner();

    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String addr;

    private MyLocationListenner() {
    }

    public static MyLocationListenner newInstance() {
        return INSTANCE;
    }

    /** Receives a location fix. */
    public synchronized void onReceiveLocation(double latitude, double longitude, String province, String city,
                                               String district, String addr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addr = addr;
    }
}
