package org.prirelio.sjcam.zone.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.prirelio.sjcam.zone.utils.NetUtils;

/**
 * Watches the network: tells the listener each time the connection comes or goes
 * ({@link #STATE_CONNECTED} or {@link #STATE_DISCONNECTED}).
 */
public class SNetWorkConnHelper {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    public interface OnNetWorkConnListener {
        void onNetWorkConnListener(int state);
    }

    private BroadcastReceiver mReceiver;
    private int mLastState = -1;

    /**
     * Starts watching; the listener hears the current state once at the start, then each change.
     */
    @SuppressWarnings("deprecation")
    public void listener(Context context, final OnNetWorkConnListener listener) {
        if (mReceiver != null || context == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int state = NetUtils.isNetworkAvailable(ctx) ? STATE_CONNECTED : STATE_DISCONNECTED;
                if (state != mLastState) {
                    mLastState = state;
                    if (listener != null) {
                        listener.onNetWorkConnListener(state);
                    }
                }
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unListener(Context context) {
        if (mReceiver != null && context != null) {
            try {
                context.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mReceiver = null;
        mLastState = -1;
    }
}
