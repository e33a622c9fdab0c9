/*
 * Tracks connectivity changes through one shared receiver and passes each change on to registered
 * listeners. Callers get the shared object from getInstance, add listeners, then call register
 * with a context so the system delivers connectivity broadcasts; unregister stops them. Each
 * broadcast re-reads the active network, updates the static isWifiConnected flag and calls onNone,
 * onMobile or onWIFI on the listeners in the order they were added.
 */
package com.norlavio.menya.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state receiver
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Created lazily by getInstance; register and unregister pass this field directly, so
     * getInstance must have run first.
     */
    private static NetworkStateReceiver instance;
    private ConnectivityManager connectivityManager;
    private List<NetworkStateListener> listeners = new ArrayList<>();

    /**
     * Written on each broadcast that has an active network; left unchanged when there is none.
     */
    public static boolean isWifiConnected = false;

    public static NetworkStateReceiver getInstance() {
        if (instance == null)
            instance = new NetworkStateReceiver();
        return instance;
    }

    public static void register(Context context) {
        context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(instance);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cached on the first broadcast, because the receiver has no context before onReceive.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            int activeNetInfoType = activeNetInfo.getType();
            isWifiConnected = activeNetInfoType == ConnectivityManager.TYPE_WIFI;

            for (NetworkStateListener listener : listeners) {
                // A negative type sends onNone; types other than mobile and Wi-Fi match no case
                // and notify nothing.
                if (activeNetInfoType < 0) {
                    listener.onNone();
                    continue;
                }

                switch (activeNetInfoType) {
                    case ConnectivityManager.TYPE_MOBILE:
                        listener.onMobile();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        listener.onWIFI();
                        break;
                }
            }
        } else {
            for (NetworkStateListener listener : listeners)
                listener.onNone();
        }
    }

    /**
     * Returns this so that calls can be chained. One added twice is notified twice.
     */
    public NetworkStateReceiver addListener(NetworkStateListener listener) {
        listeners.add(listener);
        return this;
    }

    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateListener {
        void onNone();

        void onMobile();

        void onWIFI();
    }

}
