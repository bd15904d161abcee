/*
 * Thin wrappers over android.util.Log: e, i and w take the caller's tag, while d, ad and baAd
 * always log at debug level under fixed tags.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * The app's log; ad and baAd write under the ad tags.
 */
public class BBLogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String msg) {
        Log.d("BBLog", msg);
    }

    public static void ad(String msg) {
        Log.d("BBAd", msg);
    }

    public static void baAd(String msg) {
        Log.d("BBBannerAd", msg);
    }
}
