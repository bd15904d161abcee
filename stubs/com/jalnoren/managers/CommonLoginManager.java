/*
 * Stand-in for the sign-in screens (login and password dialogs of the account SDK), which this app
 * does not contain: it only notes the request; nobody is signed in.
 */
package com.jalnoren.managers;

import android.app.Activity;

import com.jalnoren.utils.BBLogUtil;

public class CommonLoginManager {
    private static final String TAG = "CommonLoginManager";

    public static void showLogin(Activity activity, int style, String gotoUrl, String locationName) {
        BBLogUtil.i(TAG, "no login screen in this app (style " + style + ", " + locationName + ")");
    }

    public static void showSetupPasswordDialog(int style) {
        BBLogUtil.i(TAG, "no password screen in this app");
    }

    public static void showModifyPasswordDialog(int style) {
        BBLogUtil.i(TAG, "no password screen in this app");
    }
}
