package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * The device and app facts that the game asks for, and the device key chain (kept in its own
 * preferences, apart from the game's preferences).
 */
public class PlatformSystem {
    private static final String KEY_CHAIN_SP = "platform_key_chain";

    /**
     * Closes the app's activities and ends the process.
     */
    public static void exit() {
        Activity activity = App.get().mainActivity != null ? App.get().mainActivity : App.get().getCurAct();
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    public static boolean getDebug() {
        return App.get().debug;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The device, system, screen and app facts as one JSON object.
     */
    public static String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", getDeviceModel());
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("language", getLanguage());
            info.put("country", getCountry());
            info.put("width", App.getPhoneConf().getWidth());
            info.put("height", App.getPhoneConf().getHeight());
            info.put("isTablet", isTablet());
            info.put("packageName", getPackageName());
            info.put("versionName", getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public static String getVersionName() {
        try {
            return App.get().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address, else what the Wi-Fi service reports; "" when unknown.
     */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
            WifiManager wifi = (WifiManager) App.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTablet() {
        int size = App.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getPackageName() {
        return App.get().getPackageName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The SIM's operator name; "" without a SIM.
     */
    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm == null ? null : tm.getSimOperatorName();
        return carrier == null ? "" : carrier;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The old device id: the IMEI where the system still gives it to apps, else the Android id.
     */
    public static String getDeviceId() {
        String id = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                id = null;
            }
        }
        return id == null || id.isEmpty() ? getAndroidId() : id;
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public static synchronized String getGUID() {
        String guid = SpUtil.getString("PLATFORM_GUID", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            SpUtil.putString("PLATFORM_GUID", guid);
        }
        return guid;
    }

    /**
     * The external storage's size in bytes; "0" when it is not mounted.
     */
    public static String getSDTotalSize() {
        StatFs stat = sdStat();
        return stat == null ? "0" : String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getSDAvailableSize() {
        StatFs stat = sdStat();
        return stat == null ? "0" : String.valueOf(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    /**
     * The external storage's path; "" when it is not mounted.
     */
    public static String getSDCardPath() {
        return sdMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    public static void setKeyChain(String key, String value) {
        keyChain().edit().putString(key, value).apply();
    }

    public static String getKeyChain(String key) {
        return keyChain().getString(key, "");
    }

    public static void deleteKeyChain(String key) {
        keyChain().edit().remove(key).apply();
    }

    /**
     * The ad data of that kind, from the ad-system plug-in.
     */
    public static String getADData(String kind) {
        return BBAdSystemPao.getADData(kind);
    }

    /**
     * The ad plugin's default (self) ad data for that kind.
     */
    public static String getDefaultData(String kind) {
        return AdManagerPao.getDefaultSelfAdData(kind);
    }

    public static void requestAdList(String type) {
        AdManagerPao.requestAdList(type);
    }

    public static void handleLocalData(String type) {
        GoogleAdPao.handleLocalData(type);
    }

    /**
     * The age group the app is made for: the APP_AGE setting.
     */
    public static String getAppAge() {
        return App.get().METADATA.getString("APP_AGE", "");
    }

    /**
     * The age reported to analytics: the AGE_4_UMENG setting, else the app's age group.
     */
    public static String getAge4Umeng() {
        return App.get().METADATA.getString("AGE_4_UMENG", getAppAge());
    }

    /**
     * The language group of the game's content: the LANG_GROUP setting, else the device's language.
     */
    public static String getLangGroup() {
        return App.get().METADATA.getString("LANG_GROUP", getLanguage());
    }

    /**
     * Opens the web navigator, the WEB_NAVIGATOR_URL setting, in CommonWebViewActivity in the app's
     * own orientation. Its one caller gives no url or type.
     */
    public static void openWebNavigator(String url, int type) {
        String page = App.get().METADATA.getString("WEB_NAVIGATOR_URL", "");
        if (page.isEmpty()) {
            return;
        }
        Context context = App.get().getCurAct() != null ? App.get().getCurAct() : App.get();
        CommonWebViewActivity.start(context, page, "", !App.get().isScreenVertical);
    }

    public static void showParentCenter() {
        ParentCenterPao.showParentCenter();
    }

    public static void showVerify(int kind, String place) {
        ParentCenterPao.showVerify(kind, place);
    }

    public static boolean isOpenLocalBox() {
        return BoxPao.isOpenLocalBox();
    }

    public static void openLocalBox() {
        BoxPao.openLocalBox();
    }

    private static SharedPreferences keyChain() {
        return App.get().getSharedPreferences(KEY_CHAIN_SP, Context.MODE_PRIVATE);
    }

    private static boolean sdMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static StatFs sdStat() {
        if (!sdMounted()) {
            return null;
        }
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
