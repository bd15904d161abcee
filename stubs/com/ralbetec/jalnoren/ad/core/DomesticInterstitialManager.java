/*
 * Stand-in for the ad service's interstitial ads, which this app does not contain: none is ever
 * ready; a show request is only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

public class DomesticInterstitialManager {
    private static final DomesticInterstitialManager instance = new DomesticInterstitialManager();

    public static DomesticInterstitialManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    public void show(String category) {
        AdController.calls.add("showInterstitial " + category);
    }
}
