package com.sina.sinalivesdk.util;

import android.util.Log;

/**
 * Log of the live-IM client; debug lines only when enabled.
 */
public class LiveLogger {
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
