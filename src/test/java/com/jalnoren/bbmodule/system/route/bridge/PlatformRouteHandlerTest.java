/*
 * Drives the platform route handler, and in one test the soundEvaluation handler, through
 * RouteManager.route, and checks both the code and the data of each reply with expect. fake stands
 * in for plugins: it registers with AppModuleManager a module whose implementation is a
 * java.lang.reflect.Proxy. The Proxy logs each member call into calls and answers from a name and
 * value list. international writes two metadata flags that decide which ad and inspire routes
 * reach the plugin. game collects the messages sent back through CallNative.game. Other tests use
 * a local HttpServer for config, Robolectric's clock for run time, and the shadow application's
 * queue of started activities for web pages.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.plugin.config.ConfigManager2;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.interfaces.IGooglePlayPurchases;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.ad.core.AdController;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The platform and sound-evaluation routes as the game calls them. Where an answer depends on a
 * plugin, a fake (Proxy) takes its place and calls lists what reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformRouteHandlerTest {
    /**
     * Each entry is the member name, followed by Arrays.toString of its arguments when there are
     * any, for example "requestAdList[2]" or "preloadRewordVideo".
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Only context and json are kept, joined by a space; the key is dropped.
     */
    final List<String> game = new ArrayList<>();
    /**
     * Not final, so soundEvaluationStartNeedsClientInfo can point expect at another handler.
     */
    String handler = "platform";

    @Before
    public void listen() {
        CallNative.game = (context, key, json) -> game.add(context + " " + json);
    }

    @After
    public void stopListening() {
        CallNative.game = null;
    }

    void expect(int code, String data, String action, String params) throws Exception {
        String reply = RouteManager.route("cocos2dx", handler, action, params);
        JSONObject json = new JSONObject(reply);
        // The raw reply is added to the assert message, so a mismatch shows the whole answer.
        assertEquals(action + reply, code, json.getInt("code"));
        assertEquals(action + reply, data, json.getString("data"));
    }

    void ok(String action, String params) throws Exception {
        // Success here means code 0 with an empty data string.
        expect(0, "", action, params);
    }

    /** Registers a plugin whose members answer from answers (member, value, ...), else false/null. */
    <T> void fake(String name, Class<T> type, Object... answers) {
        // answers alternates a member name and its value, as in ("isNoAd", true).
        List<Object> list = Arrays.asList(answers);
        T impl = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            int i = list.indexOf(method.getName());
            // A listed member returns the element after its name; any other member returns false
            // if it returns primitive boolean, and null otherwise.
            return i >= 0 ? list.get(i + 1) : method.getReturnType() == boolean.class ? false : null;
        }));
        // The inspire test registers under the same name again for each case and expects that
        // case's answer, so the latest registration is the one the routes use.
        AppModuleManager.get().register(new AppModule<T>(App.get()) {
            public String getModuleName() {
                return name;
            }

            public String desc() {
                return name;
            }

            protected T getModuleImpl() {
                return impl;
            }
        });
    }

    /**
     * Both flags go into App.get().METADATA, the bundle the routes read, and stay there for the
     * rest of the test.
     */
    static void international(boolean international, boolean domesticChannel) {
        App.get().METADATA.putBoolean("INTERNATIONAL_APP", international);
        App.get().METADATA.putBoolean("DOMESTIC_CHANNEL", domesticChannel);
    }

    @Test
    public void adRoutesReachTheAdPluginOnDomesticPackagesOnly() throws Exception {
        // getDefaultSelfAdData answers "{}", which getDefaultData passes back as data;
        // isRewordVideoReady answers true.
        fake(AppModuleName.AD_AdManager, IAdManager.class, "getDefaultSelfAdData", "{}", "isRewordVideoReady", true);
        international(false, false);
        for (String action : new String[]{"getADData", "getDefaultData", "requestAdList", "handleLocalData", "showRecommendAd"}) {
            // Without kind or type, each ad route answers code 3 before touching the plugin, since
            // the calls asserted below start with getDefaultSelfAdData[home].
            expect(3, "", action, "{}");
        }
        // getADData succeeds without calling the ad plugin, so it leaves no entry in calls.
        ok("getADData", "{\"kind\":\"home\"}");
        expect(0, "{}", "getDefaultData", "{\"kind\":\"home\"}");
        ok("requestAdList", "{\"type\":\"2\"}");
        ok("handleLocalData", "{\"type\":\"5\"}");
        // handleLocalData goes to AdController rather than the plugin, where it is logged as
        // "handleLocalData 5".
        assertTrue(AdController.calls.contains("handleLocalData 5"));
        // showRecommendAd also skips the plugin and answers "false".
        expect(0, "false", "showRecommendAd", "{\"type\":\"home\"}");
        ok("incentiveVideoPreload", "{}");
        expect(0, "true", "isPlayInspireVideo", "{}");
        // The route passes the validation flag as the first argument and true as the second, which
        // shows up as "showRewordVideo[false, true]".
        ok("showInspireVideo", "{\"isOpenNetworkValidation\":false}");
        ok("stopIncentiveVideoSound", "{}");
        assertEquals(Arrays.asList("getDefaultSelfAdData[home]", "requestAdList[2]", "preloadRewordVideo",
                "isRewordVideoReady", "showRewordVideo[false, true]", "stopRewardVideoSound"), calls);
        calls.clear();
        // On an international package the inspire routes answer without reaching the plugin, so
        // calls stays empty and isPlayInspireVideo is "false".
        international(true, false);
        expect(0, "false", "isPlayInspireVideo", "{}");
        ok("showInspireVideo", "{}");
        ok("stopIncentiveVideoSound", "{}");
        assertEquals(0, calls.size());
    }

    @Test
    public void inspireOpensWithItsSwitchNoDomesticChannelInternationalAndNoAdsBought() throws Exception {
        // Each row holds the isInspireOpen answer, the value for both metadata flags, the isNoAd
        // answer and the expected data. Only {true, false, true} gives "true"; turning off the
        // switch, setting the flags, or an isNoAd of false each gives "false".
        boolean[][] cases = {{true, false, true, true}, {false, false, true, false}, {true, true, true, false}, {true, false, false, false}};
        for (boolean[] c : cases) {
            fake(AppModuleName.AD_AdManager, IAdManager.class, "isInspireOpen", c[0]);
            international(c[1], c[1]);
            fake(AppModuleName.GooglePlayPurchases, IGooglePlayPurchases.class, "isNoAd", c[2]);
            expect(0, String.valueOf(c[3]), "isInspireOpen", "{}");
        }
    }

    @Test
    public void purchaseRoutesReachThePurchasesPluginAndBuyVipNeedsPackageThenLogin() throws Exception {
        // Only checkIsPaid has an answer; the other members return null or false.
        fake(AppModuleName.GooglePlayPurchases, IGooglePlayPurchases.class, "checkIsPaid", true);
        ok("getSkuDetails", "{\"skuList\":[\"a\",\"b\"]}");
        // thirdPay reaches pay with the productId and a null second argument, as the calls list
        // shows.
        ok("thirdPay", "{\"productId\":\"p1\"}");
        expect(0, "true", "checkIsPaid", "{\"productId\":\"p1\"}");
        ok("restorePurchase", "{}");
        assertEquals(Arrays.asList("getSkuDetails[[a, b]]", "pay[p1, null]", "checkIsPaid[p1]", "restorePurchase"), calls);
        String buy = "{\"packageId\":\"vip1\",\"callbackName\":\"onVip\"}";
        // No packageId gives code 1, and a packageId with no accountId stored gives code 4. Once
        // an account id is written, the route answers 0 and sends one message to the game.
        expect(1, "", "buyVip", "{\"callbackName\":\"onVip\"}");
        expect(4, "", "buyVip", buy);
        App.get().getSharedPreferences("account", 0).edit().putString("accountId", "u1").commit();
        ok("buyVip", buy);
        assertEquals(1, game.size());
        // The game message starts with the callbackName and carries its own code 1, apart from the
        // route's code 0.
        assertTrue(game.get(0), game.get(0).startsWith("onVip {\"code\":1"));
    }

    @Test
    public void configRoutesReadTheConfigThatTheServerSent() throws Exception {
        // One hour ahead, so endTime lies in the future, as the "true" from isConfigEffectiveTime
        // relies on.
        long later = System.currentTimeMillis() + 3_600_000L;
        byte[] body = ("{\"PRT_K\":[{\"data\":\"v\",\"endTime\":" + later + "}]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        App.get().METADATA.putString("CONFIG_SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        ConfigManager2.getInstance().addCallback(results::add);
        // The callback fires when a request ends; this first wait is for the request the manager
        // started on its own.
        results.poll(10, TimeUnit.SECONDS); // the start's request, to the manifest's address
        // This request goes to CONFIG_SERVER_URL, now set; joining every thread named "BBConfig"
        // waits for it to finish before the server stops and the reads below run.
        ConfigManager2.getInstance().requestConfig();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BBConfig")) {
                thread.join(10_000);
            }
        }
        server.stop(0);
        // A known key returns the server's value, and an unknown key falls back to defaultValue.
        expect(0, "v", "getConfig", "{\"key\":\"PRT_K\",\"defaultValue\":\"d\"}");
        expect(0, "d", "getConfig", "{\"key\":\"PRT_NONE\",\"defaultValue\":\"d\"}");
        expect(0, String.valueOf(later), "getConfigEndTime", "{\"key\":\"PRT_K\"}");
        expect(0, "true", "isConfigEffectiveTime", "{\"key\":\"PRT_K\"}");
        expect(0, "false", "isConfigEffectiveTime", "{\"key\":\"PRT_NONE\"}");
        for (String action : new String[]{"getConfig", "getConfigEndTime", "isConfigEffectiveTime"}) {
            // Without a key, each config route answers code 3.
            expect(3, "", action, "{}");
        }
    }

    @Test
    public void runTimeCountsFromStartToStopTrafficAndLittleFriend() throws Exception {
        // A stop with no start still answers 0; the single run time is then read as a base,
        // because time from earlier in the process may already be counted.
        ok("stopToRecordAppRunTime", "{}");
        long single = new JSONObject(RouteManager.route("", handler, "getSingleRunTime", "{}")).getLong("data");
        // start requires a sign and answers code 1 without one.
        expect(1, "", "startToRecordAppRunTime", "{}");
        ok("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Five seconds after the start, the single time is base + 5; the 3 seconds after the stop
        // are not counted.
        expect(0, String.valueOf(single + 5), "getSingleRunTime", "{}");
        ok("stopToRecordAppRunTime", "{}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        expect(0, String.valueOf(single + 5), "getSingleRunTime", "{}");
        // The day total counts only recorded spans: 5 seconds, then 2 more after the restart,
        // giving 7.
        expect(0, "5", "getSingleDayRunTime", "{}");
        ok("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        expect(0, "7", "getSingleDayRunTime", "{}");
        ok("stopToRecordAppRunTime", "{}");

        expect(0, "0", "getTrafficMegabit", "{}");
        expect(3, "", "setLittleFriendAppear", "{}");
        // time is stored as an int under QQ_WAIT_SHOW_TIME, and an empty object answers 3.
        ok("setLittleFriendAppear", "{\"time\":30}");
        assertEquals(30, SpUtil.getInt("QQ_WAIT_SHOW_TIME", 0));
    }

    static void expectPage(String url, boolean landscape) {
        // Pages are started from the application context, so the intent is taken from its shadow
        // and consumed.
        Intent intent = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(CommonWebViewActivity.EXTRA_URL));
        assertEquals(landscape, intent.getBooleanExtra(CommonWebViewActivity.EXTRA_LANDSCAPE, !landscape));
    }

    @Test
    public void pagesAndPlugins() throws Exception {
        // The page and plugin routes need a live MainActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String action : new String[]{"showParentCenter", "showParentCenterInfixPage", "showRest", "openLocalBox",
                "openFeedback", "handleAppUpdate"}) {
            ok(action, "{}");
        }
        // Each route here rejects params that lack a field with code 3 or 1, and accepts them once
        // the field is present: place for showVerify, data for the blacklist, var1 for analytics.
        expect(3, "", "showVerify", "{\"kind\":1}");
        ok("showVerify", "{\"kind\":1,\"place\":\"shop\"}");
        expect(1, "", "updateBlackListWithLittleTrain", "{}");
        ok("updateBlackListWithLittleTrain", "{\"data\":\"[1]\"}");
        expect(3, "", "exitgameanalytics", "{\"type\":1}");
        ok("exitgameanalytics", "{\"type\":1,\"var1\":\"home\"}");
        // Pairs of action and expected data, read two at a time.
        String[] answers = {"getAppAge", "3-6", "getAge4Umeng", "3-6", "getLangGroup", "en",
                "isDomesticChannelInternationalApp", "false"};
        for (int i = 0; i < answers.length; i += 2) {
            expect(0, answers[i + 1], answers[i], "{}");
        }
        // With both flags true, isDomesticChannelInternationalApp turns "true".
        international(true, true);
        expect(0, "true", "isDomesticChannelInternationalApp", "{}");

        ok("openWebNavigator", "{}");
        expectPage("https://docs.example/navigator/index.html", true);
        // Type 1 keeps isLandscape, type 2 opens portrait even with isLandscape true, and type 3
        // ignores param and opens the fixed active page in portrait.
        ok("openActivePage", "{\"type\":\"1\",\"param\":\"https://a.example/1\",\"isLandscape\":true}");
        expectPage("https://a.example/1", true);
        ok("openActivePage", "{\"type\":\"2\",\"param\":\"https://a.example/2\",\"isLandscape\":true}");
        expectPage("https://a.example/2", false);
        ok("openActivePage", "{\"type\":\"3\"}");
        expectPage("https://docs.example/active/index.html", false);
        for (String bad : new String[]{"{}", "{\"type\":\"4\",\"param\":\"https://a.example\"}", "{\"type\":\"2\"}"}) {
            // A missing type, type 4, or type 2 without param each gives code 1.
            expect(1, "", "openActivePage", bad);
        }
        ok("showWebPrivacyAgreement", "{\"isVertical\":true}");
        expectPage("https://docs.example/agreement/privacy.html", false);
        ok("showWebUserAgreement", "{}");
        expectPage("https://docs.example/agreement/user.html", true);
        // Every page started above was consumed, and no extra one was started.
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void webViewGoBackReachesTheOpenPage() throws Exception {
        Intent intent = new Intent(App.get(), CommonWebViewActivity.class).putExtra(CommonWebViewActivity.EXTRA_URL, "about:blank");
        // A page must be open for webViewGoBack to act on.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        ok("webViewGoBack", "{}");
        // The finish only happens after the main looper runs, so the route posts its work to the
        // main thread.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        ok("subsClick", "{\"payPlansId\":\"p7\"}");
    }

    @Test
    public void soundEvaluationStartNeedsClientInfo() throws Exception {
        handler = "soundEvaluation";
        // Empty params give code 1, while text gives 0; an unknown action returns an empty string
        // rather than JSON.
        expect(1, "", "start", "");
        ok("start", "{\"text\":\"apple\"}");
        assertEquals("", RouteManager.route("cocos2dx", handler, "nothing", "{}"));
    }
}
