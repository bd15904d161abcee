package com.jalnoren.ad;

/**
 * Listener a caller hands to the open-screen ad when it is shown, for the ad's events. The ad
 * plugin passes it on to the ad service; the app itself calls none of its members.
 */
public interface BBADSplashActionListener {
}
