/*
 * Checks system handler routes that answer at once: device facts, shared preferences and key
 * chains, app metadata, permissions, settings pages, the screen-capture flag and exit. route, data
 * and code wrap RouteManager.route with the "cocos2dx" caller, and RouteBridgeHttpTest reuses
 * route and code. expect walks flat triples of action, params and data through data, so each case
 * must also answer code 0. Device and storage state comes from Robolectric shadows, set just
 * before the calls that read them.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouteBridgeTest {

    static JSONObject route(String action, String params) throws Exception {
        return new JSONObject(RouteManager.route("cocos2dx", "system", action, params));
    }

    static String data(String action, String params) throws Exception {
        JSONObject reply = route(action, params);
        // Any non-zero code fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
        return reply.getString("data");
    }

    static int code(String action, String params) throws Exception {
        return route(action, params).getInt("code");
    }

    /** (action, params, data) triples, each with code 0. */
    static void expect(String... cases) throws Exception {
        // The case count must be a multiple of three, or cases[i + 2] goes out of bounds.
        for (int i = 0; i < cases.length; i += 3) {
            assertEquals(cases[i], cases[i + 2], data(cases[i], cases[i + 1]));
        }
    }

    @Test
    public void deviceQueries() throws Exception {
        shadowOf(App.get().getSystemService(TelephonyManager.class)).setSimOperatorName("Acme");
        // The Android id set here is what getAndroidId, getOldDeviceId and getNewDeviceId all
        // return.
        Settings.Secure.putString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(Build.MODEL, new JSONObject(data("getDeviceInfo", null)).getString("model"));
        expect("getLanguage", null, "en", "getCountry", null, "US",
                "getVersionName", null, "8.63.00.00", "getPackageName", null, "com.ralbetec.jalnoren.kitchen",
                "getDeviceModel", null, Build.MODEL, "getCarrier", null, "Acme", "getAndroidId", null, "a1b2",
                "getOldDeviceId", null, "a1b2", "getNewDeviceId", null, "a1b2", "getDebug", null, "false",
                "isTablet", null, "false");
        // Comparing with a second call shows the GUID stays the same between calls.
        expect("getGUID", null, data("getGUID", null));
        // The xlarge qualifier is what turns isTablet to "true".
        RuntimeEnvironment.setQualifiers("xlarge");
        expect("isTablet", null, "true");

        // With storage removed, the total size is "0" and the path empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        expect("getSDTotalSize", null, "0", "getSDCardPath", null, "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 total, 20 free and 10 available blocks: the total is 100 blocks times BLOCK_SIZE,
        // and the available size uses the 10, not the 20.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        expect("getSDTotalSize", null, String.valueOf(100L * ShadowStatFs.BLOCK_SIZE),
                "getSDCardAvailaleSize", null, String.valueOf(10L * ShadowStatFs.BLOCK_SIZE),
                "getSDCardPath", null, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    @Test
    public void storage() throws Exception {
        // After removal, getSharedPreferences answers an empty string.
        expect("setSharedPreferences", "{key:'k',value:'v'}", "",
                "getSharedPreferences", "{key:'k'}", "v",
                "removeSharedPreferences", "{key:'k'}", "",
                "getSharedPreferences", "{key:'k'}", "");

        // Values are written straight into the preference file that getStringForKey reads.
        App.get().getSharedPreferences("jalnoren_sp", 0).edit().putInt("n", 5).putLong("l", 9L).putFloat("f", 1.5f)
                .putBoolean("b", true).putString("s", "x").commit();
        String get = "getStringForKey";
        // parmType is matched regardless of case ("INT", "long"), the float 1.5 reads as "double",
        // and no parmType reads a string.
        expect(get, "{key:'n',parmType:'INT'}", "5", get, "{key:'l',parmType:'long'}", "9", get, "{key:'f',parmType:'double'}", "1.5",
                get, "{key:'b',parmType:'boolean'}", "true", get, "{key:'s'}", "x");
        // An unknown parmType gives an empty reply string instead of JSON.
        assertEquals("", RouteManager.route("cocos2dx", "system", "getStringForKey", "{key:'s',parmType:'list'}"));

        // An empty value is rejected with code 3.
        assertEquals(3, code("setKeyChain", "{key:'t',value:''}"));
        expect("setKeyChain", "{key:'t',value:'secret'}", "",
                "getKeyChain", "{key:'t'}", "secret",
                "deleteKeyChain", "{key:'t'}", "",
                "getKeyChain", "{key:'t'}", "");

        expect("setAKeyChain", "{key:'a',value:'1'}", "",
                "getAKeyChain", "{key:'a'}", "1");
        // Entries are kept per caller: "u3d" does not see the key set by "cocos2dx", and
        // getAllAKeyChain groups them by caller.
        assertEquals("", new JSONObject(RouteManager.route("u3d", "system", "getAKeyChain", "{key:'a'}")).getString("data"));
        expect("getAllAKeyChain", null, "{\"cocos2dx\":{\"a\":\"1\"}}",
                "removeAKeyChainKey", "{key:'a'}", "",
                "getAKeyChain", "{key:'a'}", "");

        for (String action : new String[]{"setSharedPreferences", "getSharedPreferences", "removeSharedPreferences",
                "getStringForKey", "getKeyChain", "deleteKeyChain", "setAKeyChain", "getAKeyChain", "removeAKeyChainKey", "getMetaData"}) {
            // An empty key gives code 3 for each of these routes.
            assertEquals(action, 3, code(action, "{key:''}"));
        }

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnorenkitchen://open?id=7"));
        // The manifest sends the link to MainActivity; once it is launched, getSchemeUrlParams
        // returns the query once and then an empty string.
        assertEquals(MainActivity.class.getName(), App.get().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        expect("getSchemeUrlParams", null, "id=7", "getSchemeUrlParams", null, "");
    }

    @Test
    public void appFacts() throws Exception {
        // METADATA is a Bundle, so values put here are read by getMetaData with the matching
        // parmType.
        Bundle meta = App.get().METADATA;
        meta.putInt("N", 7);
        meta.putLong("L", 8L);
        meta.putDouble("D", 2.5);
        String get = "getMetaData";
        expect(get, "{key:'CHANNEL'}", "google", get, "{key:'N',parmType:'int'}", "7", get, "{key:'L',parmType:'long'}", "8",
                get, "{key:'D',parmType:'double'}", "2.5", get, "{key:'INTERNATIONAL_APP',parmType:'boolean'}", "true",
                "getChannel", null, "google");
        // MODIFICATION_CHANNEL takes precedence over CHANNEL for getChannel.
        meta.putString("MODIFICATION_CHANNEL", "store2");
        expect("getChannel", null, "store2",
                "isInternationalApp", null, "true",
                "getBaseUrl", null, "https://api.example/",
                "getBaseUrl", "{type:'1'}", "https://account.example/",
                "getBaseUrl", "{type:'2'}", "https://package.example/",
                "getFrameworkCode", null, "8620000");
        JSONObject privacy = new JSONObject(data("getPrivacyProtocolInfo", null));
        // The width field carries the height from the phone config.
        assertEquals(String.valueOf(App.getPhoneConf().getHeight()), privacy.getString("width"));
        assertTrue(privacy.getString("permissions").contains("android.permission.INTERNET"));
        // The version from the params is stored under game2dversion.
        data("getGamePatchPath", "{version:'1.2'}");
        assertEquals("1.2", SpUtil.getString("game2dversion", ""));
    }

    @Test
    public void permissionsAndPages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A permissions value of '[]' makes the route request a full set, which includes
        // ACCESS_WIFI_STATE; an explicit list requests only those permissions.
        expect("requestPermissions", "{permissions:'[]'}", "");
        String[] all = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(all).contains("android.permission.ACCESS_WIFI_STATE"));
        expect("requestPermissions", "{permissions:['android.permission.CAMERA']}", "");
        assertEquals("[android.permission.CAMERA]", Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(App.get()).grantPermissions(all);
        expect("requestPermissions", null, "");
        // After everything is granted, the last recorded request has code 7007.
        assertEquals(7007, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Both actions open the app details settings page for this package.
        for (String action : new String[]{"jumpToPermissionPage", "jumpToApplicationSettingPage"}) {
            assertEquals(0, code(action, null));
            Intent intent = shadowOf(App.get()).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            assertEquals("package:com.ralbetec.jalnoren.kitchen", intent.getDataString());
        }

        expect("setPreventRecordingScreen", null, "");
        // setPreventRecordingScreen adds FLAG_SECURE to the window, and
        // clearPreventRecordingScreen removes it.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        expect("clearPreventRecordingScreen", null, "");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void exitAndTest() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        expect("test", null, "");
        // The test route shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // exit finishes the activity and kills this process, which ShadowProcess records.
        expect("exitGameForSuperApp", null, "", "exit", null, "");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // An unknown action returns an empty string rather than JSON.
        assertEquals("", RouteManager.route("cocos2dx", "system", "noSuchAction", null));
    }
}
