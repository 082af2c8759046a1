/*
 * Abstract receiver for configuration-change broadcasts that delays the subclass's onChanged
 * callback by one second and runs it on the main thread; subclasses supply onChanged and register
 * the receiver themselves.
 */
package com.sr.uisdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * configutation改变监听,处理手机方向转换
 */
public abstract class ConfigReceiver extends BroadcastReceiver {
    private static final String TAG = "ConfigReceiver";
    /**
     * Bound to the main looper, so onChanged runs on the UI thread; each broadcast queues its own
     * message, so several quick changes each fire onChanged.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                onChanged();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "onReceive: " + action + " " + intent);
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // configation改变,延迟1秒通知
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public abstract void onChanged();
}
