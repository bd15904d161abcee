/*
 * Stand-in for the box plug-in (the local box and the little train's blacklist), which this app
 * does not contain: the local box is never open and the calls do nothing.
 */
package com.jalnoren.plugins.pao;

public class BoxPao {
    public static void updateBlackListWithLittleTrain(String data) {
    }

    public static boolean isOpenLocalBox() {
        return false;
    }

    public static void openLocalBox() {
    }
}
