/*
 * Stand-in for the ad service's video patch (pre-roll) ads, which this app does not contain: none
 * is ever ready and it has no view; a close is only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

public class VideoPatchManager {
    private static final VideoPatchManager instance = new VideoPatchManager();

    public static VideoPatchManager getInstance() {
        return instance;
    }

    public boolean isPreReady() {
        return false;
    }

    public View getPreView() {
        return null;
    }

    public void close() {
        AdController.calls.add("closeVideoPatch");
    }
}
