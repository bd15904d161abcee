/*
 * Stand-in for the parent-center plug-in (parent center, parent verification, feedback, traffic
 * protection), which this app does not contain: its pages do not open and traffic protection is
 * off (0).
 */
package com.jalnoren.plugins.pao;

public class ParentCenterPao {
    public static void showParentCenter() {
    }

    public static void showVerify(int kind, String place) {
    }

    public static void openFeedback(String data) {
    }

    public static int getTrafficProtectionState() {
        return 0;
    }
}
