package com.jalnoren.ad;

/**
 * Listener a caller hands to the open-screen ad preload, for the outcome of the request. The ad
 * plugin passes it on to the ad service; the app itself calls none of its members.
 */
public interface IADPollingRequestListener {
}
