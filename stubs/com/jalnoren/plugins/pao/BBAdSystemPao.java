/*
 * Stand-in for the ad-system plug-in (recommend-slot ads and their ad data), which this app does
 * not contain: there are no such ads, so none is shown and there is no ad data.
 */
package com.jalnoren.plugins.pao;

public class BBAdSystemPao {
    public static boolean showRecommendAd(String type) {
        return false;
    }

    public static String getADData(String kind) {
        return "";
    }
}
