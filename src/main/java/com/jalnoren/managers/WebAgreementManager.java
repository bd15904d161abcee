package com.jalnoren.managers;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.json.JSONArray;

/**
 * The agreement pages, opened in CommonWebViewActivity at the addresses the manifest's meta-data
 * sets, and the facts that the privacy page shows: the app's plug-ins and permissions.
 */
public class WebAgreementManager {

    /**
     * The names of the registered app modules, as a JSON array.
     */
    public static String getPlugins() {
        return new JSONArray(AppModuleManager.get().getModuleNames()).toString();
    }

    /**
     * The permissions the app asks for in its manifest, as a JSON array.
     */
    public static String getPermission() {
        JSONArray permissions = new JSONArray();
        try {
            PackageInfo info = App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    permissions.put(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions.toString();
    }

    public static boolean toPrivacyAgreementV(Activity activity) {
        return open(activity, "PRIVACY_AGREEMENT_URL", false);
    }

    public static boolean toPrivacyAgreementH(Activity activity) {
        return open(activity, "PRIVACY_AGREEMENT_URL", true);
    }

    public static boolean toUserAgreementV(Activity activity) {
        return open(activity, "USER_AGREEMENT_URL", false);
    }

    public static boolean toUserAgreementH(Activity activity) {
        return open(activity, "USER_AGREEMENT_URL", true);
    }

    public static void showInternationalAgreement(Activity activity) {
        open(activity, "INTERNATIONAL_AGREEMENT_URL", !App.get().isScreenVertical);
    }

    /**
     * Opens the page in landscape unless the app is vertical; false when there is no activity or
     * address.
     */
    public static boolean toAgreement(Activity activity, String url, String title) {
        if (activity == null || url == null || url.isEmpty()) {
            return false;
        }
        CommonWebViewActivity.start(activity, url, title, !App.get().isScreenVertical);
        return true;
    }

    private static boolean open(Activity activity, String urlSetting, boolean landscape) {
        String url = App.get().METADATA.getString(urlSetting, "");
        if (activity == null || url.isEmpty()) {
            return false;
        }
        CommonWebViewActivity.start(activity, url, "", landscape);
        return true;
    }
}
