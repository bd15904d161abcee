/*
 * Stand-in for the Google ad plug-in, which this app does not contain: it holds no local ad data
 * to handle; the request is only written to AdController.calls.
 */
package com.jalnoren.plugins.pao;

import com.ralbetec.jalnoren.ad.core.AdController;

public class GoogleAdPao {
    public static void handleLocalData(String type) {
        AdController.calls.add("handleLocalData " + type);
    }
}
