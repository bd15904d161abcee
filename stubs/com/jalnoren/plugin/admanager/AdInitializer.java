/*
 * Stand-in for the ad SDK set-up, which this app does not contain: there is no SDK to set up; the
 * call is only written to AdController.calls.
 */
package com.jalnoren.plugin.admanager;

import com.ralbetec.jalnoren.ad.core.AdController;

public class AdInitializer {
    public static void init() {
        AdController.calls.add("AdInitializer.init");
    }
}
