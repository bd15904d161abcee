package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * Static entry to the ad manager plugin that the start registers as AD_AdManager. Before it is
 * registered the queries answer false or null and the actions do nothing.
 */
public class AdManagerPao {

    private static IAdManager get() {
        return (IAdManager) AppModuleManager.get().getModuleImpl(AppModuleName.AD_AdManager);
    }

    public static boolean isInspireOpen() {
        IAdManager adManager = get();
        return adManager != null && adManager.isInspireOpen();
    }

    public static void preloadRewordVideo() {
        IAdManager adManager = get();
        if (adManager != null) adManager.preloadRewordVideo();
    }

    public static boolean isRewordVideoReady() {
        IAdManager adManager = get();
        return adManager != null && adManager.isRewordVideoReady();
    }

    public static void showRewordVideo(boolean showVideoSound, boolean isAdUnlockType) {
        IAdManager adManager = get();
        if (adManager != null) adManager.showRewordVideo(showVideoSound, isAdUnlockType);
    }

    public static void stopRewardVideoSound() {
        IAdManager adManager = get();
        if (adManager != null) adManager.stopRewardVideoSound();
    }

    public static void removeAllBanner() {
        IAdManager adManager = get();
        if (adManager != null) adManager.removeAllBanner();
    }

    public static void requestAdList(String type) {
        IAdManager adManager = get();
        if (adManager != null) adManager.requestAdList(type);
    }

    public static String getDefaultSelfAdData(String position) {
        IAdManager adManager = get();
        return adManager == null ? null : adManager.getDefaultSelfAdData(position);
    }
}
