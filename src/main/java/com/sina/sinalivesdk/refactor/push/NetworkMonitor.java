/*
 * Tracks whether the device is offline, on Wi-Fi or on another connection by reading
 * ConnectivityManager's active network into state and currentType. The constructor reads it once.
 * start registers a ConnectivityReceiver for connectivity broadcasts and stop unregisters it, and
 * the receiver field makes repeated calls to either do nothing. Listeners are kept in a
 * package-visible copy-on-write list.
 */
package com.sina.sinalivesdk.refactor.push;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current network state (none, Wi-Fi, mobile) and tells its listeners when it changes.
 */
public class NetworkMonitor {
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    /**
     * Copy-on-write, so an iteration works on a snapshot that concurrent addListener calls do not
     * change.
     */
    final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    private ConnectivityReceiver receiver;
    int state = STATE_NONE;
    /**
     * Connection type last read from the system (ConnectivityManager.TYPE_*, -1 for none).
     */
    int currentType = -1;

    public NetworkMonitor(Context context) {
        // The application context is kept, so the monitor holds no activity; the receiver is
        // registered and unregistered on this same context.
        this.context = context.getApplicationContext();
        updateState(currentType);
    }

    public void start() {
        // A second start while registered does nothing, so the receiver is never registered twice.
        if (receiver == null) {
            receiver = new ConnectivityReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    public int getState() {
        return state;
    }

    /**
     * Reads the active connection again; lastType is the type seen before.
     */
    void updateState(int lastType) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing service, no active network or a network that is not yet connected all count as
        // none.
        if (info == null || !info.isConnected()) {
            currentType = -1;
            state = STATE_NONE;
        } else {
            currentType = info.getType();
            // Any connected type other than Wi-Fi, such as Ethernet, is treated as mobile.
            state = currentType == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
        }
    }
}
