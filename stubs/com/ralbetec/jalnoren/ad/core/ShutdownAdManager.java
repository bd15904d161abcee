/*
 * Stand-in for the ad service's shutdown (exit) ad, which this app does not contain: none is ever
 * ready and it has no view; a close is only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import java.util.List;

public class ShutdownAdManager {
    private static final ShutdownAdManager instance = new ShutdownAdManager();

    public static ShutdownAdManager getInstance() {
        return instance;
    }

    public View getAdView(List<View> clickAreaList) {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public void close() {
        AdController.calls.add("closeShutdownAd");
    }
}
