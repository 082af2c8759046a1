package com.alvaza.utils;

import com.alvaza.base.lib.utils.LogUtil;

/**
 * The engine's log: debug and info go through LogUtil's debug switch, warnings and errors always
 * reach android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
