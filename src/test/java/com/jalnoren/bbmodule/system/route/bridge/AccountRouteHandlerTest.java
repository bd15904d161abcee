/*
 * Exercises the account route handler through RouteManager.route with the "cocos2dx" caller,
 * reading the code or data field of each JSON reply. Before each test, CallNative.game is swapped
 * for a lambda that records every message sent back to the game. After each test, reset clears
 * that hook, the paid flag and the product table so no state leaks into the next test. login
 * writes an account into the "account" shared preferences, and routes that check the login then
 * see a signed-in user. The tests cover member facts, account actions and their game callbacks,
 * payment routes, and the agreement pages opened as web view intents.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.app.MainActivity;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugins.pao.PayViewPao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountRouteHandlerTest {
    /**
     * Kept in call order, because accountActions compares the whole list and any extra callback
     * would fail it.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void listen() {
        // The three parts are joined with "|", so an entry such as "UpdateAccountData||fail" means
        // the callback name came as context and the key was empty.
        CallNative.game = (context, key, json) -> messages.add(context + "|" + key + "|" + json);
    }

    @After
    public void reset() {
        // These three are statics, so they outlive a test method unless reset here.
        CallNative.game = null;
        AppGlobal.isHasBeenPaid = false;
        PayViewPao.PRODUCTS.clear();
    }

    /** Signs the stand-in account in, as only a test may. */
    public static void login(boolean member) {
        // members and membersOverdue get the same flag, so login(true) makes both the member and
        // the overdue checks answer "true", as the loop in userAndMemberFacts expects; commit
        // writes at once, so the next route call sees the account.
        App.get().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("accountId", "42").putBoolean("members", member).putBoolean("membersOverdue", member).commit();
    }

    private JSONObject reply(String action, String params) throws Exception {
        // params may be null, and the handler still answers with a JSON object holding code and
        // data.
        return new JSONObject(RouteManager.route("cocos2dx", "account", action, params));
    }

    private String data(String action, String params) throws Exception {
        return reply(action, params).getString("data");
    }

    private int code(String action, String params) throws Exception {
        return reply(action, params).getInt("code");
    }

    @Test
    public void userAndMemberFacts() throws Exception {
        // isMembers turns "true" from AppGlobal.isHasBeenPaid alone, while isRegularMembers stays
        // "false", so the two answers come from different sources.
        assertEquals("false", data("isMembers", null));
        AppGlobal.isHasBeenPaid = true;
        assertEquals("true", data("isMembers", null));
        assertEquals("false", data("isRegularMembers", null));

        login(true);
        assertEquals("42", new JSONObject(data("getUserInfo", null)).getString("accountId"));
        assertEquals("42", new JSONObject(data("getUserInfoForWeb", null)).getString("accountId"));
        assertEquals("42", data("getAccountId", null));
        assertEquals("true", data("isLogin", null));
        for (String action : new String[]{"isRegularMembers", "isSuperRegularMembers",
                "isRegularMembersOverdue", "isSuperRegularMembersOverdue"}) {
            assertEquals(action, "true", data(action, null));
        }
    }

    @Test
    public void accountActions() throws Exception {
        // An empty object gives code 1, and a token gives code 0.
        assertEquals(1, code("loginByTokenSign", "{}"));
        assertEquals(0, code("loginByTokenSign", "{\"token\":\"t\"}"));

        // While logged out, the route still returns code 0 but sends "UpdateAccountData||fail";
        // the call after login(false) sends "success".
        assertEquals(0, code("refreshUserInfo", null));
        login(false);
        code("refreshUserInfo", null);
        // The success callback carries a fixed escaped message, and the empty content goes to
        // CheckContentFail with "empty content".
        code("checkContent", "{\"content\":\"Mia\"}");
        code("checkContent", "{\"content\":\"\"}");
        // updateBabyInfo sends no game message, which is why messages holds exactly four entries;
        // getBabyInfoJson then returns the stored name, the birthday in milliseconds and the sex.
        assertEquals(0, code("updateBabyInfo", "{\"name\":\"Mia\",\"birthday\":1600000000000,\"sex\":1}"));
        assertEquals(List.of("UpdateAccountData||fail", "UpdateAccountData||success",
                "CheckContentSuccess||\u6210\u529f", "CheckContentFail||empty content"), messages);
        JSONObject baby = new JSONObject(data("getBabyInfoJson", null));
        assertEquals("Mia", baby.getString("name"));
        assertEquals(1600000000000L, baby.getLong("birthday"));
        assertEquals(1, baby.getInt("sex"));

        assertEquals(0, code("loginOut", null));
        assertEquals("false", data("isLogin", null));
    }

    @Test
    public void pay() throws Exception {
        // No productId gives code 3, an unknown product gives 2, and once product 7 is put under
        // the integer key 7 the string "7" from the params finds it and the call gives 0.
        assertEquals(3, code("inAppPurchase", "{}"));
        assertEquals(2, code("inAppPurchase", "{\"productId\":\"7\"}"));
        PayViewPao.PRODUCTS.put(7, PayMethodData.createPurchasingData("Pack", "7", "1.99", "sku7", 1,
                List.of("m1"), null, "1"));
        assertEquals(0, code("inAppPurchase", "{\"productId\":\"7\",\"isVerify\":false}"));

        // The object is left open so each call can close it with or without paySuccessTip; without
        // the tip showPay answers 3.
        String pay = "{\"payPlansId\":\"3\",\"payPlansPrice\":\"9.99\",\"payPlansName\":\"Year\"";
        assertEquals(3, code("showPay", pay + "}"));
        assertEquals(0, code("showPay", pay + ",\"paySuccessTip\":\"Thanks\"}"));
        assertEquals(0, code("getSkuDetails", null));
        assertEquals(3, code("sysInAppOrder", "{}"));
        assertEquals(0, code("sysInAppOrder", "{\"data\":\"{}\"}"));
        // None of the payment routes above marks BBPayHelper as paid.
        assertFalse(BBPayHelper.INSTANCE.isPaid());
    }

    private Intent opened(Activity activity, String action, String params) throws Exception {
        // The action is the assert message, so a failing route names itself;
        // getNextStartedActivity consumes the intent, and each call sees only its own page.
        assertEquals(action, 0, code(action, params));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertPage(Intent intent, String url, boolean landscape) {
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(CommonWebViewActivity.EXTRA_URL));
        // The default is the opposite of the expected value, so a missing extra always fails.
        assertEquals(landscape, intent.getBooleanExtra(CommonWebViewActivity.EXTRA_LANDSCAPE, !landscape));
    }

    @Test
    public void agreementsOpenTheirPages() throws Exception {
        // With no MainActivity set up yet, the route answers data "false" instead of opening a
        // page.
        assertEquals("false", data("showPrivacyAgreement", null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        String docs = "https://docs.example/";
        // isVertical true opens the page with landscape false; with no params it opens in
        // landscape.
        assertPage(opened(main, "showPrivacyAgreement", "{\"isVertical\":true}"), docs + "agreement/privacy.html", false);
        assertPage(opened(main, "showPrivacyAgreement", null), docs + "agreement/privacy.html", true);
        assertPage(opened(main, "showUserAgreement", "{\"isVertical\":true}"), docs + "agreement/user.html", false);
        assertPage(opened(main, "showUserAgreement", null), docs + "agreement/user.html", true);
        assertPage(opened(main, "showOverseaAgreement", null), docs + "agreement/international.html", true);
        assertPage(opened(main, "showPayServiceAgreement", null),
                docs + "OssFileCache/resources/agreement_template/PA202111230009.html", true);
        assertPage(opened(main, "showVipOrderOut", null), docs + "vip/refund.html", true);
        // The activity is driven through its end states so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
