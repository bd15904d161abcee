/*
 * Stand-in for the hot-fix plug-in, which this app does not contain: no patch service is asked
 * and there is no game patch.
 */
package com.jalnoren.plugins.pao;

public class HotFixPao {
    public static void startRequestServiceHotFixInfo() {
    }

    public static String getGamePatchPath() {
        return "";
    }
}
