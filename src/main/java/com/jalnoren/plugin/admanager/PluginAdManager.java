/*
 * Connects the app's ad-manager module interface to a set of singleton ad controllers. Module
 * lifecycle hooks (SDK init, home page creation, activity pause, resume and destroy) go to
 * AdController and BannerManager. Every query or action the interface exposes is passed
 * one-for-one to a specialised manager or to the static switches in AdSwitchConfig. getModuleImpl
 * returns this object, so the module is its own implementation. The banner layer identifies an
 * activity by its toString() value, so the key used when a banner is added must match the one
 * later used for pause, resume, destroy and removal. No state is held here.
 */
package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.ad.core.RewardVideoSoundPlayer;
import com.ralbetec.jalnoren.ad.core.AdSwitchConfig;
import com.ralbetec.jalnoren.ad.core.BannerManager;
import com.ralbetec.jalnoren.ad.core.DomesticInterstitialManager;
import com.ralbetec.jalnoren.ad.core.RewardVideoManager;
import com.ralbetec.jalnoren.ad.core.ShutdownAdManager;
import com.ralbetec.jalnoren.ad.core.VideoPatchManager;
import com.ralbetec.jalnoren.ad.core.AdController;
import com.ralbetec.jalnoren.ad.core.SelfAdDataManager;
import com.ralbetec.jalnoren.ad.core.GameNativeAdManager;
import com.ralbetec.jalnoren.ad.core.HomePageAdLoader;

import java.util.List;

/**
 * Desc : {@link IAdManager} AdManager 组件实现类
 */
public class PluginAdManager extends AppModule<IAdManager> implements IAdManager {

    public PluginAdManager(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.AD_AdManager;
    }

    @Override
    public String desc() {
        return "广告管理组件";
    }

    /**
     * Returns this instance, so callers that obtain the implementation get the same object the
     * framework drives through the lifecycle hooks.
     */
    @Override
    protected IAdManager getModuleImpl() {
        return this;
    }

