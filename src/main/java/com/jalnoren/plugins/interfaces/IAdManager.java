/*
 * Declares the calls the app makes into the ad plugin: banner placement and removal, many boolean
 * switches, and for each ad format a readiness check next to its preload, show, view or close
 * calls.
 */
package com.jalnoren.plugins.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;

import java.util.List;

/**
 * The ad manager plugin as the app reaches it (AdManagerPao): banners keyed by the activity's
 * toString(), the ad switches, and the interstitial, open-screen, shutdown, game native, video
 * patch and reward video ads.
 */
public interface IAdManager {
    boolean addBanner();
    boolean showBanner(int gravity);
    /**
     * Pass the same activity string to removeBanner later to take this banner down.
     */
    boolean addBanner(int gravity, String activity);
    boolean addBanner(int gravity, String activity, boolean isResTop);
    void removeBanner(String activity);
    /**
     * Removes banners whatever activity string they were added under.
     */
    void removeAllBanner();
    String getDefaultSelfAdData(String position);
    boolean checkBanner();
    void requestAdList(String type);
    boolean isAdBannerOpen();
    boolean isAdPCBannerOpen();
    boolean isAdStartUpOpen();
    boolean isAdShutDownOpen();
    boolean isAdRestOpen();
    boolean isRestStoryOpen();
    boolean isRestAppOpen();
    boolean isShutDownOpen();
    boolean isSplashSelfADClickAreaFull();
    boolean isStartUpOpen();
    boolean isWelcomeInsertOpen();
    boolean isInfixOpen();
    String getCollectRate();
    boolean isCollectThirdAdMaterial();
    boolean isAdCustomOpen();
    boolean isThirdAdStartupOpen();
    boolean startupThirdAdJumpUrlIsFull();
    boolean isAdMvPasterOpen();
    boolean isAdInfixOpen();
    boolean isAdUnlockOpen();
    boolean isParentEntryOpen();
    boolean isRightNet4ThirdAd();
    boolean isMediaShutDownOpen();
    boolean isMediaInfixOpen();
    boolean isMediaWallAdOpen();
    boolean isMediaStartUpOpen();
    boolean isMediaPushOpen();
    boolean isBannerOpen();
    boolean isMediaMvReOpen();
    boolean isMediaWelcomReOnlyOne();
    boolean isMediaWelcomReOpen();
    boolean isMediaBannerOpen();
    boolean isInspireOpen();
    boolean isThirdBannerOpen();
    boolean isShowBannerCloseButton();
    /**
     * Readiness check that goes with showDomesticInterstitial below.
     */
    boolean isDomesticInterstitialReady();
    void showDomesticInterstitial(String category);
    /**
     * The listener is told how the open-screen preload goes; isOpenScreenReady is the matching
     * readiness check.
     */
    void preloadOpenScreen(IADPollingRequestListener listener);
    boolean isOpenScreenReady();
    /**
     * Shows the open-screen ad inside adContainer and reports its life cycle to the listener;
     * releaseOpenScreen is the matching release call.
     */
    void showOpenScreen(ViewGroup adContainer, BBADSplashActionListener splashViewLifeCycleListener);
    /**
     * clickAreaList holds the views to be used as click areas for the shutdown ad.
     */
    View getShutdownAdView(List<View> clickAreaList);
    boolean isShutdownAdReady();
    void shutdownAdClose();
    boolean isGameNativeAdLoad();
    /**
     * Page and item indexes plus left and top coordinates are all passed to the plugin for placing
     * the native ad.
     */
    boolean showGameNativeAd(int pageIndex, int itemIndex, int left, int top);
    void removeGameNativeAd();
    /**
     * Readiness check that goes with getVideoPatchPreView and videoPatchClose.
     */
    boolean isVideoPatchPreReady();
    void videoPatchClose();
    View getVideoPatchPreView();
    void releaseOpenScreen();
    /**
     * Readiness check for the reward video that preloadRewordVideo loads and showRewordVideo
     * plays.
     */
    boolean isRewordVideoReady();
    void preloadRewordVideo();
    void showRewordVideo(boolean showVideoSound, boolean isAdUnlockType);
    void stopRewardVideoSound();
    void requestParentCenterAd();
    String getWelReDefaultData();
}
