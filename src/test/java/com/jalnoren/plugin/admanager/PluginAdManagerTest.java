/*
 * Tests that the ad-manager module, taken from AppModuleManager, and the static AdManagerPao calls
 * forward to the ad service. The check uses the call strings that AdController records. Each test
 * starts with that list cleared and every banner removed, then drives MainActivity or calls the ad
 * methods and compares the recorded strings in order. Banners depend on the current activity:
 * without one nothing is added. A banner added for the activity shows only while it is resumed,
 * but a keyed banner added with true outlives it.
 */
package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.ralbetec.jalnoren.ad.core.AdController;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginAdManagerTest {
    private IAdManager ads;

    @Before
    public void setUp() {
        ads = (IAdManager) AppModuleManager.get().getModuleImpl(AppModuleName.AD_AdManager);
        // calls is static and shared across tests, so it is cleared first for the ordered
        // comparisons to hold.
        AdController.calls.clear();
        // Banners also persist between tests, and removing them gives each test an empty start.
        AdManagerPao.removeAllBanner();
    }

    @Test
    public void startHooksReachTheAdServiceInOrder() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() creates, starts and resumes the activity, and the start hooks must reach the
        // service in exactly this order.
        assertEquals(Arrays.asList("onSdkInit", "AdInitializer.init", "selfAdInit", "handleLocalData 19",
                "homePageLoad", "onHomePageCreate"), AdController.calls);
        main.pause().stop().destroy();
    }

    @Test
    public void bannersAreKeptByTheActivityKey() {
        // With no activity yet there is nothing to hold a banner, so adding, showing and checking
        // all report false.
        assertFalse(ads.addBanner());
        assertFalse(ads.showBanner(80));
        assertFalse(ads.checkBanner());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ads.addBanner());
        assertTrue(ads.checkBanner());
        main.pause();
        // While the activity is paused its banner is not reported, and resuming brings it back
        // without a new add.
        assertFalse(ads.checkBanner());
        main.resume();
        assertTrue(ads.checkBanner());

        // A banner with key other and the true flag survives the destroyed activity, and only
        // removing it by that key clears it.
        assertTrue(ads.addBanner(0, "other", true));
        main.pause().stop().destroy();
        assertTrue(ads.checkBanner());

        ads.removeBanner("other");
        assertFalse(ads.checkBanner());
        // Two keyed banners can exist at once, and removeAllBanner drops both.
        assertTrue(ads.addBanner(0, "a") && ads.addBanner(0, "b"));
        AdManagerPao.removeAllBanner();
        assertFalse(ads.checkBanner());
    }

    @Test
    public void adCallsReachTheirManagers() {
        ads.showDomesticInterstitial("rest");
        ads.preloadOpenScreen(null);
        ads.showOpenScreen(new FrameLayout(App.get()), null);
        // The view getters return null and record nothing, since the expected list has no entry
        // for getShutdownAdView or getVideoPatchPreView.
        assertNull(ads.getShutdownAdView(Collections.emptyList()));
        ads.shutdownAdClose();
        // showGameNativeAd returns false yet still passes its four numbers through unchanged.
        assertFalse(ads.showGameNativeAd(1, 2, 30, 40));
        ads.removeGameNativeAd();
        assertNull(ads.getVideoPatchPreView());
        ads.videoPatchClose();
        AdManagerPao.preloadRewordVideo();
        AdManagerPao.stopRewardVideoSound();
        assertEquals(Arrays.asList("showInterstitial rest", "preloadOpenScreen", "showOpenScreen", "closeShutdownAd",
                "showNative 1 2 30 40", "removeNative", "closeVideoPatch", "loadRewardVideo",
                "stopRewardVideoSound"), AdController.calls);
    }

    @Test
    public void rewardVideoIsShownOnTheMainThreadAfterTheCallReturns() throws Exception {
        // Called from a worker thread, the show is posted rather than run, so nothing is recorded
        // when the caller ends.
        Thread caller = new Thread(() -> AdManagerPao.showRewordVideo(true, false));
        caller.start();
        caller.join();
        assertTrue(AdController.calls.isEmpty());
        // Running the main looper's queue performs the posted show, and the entry names the main
        // thread.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("showRewardVideo true false on "
                + Looper.getMainLooper().getThread().getName()), AdController.calls);
    }

    @Test
    public void adListRequestsAndSelfAdData() {
        AdManagerPao.requestAdList("7");
        ads.requestParentCenterAd();
        // requestAdList passes its argument through, while requestParentCenterAd sends its own
        // fixed value.
        assertEquals(Arrays.asList("requestAdList 7", "requestAdList 3"), AdController.calls);
        // With no self-ad data, both default readers return an empty string rather than null.
        assertEquals("", AdManagerPao.getDefaultSelfAdData("1"));
        assertEquals("", ads.getWelReDefaultData());
    }
}
