/*
 * Tests the Google Play purchases plugin through its module and GooglePlayPurchasesPao under
 * Robolectric. Messages to the game are caught by replacing CallNative.game. Results for request
 * code 9009 are caught by an extra registered module's onActivityResult. usePaidClient swaps
 * BillingManager's static billingClient for PaidClient, which owns one given purchase, prices
 * every SKU at $1 and acknowledges at once. tearDown clears that field and resets the debug flag.
 */
package com.jalnoren.plugin.googleplaypurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.plugin.googleplaypurchases.billing2.BillingManager;
import com.jalnoren.plugins.interfaces.IGooglePlayPurchases;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * One day in milliseconds; purchase times and the stored no-ads start are set as multiples of
     * it before now.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Each entry is the context and JSON of one message sent to the game, in order.
     */
    private final List<String> game = new ArrayList<>();
    /**
     * Result codes the plugin delivers for request code 9009, in order.
     */
    private final List<Integer> noAdResults = new ArrayList<>();
    private ActivityController<MainActivity> activity;

    /** A test-only billing client that owns one purchase and prices every SKU at $1. */
    static class PaidClient extends BillingClient {
        final Purchase owned;

        PaidClient(PurchasesUpdatedListener listener, Purchase owned) {
            super(listener);
            this.owned = owned;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // Every query returns the one owned purchase with OK, whatever the SKU type; unlike
            // the Arrays.asList view, the ArrayList can be changed by callers.
            return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(Arrays.asList(owned)));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                // SkuDetailsParams keeps its SKUs in a private field read by reflection. Each SKU
                // gets a detail with its id and the $1 price, and a reflection failure fails the
                // test.
                Field skus = SkuDetailsParams.class.getDeclaredField("skusList");
                skus.setAccessible(true);
                for (Object sku : (List<?>) skus.get(params)) details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"$1\"}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The answer is given synchronously on the caller's thread, so details reach the game
            // before the call returns.
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            // Every acknowledgement succeeds at once on the caller's thread.
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
        }
    }

    @Before
    public void setUp() {
        // Each message to the game is recorded as its context, a space and its JSON, and the key
        // is dropped.
        CallNative.game = (context, key, json) -> game.add(context + " " + json);
        // This module exists only to hear activity results: request code 9009 is recorded and all
        // others are ignored.
        AppModuleManager.get().register(new AppModule<Object>(App.get()) {
            public String getModuleName() { return "test"; }
            public String desc() { return "test"; }
            protected Object getModuleImpl() { return this; }
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 9009) noAdResults.add(resultCode);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        CallNative.game = null;
        // An activity built by a test is torn down so the next test does not find it resumed.
        if (activity != null) activity.pause().stop().destroy();
        // Clearing the static client keeps a PaidClient from reaching the next test.
        clientField().set(null, null);
        App.get().debug = false;
    }

    private static Field clientField() throws Exception {
        Field field = BillingManager.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        return field;
    }

    /** Puts a paid client in place of the stand-in; only tests do this. */
    private static void usePaidClient(String sku, long purchaseTime) throws Exception {
        // The new client reuses the purchases-updated listener of the client already in place,
        // read from a private field, so a client must be set or the read fails. The owned
        // purchase's JSON carries only the SKU and purchase time.
        Field listener = BillingClient.class.getDeclaredField("listener");
        listener.setAccessible(true);
        Purchase owned = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseTime\":" + purchaseTime + "}", "sig");
        clientField().set(null, new PaidClient((PurchasesUpdatedListener) listener.get(clientField().get(null)), owned));
    }

    private static IGooglePlayPurchases plugin() {
        return (IGooglePlayPurchases) AppModuleManager.get().getModuleImpl(AppModuleName.GooglePlayPurchases);
    }

    private static String logs() {
        StringBuilder all = new StringBuilder();
        // All BillingManager lines are joined with newlines so a test can search them with
        // contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingManager")) all.append(item.msg).append('\n');
        return all.toString();
    }

    @Test
    public void lifecycleLogsDetailsQueriesOwnedSkusAndEndsStaleNoAds() throws Exception {
        // Some log line already holds an empty list before any paid client is used.
        assertTrue(logs().contains("[]"));
        usePaidClient("x", 0);
        ((AppModule<?>) plugin()).onApplicationCreate();
        // After application create runs with the paid client in place, the logs hold details for
        // both no-ads SKUs.
        assertTrue(logs().contains("\"sku\":\"remove_ads\"") && logs().contains("\"sku\":\"remove_ads_7days\""));
        clientField().set(null, null);
        // With no client and a 7-day start stored 8 days ago, the home page hooks find no owned
        // SKUs and clear the stale start, so no-ads is off.
        SpUtil.putString("PLUGIN_GOOGLEPLAYNB0_NOAD_7DAYS_START", String.valueOf(System.currentTimeMillis() - 8 * DAY));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logs().contains("homePageCreate owned skus: []"));
        assertTrue(logs().contains("homePageResume owned skus: []"));
        assertEquals("", SpUtil.getString("PLUGIN_GOOGLEPLAYNB0_NOAD_7DAYS_START", ""));
        assertFalse(plugin().isNoAd());
    }

    @Test
    public void payAndPayNoAdFailUnpaid() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty SKU sends nothing to the game. Without a client a real SKU fails with code 0, a
        // No product message and one toast.
        GooglePlayPurchasesPao.INSTANCE.pay("", null);
        assertTrue(game.isEmpty());
        GooglePlayPurchasesPao.INSTANCE.pay("coins", null);
        assertEquals("GOOGLE_PAY_CALLBACK {\"code\":\"0\",\"msg\":\"No product\",\"list\":[\"coins\"]}", game.get(0));
        assertEquals(1, ShadowToast.shownToastCount());
        usePaidClient("x", 0);
        // With the paid client, paying reports code 0 with an unknown result code in the message.
        GooglePlayPurchasesPao.INSTANCE.pay("coins", null);
        assertTrue(game.get(1).contains("\"code\":\"0\",\"msg\":\"got unknown resultCode: 4_"));
        // payNoAd fails with the purchase-failed toast and leaves no-ads off.
        plugin().payNoAd();
        assertEquals(App.get().getString(R.string.google_purchases_purchase_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(plugin().isNoAd());
    }

    @Test
    public void restoreAndCheckIsPaidUnpaid() {
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        // Restoring with nothing owned answers the game with code 1 and an empty list, and sends
        // result 0 for request 9009.
        assertEquals(Arrays.asList("GOOGLE_PAY_RESTORE_CALLBACK {\"code\":\"1\",\"msg\":\"\",\"list\":[]}"), game);
        assertEquals(Arrays.asList(0), noAdResults);
        // Nothing is owned, so remove_ads is unpaid and isAllow is true.
        assertFalse(GooglePlayPurchasesPao.INSTANCE.checkIsPaid("remove_ads"));
        assertTrue(GooglePlayPurchasesPao.INSTANCE.isAllow());
    }

    @Test
    public void sevenDayNoAdsLastsSevenDaysAndOnlyUnverifiedInDebug() throws Exception {
        // A 7-day purchase made 8 days ago has run out, so it is not paid even in debug.
        usePaidClient("remove_ads_7days", System.currentTimeMillis() - 8 * DAY);
        App.get().debug = true;
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        assertFalse(GooglePlayPurchasesPao.INSTANCE.checkIsPaid("remove_ads_7days"));

        // Bought one day ago it is within its 7 days. In debug it counts as paid, turns no-ads on,
        // makes isAllow false and sends result 1.
        usePaidClient("remove_ads_7days", System.currentTimeMillis() - DAY);
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        assertTrue(GooglePlayPurchasesPao.INSTANCE.checkIsPaid("remove_ads_7days"));
        assertTrue(plugin().isNoAd());
        assertFalse(GooglePlayPurchasesPao.INSTANCE.isAllow());
        assertEquals(Arrays.asList(0, 1), noAdResults);

        // Outside debug the same purchase is not counted, and result 0 is sent again.
        App.get().debug = false;
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        assertFalse(GooglePlayPurchasesPao.INSTANCE.checkIsPaid("remove_ads_7days"));
        assertEquals(Arrays.asList(0, 1, 0), noAdResults);
    }

    @Test
    public void skuDetailsReachTheGame() throws Exception {
        // A null list still answers the game with an empty detail list. With the paid client each
        // requested SKU comes back with its price as sku/price JSON.
        GooglePlayPurchasesPao.INSTANCE.getSkuDetails(null);
        usePaidClient("x", 0);
        GooglePlayPurchasesPao.INSTANCE.getSkuDetails(Arrays.asList("coins"));
        assertEquals(Arrays.asList("GOOGLE_PAY_GET_DETAIL_CALLBACK []",
                "GOOGLE_PAY_GET_DETAIL_CALLBACK [{\"sku\":\"coins\",\"price\":\"$1\"}]"), game);
    }
}
