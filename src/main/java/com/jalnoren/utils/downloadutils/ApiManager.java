package com.jalnoren.utils.downloadutils;

import com.jalnoren.app.App;

/**
 * Server addresses, settings in the manifest's meta-data.
 */
public class ApiManager {

    /**
     * The page where a member asks to cancel a membership order; "" when not set.
     */
    public static String getRefundDomain() {
        return App.get().METADATA.getString("REFUND_URL", "");
    }
}
