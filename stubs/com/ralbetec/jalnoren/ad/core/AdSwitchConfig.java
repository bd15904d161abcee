/*
 * Stand-in for the ad service's switches, which this app does not contain: every ad is off.
 */
package com.ralbetec.jalnoren.ad.core;

public class AdSwitchConfig {
    public static boolean isAdBannerOpen() { return false; }
    public static boolean isAdPCBannerOpen() { return false; }
    public static boolean isAdStartUpOpen() { return false; }
    public static boolean isAdShutDownOpen() { return false; }
    public static boolean isAdRestOpen() { return false; }
    public static boolean isRestStoryOpen() { return false; }
    public static boolean isRestAppOpen() { return false; }
    public static boolean isShutDownOpen() { return false; }
    public static boolean isSplashSelfADClickAreaFull() { return false; }
    public static boolean isStartUpOpen() { return false; }
    public static boolean isWelcomeInsertOpen() { return false; }
    public static boolean isInfixOpen() { return false; }
    public static boolean isCollectThirdAdMaterial() { return false; }
    public static boolean isAdCustomOpen() { return false; }
    public static boolean isThirdAdStartupOpen() { return false; }
    public static boolean startupThirdAdJumpUrlIsFull() { return false; }
    public static boolean isAdMvPasterOpen() { return false; }
    public static boolean isAdInfixOpen() { return false; }
    public static boolean isAdUnlockOpen() { return false; }
    public static boolean isParentEntryOpen() { return false; }
    public static boolean isRightNet4ThirdAd() { return false; }
    public static boolean isMediaShutDownOpen() { return false; }
    public static boolean isMediaInfixOpen() { return false; }
    public static boolean isMediaWallAdOpen() { return false; }
    public static boolean isMediaStartUpOpen() { return false; }
    public static boolean isMediaPushOpen() { return false; }
    public static boolean isBannerOpen() { return false; }
    public static boolean isMediaMvReOpen() { return false; }
    public static boolean isMediaWelcomReOnlyOne() { return false; }
    public static boolean isMediaWelcomReOpen() { return false; }
    public static boolean isMediaBannerOpen() { return false; }
    public static boolean isInspireOpen() { return false; }
    public static boolean isThirdBannerOpen() { return false; }
    public static boolean isShowBannerCloseButton() { return false; }

    /** No third-party ad material is collected. */
    public static String getCollectRate() { return "0"; }
}
