/*
 * Stand-in for the international rewarded-video plug-in (ad SDK), which this app does not contain:
 * no video is ever ready and playing does nothing.
 */
package com.jalnoren.plugins.pao;

public class RewardedVideoPao {
    public static boolean isPlayRewardedVideo() {
        return false;
    }

    public static void playRewardedVideo() {
    }
}
