/*
 * Keeps string values per platform in one private preferences file, one entry per platform holding
 * that platform's keys as JSON text. Each write reads the entry, changes it and writes it all
 * back. The methods are synchronized so two calls can't interleave and lose a change.
 */
package com.jalnoren.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A key chain for each platform (engine) that asks, kept in preferences: one entry per platform
 * holding its keys and values as a JSON object.
 */
public class KeyChainProxy {
    private static final KeyChainProxy INSTANCE = new KeyChainProxy();

    public static KeyChainProxy get() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // A file apart from PlatformSystem's platform_key_chain, so the two key chains never see
        // each other's keys.
        return App.get().getSharedPreferences("a_key_chain", Context.MODE_PRIVATE);
    }

    private JSONObject chain(String platform) {
        try {
            // A platform with no entry, or an entry that isn't JSON object text, reads as empty;
            // the next write then replaces it.
            return new JSONObject(sp().getString(platform, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void platformPutExtra(String key, String value, String platform) {
        JSONObject chain = chain(platform);
        try {
            chain.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sp().edit().putString(platform, chain.toString()).apply();
    }

    public synchronized String platformGetExtra(String key, String defValue, String platform) {
        return chain(platform).optString(key, defValue);
    }

    public synchronized void platformRemoveKey(String key, String platform) {
        JSONObject chain = chain(platform);
        chain.remove(key);
        sp().edit().putString(platform, chain.toString()).apply();
    }

    /**
     * Every platform's key chain: {"platform": {"key": "value"}}.
     */
    public synchronized String getAllData() {
        JSONObject all = new JSONObject();
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            try {
                // Each entry is read again through chain, so an unreadable one appears as {}.
                all.put(entry.getKey(), chain(entry.getKey()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return all.toString();
    }
}
