/*
 * Stand-in for the account plug-in (game login and logout screens, bought-goods list, order sync),
 * which this app does not contain: nothing has been bought and nobody is signed in.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.utils.BBLogUtil;

public class AccountPao {
    private static final String TAG = "AccountPao";

    /** The goods the user has bought, as a JSON array: none. */
    public static String getVipGoodsListJson() {
        return "[]";
    }

    public static void sysInAppOrder(String data) {
        BBLogUtil.i(TAG, "no order server to sync with: " + data);
    }

    public static void showGameLogin() {
        BBLogUtil.i(TAG, "no game login screen in this app");
    }

    public static void showLogout() {
        BBLogUtil.i(TAG, "no logout screen in this app");
    }
}
