// Replacement for the maker's base library (com.jereibaselibrary.cache.SharedPreferencesTool), written from this project's callers.
package com.jereibaselibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.jereibaselibrary.application.JrApp;

/**
 * Small key/value settings kept in the app's SharedPreferences file {@value #PREFS_NAME}. Every value
 * is stored as text (callers save Strings and numeric ids and read them back as Strings).
 */
public class SharedPreferencesTool {

    static final String PREFS_NAME = "jr_base_prefs";

    private final SharedPreferences preferences;

    private SharedPreferencesTool(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** A tool over the running application's preferences. */
    public static SharedPreferencesTool newInstance() {
        JrApp app = JrApp.getContext();
        if (app == null) {
            throw new IllegalStateException("JrApp has not been created yet");
        }
        return new SharedPreferencesTool(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** Stores String.valueOf(value) under key; a null value removes the key. */
    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The text stored under key, or "" when nothing is stored. */
    public String getStringData(String key) {
        return preferences.getString(key, "");
    }
}
