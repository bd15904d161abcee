/*
 * Stand-in for the analytics SDK, which this app does not contain: it holds no init data and
 * reads the device id from the system.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.provider.Settings;

public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    /**
     * The SDK's cached init data; none without the SDK.
     */
    public String getDevInitData() {
        return "";
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
