package com.ralbetec.jalnoren.baseservice.net;

import com.jalnoren.app.App;

/**
 * The base addresses of the app's servers, set in the manifest's meta-data.
 */
public class BBNetWorkHelper {
    public static String getAccountBaseUrl() {
        return App.get().METADATA.getString("ACCOUNT_BASE_URL", "");
    }

    public static String getCommonBaseUrl() {
        return App.get().METADATA.getString("COMMON_BASE_URL", "");
    }
}
