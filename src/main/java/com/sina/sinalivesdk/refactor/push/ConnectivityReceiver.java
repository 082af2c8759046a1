/*
 * On each connectivity broadcast, asks the NetworkMonitor to recompute its state from its current
 * type. When the state value differs, it notifies every listener with the old and new state. It
 * reads and writes the monitor's fields directly.
 */
package com.sina.sinalivesdk.refactor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class ConnectivityReceiver extends BroadcastReceiver {
    private NetworkMonitor monitor;
    
    ConnectivityReceiver(NetworkMonitor networkMonitor) {
        super();
        this.monitor = networkMonitor;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Taken before updateState overwrites monitor.state, so listeners receive the previous
            // value.
            int currentState = monitor.state;
            monitor.updateState(monitor.currentType);
            if (currentState != monitor.state) {
                for (NetworkChangeListener listener : monitor.listeners)
                    listener.onNetworkChanged(currentState, monitor.state);
            }
        }
    }
}
