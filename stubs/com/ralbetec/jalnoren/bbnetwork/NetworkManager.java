/*
 * Small replacement for the network library's header info, which this app does not contain: the
 * app's and the device's facts that requests carry, as JSON.
 */
package com.ralbetec.jalnoren.bbnetwork;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnoren.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    public String getHeadInfo() {
        return headInfo().toString();
    }

    /** Only the given keys of the header info; unknown keys are left out. */
    public String getBaseHeadInfo(String... keys) {
        JSONObject all = headInfo();
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            try {
                picked.putOpt(key, all.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return picked.toString();
    }

    @SuppressWarnings("deprecation")
    private JSONObject headInfo() {
        App app = App.get();
        JSONObject json = new JSONObject();
        try {
            json.put("package", app.getPackageName());
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                json.put("versionName", info.versionName).put("versionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Locale locale = Locale.getDefault();
            json.put("channel", app.channel)
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("sdkInt", Build.VERSION.SDK_INT)
                    .put("language", locale.getLanguage())
                    .put("country", locale.getCountry())
                    .put("screenWidth", App.getPhoneConf().getWidth())
                    .put("screenHeight", App.getPhoneConf().getHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
