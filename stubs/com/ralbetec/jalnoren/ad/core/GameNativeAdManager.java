/*
 * Stand-in for the ad service's in-game native ads, which this app does not contain: none is ever
 * loaded, so none is shown; requests are only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

public class GameNativeAdManager {
    private static final GameNativeAdManager instance = new GameNativeAdManager();

    public static GameNativeAdManager getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean show(int pageIndex, int itemIndex, int left, int top) {
        AdController.calls.add("showNative " + pageIndex + " " + itemIndex + " " + left + " " + top);
        return false;
    }

    public void remove() {
        AdController.calls.add("removeNative");
    }
}
