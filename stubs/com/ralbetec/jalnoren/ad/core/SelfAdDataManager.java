/*
 * Stand-in for the ad service's own (self) ad data, which this app does not contain: it ships no
 * self ads, so every default data is empty.
 */
package com.ralbetec.jalnoren.ad.core;

public class SelfAdDataManager {
    private static final SelfAdDataManager instance = new SelfAdDataManager();

    public static SelfAdDataManager getInstance() {
        return instance;
    }

    public void init() {
        AdController.calls.add("selfAdInit");
    }

    public String getDefaultSelfAdData(String position) {
        return "";
    }

    public String getWelReDefaultData() {
        return "";
    }
}
