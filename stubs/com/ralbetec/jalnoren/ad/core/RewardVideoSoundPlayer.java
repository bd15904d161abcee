/*
 * Stand-in for the ad service's reward video sound, which this app does not contain: plays none;
 * a stop request is only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

public class RewardVideoSoundPlayer {
    public static final RewardVideoSoundPlayer INSTANCE = new RewardVideoSoundPlayer();

    public void stopSound() {
        AdController.calls.add("stopRewardVideoSound");
    }
}
