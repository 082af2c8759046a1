/*
 * Wraps android.util.Log with a process-wide static flag: info, debug and verbose lines are
 * dropped until enableDebug(true), while warning and error lines are always written. Messages go
 * through String.valueOf, so a null message is logged as the text null.
 */
package com.alvaza.base.lib.utils;

import android.util.Log;

/**
 * Log wrapper of the engine: debug and info lines are written only after enableDebug(true).
 */
public class LogUtil {
    private static boolean debug = false;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** An error line under the engine's own tag. */
    public static void e(String msg) {
        Log.e("AlvaZa", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
