package com.example.sqmobile.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device identity for the H5 pages.
 */
public class DeviceUtil {

    /**
     * A stable id of this device for this app: Settings.Secure.ANDROID_ID (apps cannot read the IMEI
     * since Android 10). Empty when the system has none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
