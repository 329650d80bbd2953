package com.example.sqmobile.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jereibaselibrary.application.JrApp;

/**
 * The first-launch flag, in the app's SharedPreferences file {@value #PREFS_NAME}. It reads true
 * until {@link #firstLoginFinish()} is called once (after the user has accepted the privacy terms).
 */
public class MySP {

    static final String PREFS_NAME = "sqmobile_sp";
    static final String KEY_FIRST_LOGIN = "isFirstLogin";

    public static boolean isFirstLogin() {
        return prefs().getBoolean(KEY_FIRST_LOGIN, true);
    }

    public static void firstLoginFinish() {
        prefs().edit().putBoolean(KEY_FIRST_LOGIN, false).commit();
    }

    private static SharedPreferences prefs() {
        Context context = JrApp.getContext();
        if (context == null) {
            throw new IllegalStateException("the application has not been created yet");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
