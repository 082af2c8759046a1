/*
 * Turns system connectivity broadcasts into callbacks to one listener. listener() registers a
 * receiver on the application context, and unListener() removes it. On each broadcast the receiver
 * reads the current Wi-Fi state from the system services rather than from the intent. A WifiState
 * registers at most one receiver at a time.
 */
package org.prirelio.sjcam.zone.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Watches the Wi-Fi link of a camera screen: the listener hears each change, with the SSID of
 * the network when connected.
 */
public class WifiState {

    public interface WifiStateListener {
        void onWifiStateChange(boolean isConnected, String ssid);
    }

    private final Context mContext;
    private BroadcastReceiver mReceiver;

    public WifiState(Context context) {
        // The application context keeps the receiver from holding on to an activity, but callers
        // must still call unListener or the receiver stays registered.
        mContext = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public void listener(final WifiStateListener listener) {
        // Removes the receiver of an earlier call, so only the newest listener hears changes.
        unListener();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener == null) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Both filtered actions lead here, so a single change can reach the listener more
                // than once with the same values.
                boolean connected = info != null && info.isConnected();
                String ssid = null;
                if (connected) {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
                    if (wifiInfo != null && wifiInfo.getSSID() != null) {
                        // getSSID wraps a readable name in double quotes; for example, "Cam_01" in
                        // quotes becomes Cam_01.
                        ssid = wifiInfo.getSSID().replace("\"", "");
                    }
                }
                listener.onWifiStateChange(connected, ssid);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unListener() {
        if (mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is no
                // longer registered.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
            mReceiver = null;
        }
    }
}
