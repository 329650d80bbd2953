package cn.jiguang.vaas.content.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file of the application context (AppContext). The type
 * of a value follows the default given to get (String, Boolean, Integer, Long, Float), or of the
 * value given to put/save; a null value removes the key. Without a context, get returns the default
 * and writes are dropped.
 */
public class PrefUtil {

    @SuppressWarnings("unchecked")
    public static <V> V get(String file, String key, V defaultValue) {
        SharedPreferences sp = prefs(file);
        if (sp == null || !sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof String) {
                return (V) sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return (V) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Integer) {
                return (V) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (V) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (V) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            }
            return (V) sp.getAll().get(key);
        } catch (ClassCastException e) {
            // Stored under another type than the default's.
            return defaultValue;
        }
    }

    /**
     * Writes in the background (apply).
     */
    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = edit(file, key, value);
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Writes to disk before returning (commit).
     */
    public static void save(String file, String key, Object value) {
        SharedPreferences.Editor editor = edit(file, key, value);
        if (editor != null) {
            editor.commit();
        }
    }

    private static SharedPreferences.Editor edit(String file, String key, Object value) {
        SharedPreferences sp = prefs(file);
        if (sp == null) {
            return null;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        return editor;
    }

    private static SharedPreferences prefs(String file) {
        Context ctx = AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
