/*
 * Stand-in for the shutdown plug-in, which this app does not contain: there is no host app to go
 * back to and no exit analytics; both calls are only logged.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.utils.BBLogUtil;

public class ShutdownPao {
    public static void exitGameForSuperApp() {
        BBLogUtil.i("ShutdownPao", "exitGameForSuperApp");
    }

    public static void setExitGameAnalysis(int type, String var1, String var2, String var3) {
        BBLogUtil.i("ShutdownPao", "setExitGameAnalysis " + type + " " + var1 + " " + var2 + " " + var3);
    }
}
