// Stand-in for the WifiUtils library (not served by any registry): only the members this app calls.
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

/**
 * Joins a WPA network through WifiManager (the pre-Android-10 way): adds the configuration,
 * enables it, then waits until the phone reports that SSID or the timeout passes. The result is
 * reported on the main thread.
 */
public class WifiUtils {
    private static final long POLL_MS = 500;
    private final Context mContext;
    private String mSsid;
    private String mPassword;
    private long mTimeout = 30000;
    private ConnectionSuccessListener mListener;

    private WifiUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        mSsid = ssid;
        mPassword = password;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        mTimeout = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        final WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || (!wifi.isWifiEnabled() && !wifi.setWifiEnabled(true))) {
            report(main, ConnectionErrorCode.COULD_NOT_ENABLE_WIFI);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + mSsid + "\"";
        if (mPassword == null || mPassword.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + mPassword + "\"";
        }
        // Unlike WifiUtils, which on Android 10 and later asks for the network with a network
        // specifier, this stub always goes through addNetwork. For apps targeting Android 10 or
        // later, that call always returns -1, so start reports COULD_NOT_CONNECT there.
        int id = wifi.addNetwork(config);
        if (id == -1 || !wifi.enableNetwork(id, true)) {
            report(main, ConnectionErrorCode.COULD_NOT_CONNECT);
            return;
        }
        wifi.reconnect();
        final long deadline = SystemClock.uptimeMillis() + mTimeout;
        main.post(new Runnable() {
            @Override
            public void run() {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null && config.SSID.equals(info.getSSID())) {
                    if (mListener != null) mListener.success();
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    if (mListener != null) mListener.failed(ConnectionErrorCode.TIMEOUT_OCCURRED);
                } else {
                    main.postDelayed(this, POLL_MS);
                }
            }
        });
    }

    private void report(Handler main, ConnectionErrorCode code) {
        main.post(() -> {
            if (mListener != null) mListener.failed(code);
        });
    }
}
