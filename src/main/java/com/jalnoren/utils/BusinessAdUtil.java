package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;

/**
 * Business pages that the game opens in the app.
 */
public class BusinessAdUtil {
    /** The active page's type whose address is the ACTIVE_PAGE_URL setting, not the caller's. */
    public static final String TYPE_SETTING_PAGE = "3";

    /**
     * Opens an active (H5) page in CommonWebViewActivity: the given url, or for type "3" the
     * address set in the manifest. False when there is no address.
     */
    public static boolean openActivePage(String type, String url, boolean landscape) {
        if (TYPE_SETTING_PAGE.equals(type)) {
            url = App.get().METADATA.getString("ACTIVE_PAGE_URL", "");
        }
        if (url == null || url.isEmpty()) {
            return false;
        }
        Context context = App.get().getCurAct() != null ? App.get().getCurAct() : App.get();
        CommonWebViewActivity.start(context, url, "", landscape);
        return true;
    }
}
