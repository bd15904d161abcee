/*
 * Stand-in for the ad service's home-page ad loader, which this app does not contain: loads
 * nothing; the request is only written to AdController.calls.
 */
package com.ralbetec.jalnoren.ad.core;

public class HomePageAdLoader {
    public static final HomePageAdLoader INSTANCE = new HomePageAdLoader();

    public void load() {
        AdController.calls.add("homePageLoad");
    }
}
