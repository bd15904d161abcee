/*
 * Stand-in for the ad service's controller, which this app does not contain. It shows no ads:
 * banners are kept (unseen) by BannerManager under the activity key they are added under, no open
 * screen ad is ever ready. Every request the app makes of the ad service is written to calls.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdController {
    private static final AdController instance = new AdController();

    /** What the app asked of the ad service, in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static AdController getInstance() {
        return instance;
    }

    public void onSdkInit() {
        calls.add("onSdkInit");
    }

    public void onHomePageCreate() {
        calls.add("onHomePageCreate");
    }

    public boolean addBanner(int gravity, String activity) {
        return addBanner(gravity, activity, false);
    }

    public boolean addBanner(int gravity, String activity, boolean isResTop) {
        return BannerManager.getInstance().add(activity);
    }

    public void onActivityPaused(String activity) {
        BannerManager.getInstance().setShown(activity, false);
    }

    public void onActivityResumed(String activity) {
        BannerManager.getInstance().setShown(activity, true);
    }

    public void requestAdList(String type) {
        calls.add("requestAdList " + type);
    }

    public void preloadOpenScreen(IADPollingRequestListener listener) {
        calls.add("preloadOpenScreen");
    }

    public boolean isOpenScreenReady() {
        return false;
    }

    public void showOpenScreen(ViewGroup adContainer, BBADSplashActionListener listener) {
        calls.add("showOpenScreen");
    }
}
