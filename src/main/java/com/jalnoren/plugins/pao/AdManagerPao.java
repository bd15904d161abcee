/*
 * Static forwarders to the ad plugin for reward video, banners and ad lists; each call looks the
 * plugin up again and passes its arguments and result through unchanged.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * Static entry to the ad manager plugin that the start registers as AD_AdManager.
 */
public class AdManagerPao {

    /**
     * Not cached: each wrapper repeats this registry lookup and cast, so whichever implementation
     * is registered at call time answers.
     */
    private static IAdManager get() {
        return (IAdManager) AppModuleManager.get().getModuleImpl(AppModuleName.AD_AdManager);
    }

    public static boolean isInspireOpen() {
        return get().isInspireOpen();
    }

    public static void preloadRewordVideo() {
        get().preloadRewordVideo();
    }

    public static boolean isRewordVideoReady() {
        return get().isRewordVideoReady();
    }

    /**
     * Both flags go straight to the plugin, which decides what they do.
     */
    public static void showRewordVideo(boolean showVideoSound, boolean isAdUnlockType) {
        get().showRewordVideo(showVideoSound, isAdUnlockType);
    }

    public static void stopRewardVideoSound() {
        get().stopRewardVideoSound();
    }

    public static void removeAllBanner() {
        get().removeAllBanner();
    }

    public static void requestAdList(String type) {
        get().requestAdList(type);
    }

    public static String getDefaultSelfAdData(String position) {
        return get().getDefaultSelfAdData(position);
    }
}