    /**
     * Runs after the parent's own hook in a fixed order. AdController is told first, then
     * AdInitializer and the self-ad data manager are set up, and the local-data handler runs last.
     */
    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        AdController.getInstance().onSdkInit();
        AdInitializer.init();
        SelfAdDataManager.getInstance().init();
        GoogleAdPao.handleLocalData("19");
    }

    @Override
    public void onHomePageCreate() {
        super.onHomePageCreate();
        BBLogUtil.d("PluginAdManager onCreate");
        // Home-page ad loading is started before AdController receives the home-page event.
        HomePageAdLoader.INSTANCE.load();
        AdController.getInstance().onHomePageCreate();
    }

    /**
     * Uses the current foreground activity with gravity 0. Returns false without reaching
     * AdController when no activity is current.
     */
    @Override
    public boolean addBanner() {
        BBLogUtil.ad("PluginAdManager addBanner");
        Activity activity = App.get().getCurAct();
        if (activity == null) return false;
        // The activity's toString() is the key the banner layer receives. It is the same string
        // onActivityPaused, onActivityResumed and onActivityDestroyed pass for that activity.
        return AdController.getInstance().addBanner(0, activity.toString());
    }

    /**
     * Same path as addBanner(), but the caller chooses the gravity, and the log goes to a
     * different log call.
     */
    @Override
    public boolean showBanner(int gravity) {
        BBLogUtil.baAd("showBanner");
        Activity activity = App.get().getCurAct();
        if (activity == null) return false;
        return AdController.getInstance().addBanner(gravity, activity.toString());
    }

    /**
     * Overload for callers that already hold the activity key string. The string is passed through
     * unchanged.
     */
    @Override
    public boolean addBanner(int gravity, String activity) {
        BBLogUtil.ad("PluginAdManager addBanner");
        return AdController.getInstance().addBanner(gravity, activity);
    }

    @Override
    public boolean addBanner(int gravity, String activity, boolean isResTop) {
        return AdController.getInstance().addBanner(gravity, activity, isResTop);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Keyed by toString(), matching the key addBanner used, and run after the base module has
        // handled the pause.
        AdController.getInstance().onActivityPaused(activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        AdController.getInstance().onActivityResumed(activity.toString());
    }

    /**
     * Unlike pause and resume, destruction goes straight to BannerManager, and it does so before
     * the parent hook. The banner layer therefore sees the event before the base module does.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        BannerManager.getInstance().onActivityDestroyed(activity.toString());
        super.onActivityDestroyed(activity);
    }

    /**
     * Expects the same toString() key that was used when the banner was added.
     */
    @Override
    public void removeBanner(String activity) {
        BBLogUtil.ad("PluginAdManager removeBanner");
        BannerManager.getInstance().removeBanner(activity);
    }

    @Override
    public void removeAllBanner() {
        BBLogUtil.ad("PluginAdManager removeAllBanner");
        BannerManager.getInstance().removeAllBanner();
    }

    @Override
    public String getDefaultSelfAdData(String position) {
        return SelfAdDataManager.getInstance().getDefaultSelfAdData(position);
    }

    @Override
    public boolean checkBanner() {
        return BannerManager.getInstance().checkBanner();
    }

    /**
     * The type string is passed through untouched; requestParentCenterAd uses this same path with
     * a fixed type.
     */
    @Override
    public void requestAdList(String type) {
        AdController.getInstance().requestAdList(type);
    }

    /**
     * This and the switch queries below read AdSwitchConfig statically and add no logic, so their
     * results depend only on that config.
     */
    @Override
    public boolean isAdBannerOpen() {
        return AdSwitchConfig.isAdBannerOpen();
    }

    @Override
    public boolean isAdPCBannerOpen() {
        return AdSwitchConfig.isAdPCBannerOpen();
    }

    @Override
    public boolean isAdStartUpOpen() {
        return AdSwitchConfig.isAdStartUpOpen();
    }

    @Override
    public boolean isAdShutDownOpen() {
        return AdSwitchConfig.isAdShutDownOpen();
    }

    @Override
    public boolean isAdRestOpen() {
        return AdSwitchConfig.isAdRestOpen();
    }

    @Override
    public boolean isRestStoryOpen() {
        return AdSwitchConfig.isRestStoryOpen();
    }

    @Override
    public boolean isRestAppOpen() {
        return AdSwitchConfig.isRestAppOpen();
    }

    @Override
    public boolean isShutDownOpen() {
        return AdSwitchConfig.isShutDownOpen();
    }

    @Override
    public boolean isSplashSelfADClickAreaFull() {
        return AdSwitchConfig.isSplashSelfADClickAreaFull();
    }

    @Override
    public boolean isStartUpOpen() {
        return AdSwitchConfig.isStartUpOpen();
    }

    @Override
    public boolean isWelcomeInsertOpen() {
        return AdSwitchConfig.isWelcomeInsertOpen();
    }

    @Override
    public boolean isInfixOpen() {
        return AdSwitchConfig.isInfixOpen();
    }

    /**
     * Returned as a string; it is not parsed here.
     */
    @Override
    public String getCollectRate() {
        return AdSwitchConfig.getCollectRate();
    }

    @Override
    public boolean isCollectThirdAdMaterial() {
        return AdSwitchConfig.isCollectThirdAdMaterial();
    }

    @Override
    public boolean isAdCustomOpen() {
        return AdSwitchConfig.isAdCustomOpen();
    }

    @Override
    public boolean isThirdAdStartupOpen() {
        return AdSwitchConfig.isThirdAdStartupOpen();
    }

    @Override
    public boolean startupThirdAdJumpUrlIsFull() {
        return AdSwitchConfig.startupThirdAdJumpUrlIsFull();
    }

    @Override
    public boolean isAdMvPasterOpen() {
        return AdSwitchConfig.isAdMvPasterOpen();
    }

    @Override
    public boolean isAdInfixOpen() {
        return AdSwitchConfig.isAdInfixOpen();
    }

    @Override
    public boolean isAdUnlockOpen() {
        return AdSwitchConfig.isAdUnlockOpen();
    }

    @Override
    public boolean isParentEntryOpen() {
        return AdSwitchConfig.isParentEntryOpen();
    }

    @Override
    public boolean isRightNet4ThirdAd() {
        return AdSwitchConfig.isRightNet4ThirdAd();
    }

    @Override
    public boolean isMediaShutDownOpen() {
        return AdSwitchConfig.isMediaShutDownOpen();
    }

    @Override
    public boolean isMediaInfixOpen() {
        return AdSwitchConfig.isMediaInfixOpen();
    }

    @Override
    public boolean isMediaWallAdOpen() {
        return AdSwitchConfig.isMediaWallAdOpen();
    }

    @Override
    public boolean isMediaStartUpOpen() {
        return AdSwitchConfig.isMediaStartUpOpen();
    }

    @Override
    public boolean isMediaPushOpen() {
        return AdSwitchConfig.isMediaPushOpen();
    }

    @Override
    public boolean isBannerOpen() {
        return AdSwitchConfig.isBannerOpen();
    }
    @Override
    public boolean isMediaMvReOpen() {
        return AdSwitchConfig.isMediaMvReOpen();
    }

    @Override
    public boolean isMediaWelcomReOnlyOne() {
        return AdSwitchConfig.isMediaWelcomReOnlyOne();
    }

    @Override
    public boolean isMediaWelcomReOpen() {
        return AdSwitchConfig.isMediaWelcomReOpen();
    }

    @Override
    public boolean isMediaBannerOpen() {
        return AdSwitchConfig.isMediaBannerOpen();
    }

    @Override
    public boolean isInspireOpen() {
        return AdSwitchConfig.isInspireOpen();
    }

    @Override
    public boolean isThirdBannerOpen() {
        return AdSwitchConfig.isThirdBannerOpen();
    }

    @Override
    public boolean isShowBannerCloseButton() {
        return AdSwitchConfig.isShowBannerCloseButton();
    }

    /**
     * Readiness is a separate call from showDomesticInterstitial, which delegates show(category)
     * without checking readiness here.
     */
    @Override
    public boolean isDomesticInterstitialReady() {
        return DomesticInterstitialManager.getInstance().isReady();
    }

    @Override
    public void showDomesticInterstitial(String category) {
        DomesticInterstitialManager.getInstance().show(category);
    }

    /**
     * The open-screen flow runs entirely through AdController: preload with a listener, query
     * isOpenScreenReady, then showOpenScreen into a container.
     */
    @Override
    public void preloadOpenScreen(IADPollingRequestListener listener) {
        AdController.getInstance().preloadOpenScreen(listener);
    }

    @Override
    public boolean isOpenScreenReady() {
        return AdController.getInstance().isOpenScreenReady();
    }

    @Override
    public void showOpenScreen(ViewGroup adContainer, BBADSplashActionListener splashViewLifeCycleListener) {
        AdController.getInstance().showOpenScreen(adContainer, splashViewLifeCycleListener);
    }

    /**
     * The click-area views are handed to ShutdownAdManager, which builds and returns the view.
     * Null handling is left to it.
     */
    @Override
    public View getShutdownAdView(List<View> clickAreaList) {
        return ShutdownAdManager.getInstance().getAdView(clickAreaList);
    }

    @Override
    public boolean isShutdownAdReady() {
        return ShutdownAdManager.getInstance().isReady();
    }

    @Override
    public void shutdownAdClose() {
        ShutdownAdManager.getInstance().close();
    }

    @Override
    public boolean isGameNativeAdLoad() {
        return GameNativeAdManager.getInstance().isLoaded();
    }

    /**
     * Page and item indices and the left/top position pass through unchanged. The result is
     * GameNativeAdManager.show's own boolean.
     */
    @Override
    public boolean showGameNativeAd(int pageIndex, int itemIndex, int left, int top) {
        return GameNativeAdManager.getInstance().show(pageIndex, itemIndex, left, top);
    }

    @Override
    public void removeGameNativeAd() {
        GameNativeAdManager.getInstance().remove();
    }

    @Override
    public boolean isVideoPatchPreReady() {
        // Video patch readiness, view and close are all served by the VideoPatchManager singleton.
        return VideoPatchManager.getInstance().isPreReady();
    }

    @Override
    public void videoPatchClose() {
        VideoPatchManager.getInstance().close();
    }

    @Override
    public View getVideoPatchPreView() {
        return VideoPatchManager.getInstance().getPreView();
    }

    @Override
    public void releaseOpenScreen() {

    }

    @Override
    public boolean isRewordVideoReady() {
        // RewardVideoManager is reached through its INSTANCE field rather than getInstance().
        return RewardVideoManager.INSTANCE.isReady();
    }

    @Override
    public void preloadRewordVideo() {
        RewardVideoManager.INSTANCE.load();
    }

    /**
     * Single place where the manager's show is called, used by the posted task in showRewordVideo.
     */
    private static void playRewardVideo(boolean showVideoSound, boolean isAdUnlockType) {
        RewardVideoManager.INSTANCE.show(showVideoSound, isAdUnlockType);
    }

    @Override
    public void showRewordVideo(boolean showVideoSound, boolean isAdUnlockType) {
        // Showing is posted through UIUtil.postTaskSafely instead of being called directly, so
        // this method returns before the video's show call runs.
        UIUtil.postTaskSafely(() -> playRewardVideo(showVideoSound, isAdUnlockType));
    }

    @Override
    public void stopRewardVideoSound() {
        RewardVideoSoundPlayer.INSTANCE.stopSound();
    }

    /**
     * Same request as requestAdList, with the fixed type written here.
     */
    @Override
    public void requestParentCenterAd() {
        AdController.getInstance().requestAdList("3");
    }

    @Override
    public String getWelReDefaultData() {
        // Served by the same SelfAdDataManager that afterSDKInit initialises.
        return SelfAdDataManager.getInstance().getWelReDefaultData();
    }


}
