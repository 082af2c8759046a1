package com.alvaza.internal.editor.utils;

import com.alvaza.base.lib.utils.LogUtil;

/**
 * Log of the editor core: warnings and errors always, debug lines only with the debug switch.
 */
public final class LogUtils2 {
    private LogUtils2() {
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
