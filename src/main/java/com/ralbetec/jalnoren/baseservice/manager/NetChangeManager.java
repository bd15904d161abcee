/*
 * A singleton receiver, created on first use, keeps a list of listeners. On each broadcast it
 * reads the active network afresh and passes the network's type to a snapshot of that list.
 */
package com.ralbetec.jalnoren.baseservice.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears connectivity changes and tells every listener, with the new network type
 * (ConnectivityManager.TYPE_*, or -1 with no network). The app registers it for
 * ConnectivityManager.CONNECTIVITY_ACTION.
 */
public class NetChangeManager extends BroadcastReceiver {
    private static NetChangeManager instance;
    private final List<NetWorkChangeListener> listeners = new ArrayList<>();

    public interface NetWorkChangeListener {
        void onNetChange(Context context, Intent intent, int state);
    }

    /**
     * Synchronized so that two threads calling at once can't create two instances.
     */
    public static synchronized NetChangeManager getInstance() {
        if (instance == null) {
            instance = new NetChangeManager();
        }
        return instance;
    }

    public void addListener(NetWorkChangeListener listener) {
        // Adding the same listener again, as judged by equals, has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the value is -1; with Wi-Fi active it is
        // ConnectivityManager.TYPE_WIFI, which is 1.
        int state = manager.getActiveNetworkInfo() == null ? -1 : manager.getActiveNetworkInfo().getType();
        // Iterates over a copy, so a listener can add listeners during its callback without a
        // ConcurrentModificationException.
        for (NetWorkChangeListener listener : new ArrayList<>(listeners)) {
            listener.onNetChange(context, intent, state);
        }
    }
}
