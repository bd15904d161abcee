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
import com.ralbetec.jalnoren.ad.core.BannerManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginAdManagerTest {
    private IAdManager ads;

    @Before
    public void setUp() {
        ads = (IAdManager) AppModuleManager.get().getModuleImpl(AppModuleName.AD_AdManager);
        AdController.calls.clear();
        AdManagerPao.removeAllBanner();
    }

    private static Map<String, Boolean> banners() {
        return BannerManager.getInstance().getBanners();
    }

    @Test
    public void startHooksReachTheAdServiceInOrder() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Arrays.asList("onSdkInit", "AdInitializer.init", "selfAdInit", "handleLocalData 19",
                "homePageLoad", "onHomePageCreate"), AdController.calls);
        main.pause().stop().destroy();
    }

    @Test
    public void bannersAreKeptByTheActivityKey() {
        assertFalse(ads.addBanner());
        assertFalse(ads.showBanner(80));
        assertTrue(banners().isEmpty());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String key = main.get().toString();
        assertTrue(ads.addBanner());
        assertTrue(ads.addBanner(0, "other", true));
        assertEquals(true, banners().get(key));

        main.pause();
        assertEquals(false, banners().get(key));
        assertEquals(true, banners().get("other"));
        main.resume();
        assertEquals(true, banners().get(key));
        main.pause().stop().destroy();
        assertEquals(Collections.singletonMap("other", true), banners());
        assertTrue(ads.checkBanner());

        ads.removeBanner("other");
        assertFalse(ads.checkBanner());
        assertTrue(ads.addBanner(0, "a") && ads.addBanner(0, "b"));
        AdManagerPao.removeAllBanner();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void switchesAndReadinessAnswerOff() throws Exception {
        for (Method m : IAdManager.class.getMethods()) {
            String name = m.getName();
            if (m.getParameterCount() == 0 && (name.startsWith("is") || name.startsWith("startup"))) {
                assertFalse(name, (Boolean) m.invoke(ads));
            }
        }
        assertEquals("0", ads.getCollectRate());
        assertFalse(AdManagerPao.isInspireOpen());
        assertFalse(AdManagerPao.isRewordVideoReady());
    }

    @Test
    public void adCallsReachTheirManagers() {
        ads.showDomesticInterstitial("rest");
        ads.preloadOpenScreen(null);
        ads.showOpenScreen(new FrameLayout(App.get()), null);
        assertNull(ads.getShutdownAdView(Collections.emptyList()));
        ads.shutdownAdClose();
        assertFalse(ads.showGameNativeAd(1, 2, 30, 40));
        ads.removeGameNativeAd();
        assertNull(ads.getVideoPatchPreView());
        ads.videoPatchClose();
        AdManagerPao.preloadRewordVideo();
        AdManagerPao.stopRewardVideoSound();
        assertEquals(Arrays.asList("showInterstitial rest", "preloadOpenScreen", "showOpenScreen", "closeShutdownAd",
                "showNative 1 2 30 40", "removeNative", "closeVideoPatch", "stopRewardVideoSound"), AdController.calls);
    }

    @Test
    public void rewardVideoIsShownOnTheMainThreadAfterTheCallReturns() throws Exception {
        Thread caller = new Thread(() -> AdManagerPao.showRewordVideo(true, false));
        caller.start();
        caller.join();
        assertTrue(AdController.calls.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("showRewardVideo true false on "
                + Looper.getMainLooper().getThread().getName()), AdController.calls);
    }

    @Test
    public void adListRequestsAndSelfAdData() {
        AdManagerPao.requestAdList("7");
        ads.requestParentCenterAd();
        assertEquals(Arrays.asList("requestAdList 7", "requestAdList 3"), AdController.calls);
        assertEquals("", AdManagerPao.getDefaultSelfAdData("1"));
        assertEquals("", ads.getWelReDefaultData());
    }
}
