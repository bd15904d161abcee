/*
 * Stand-in for the ad service's banner layer, which this app does not contain. It shows nothing,
 * but keeps one banner per activity key (the activity's toString()), shown or paused, so that
 * pause, resume, destroy and removal act on the banner added under that key.
 */
package com.ralbetec.jalnoren.ad.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class BannerManager {
    private static final BannerManager instance = new BannerManager();
    private final Map<String, Boolean> banners = new LinkedHashMap<>();

    public static BannerManager getInstance() {
        return instance;
    }

    synchronized boolean add(String activity) {
        banners.put(activity, true);
        return true;
    }

    synchronized void setShown(String activity, boolean shown) {
        if (banners.containsKey(activity)) banners.put(activity, shown);
    }

    public synchronized void onActivityDestroyed(String activity) {
        banners.remove(activity);
    }

    public synchronized void removeBanner(String activity) {
        banners.remove(activity);
    }

    public synchronized void removeAllBanner() {
        banners.clear();
    }

    /** Whether a banner is shown. */
    public synchronized boolean checkBanner() {
        return banners.containsValue(true);
    }
}
