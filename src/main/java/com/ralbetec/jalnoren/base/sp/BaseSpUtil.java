/*
 * Subclasses name a SharedPreferences file through getSpName and share one Context set by init.
 * Each method opens that file anew.
 */
package com.ralbetec.jalnoren.base.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences under the name a subclass gives.
 */
public abstract class BaseSpUtil {
    /**
     * Shared by every subclass. init must run before any method, or sp() dereferences null.
     */
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    protected abstract String getSpName();

    private SharedPreferences sp() {
        return context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public void clearAll() {
        // Removes every key in this subclass's file only; the disk write is asynchronous.
        sp().edit().clear().apply();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
