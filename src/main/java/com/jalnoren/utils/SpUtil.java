/*
 * Reads and writes typed values in one private SharedPreferences file named by SP_NAME, going
 * through the application context. Writes use apply, so they return before the value reaches disk.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * The app's own preferences.
 */
public class SpUtil {
    private static final String SP_NAME = "jalnoren_sp";

    /**
     * Not cached: each getter and setter calls App.get() and asks for the file anew.
     */
    private static SharedPreferences sp() {
        return App.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If a key was stored with another type, the getter throws ClassCastException instead of
     * returning defValue.
     */
    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
