package com.example.sqmobile.home.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The phone's identity used as the login "facilityNo": the IMEI of SIM slot 1 when the system
 * still lets the app read it, else ANDROID_ID (Android 10 and later never give apps the IMEI).
 * {@link #setCTelephoneInfo()} reads it; {@link #getImeiSIM1()} returns what was read.
 */
public class CTelephoneInfo {

    private static CTelephoneInfo instance;

    private final Context context;
    private String imeiSIM1 = "";

    private CTelephoneInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CTelephoneInfo getInstance(Context context) {
        if (instance == null) {
            instance = new CTelephoneInfo(context);
        }
        return instance;
    }

    /** Reads the identity of SIM slot 1. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public void setCTelephoneInfo() {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(0) : tm.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            } catch (RuntimeException e) {
                imei = null;
            }
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        imeiSIM1 = imei == null ? "" : imei;
    }

    /** The identity read by the last {@link #setCTelephoneInfo()}, or "" before it ran. */
    public String getImeiSIM1() {
        return imeiSIM1;
    }
}
