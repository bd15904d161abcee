/*
 * Stand-in for the ad service's reward videos, which this app does not contain: none is ever
 * ready; a load request is only written to AdController.calls, and so is a show request, with
 * the thread it came on.
 */
package com.ralbetec.jalnoren.ad.core;

public class RewardVideoManager {
    public static final RewardVideoManager INSTANCE = new RewardVideoManager();

    public boolean isReady() {
        return false;
    }

    public void load() {
        AdController.calls.add("loadRewardVideo");
    }

    public void show(boolean showVideoSound, boolean isAdUnlockType) {
        AdController.calls.add("showRewardVideo " + showVideoSound + " " + isAdUnlockType + " on " + Thread.currentThread().getName());
    }
}
