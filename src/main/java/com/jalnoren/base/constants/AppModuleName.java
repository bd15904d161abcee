/*
 * String constants naming the ad manager and Google Play purchases modules.
 */
package com.jalnoren.base.constants;

public class AppModuleName {
    public static final String AD_AdManager = "AD_AdManager";
    public static final String GooglePlayPurchases = "GooglePlayPurchases";
}
