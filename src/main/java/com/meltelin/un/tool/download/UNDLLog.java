package com.meltelin.un.tool.download;

import android.util.Log;

/**
 * Log of the download queue; prints only in debug mode.
 */
public class UNDLLog {
    public static boolean isDebug = false;

    /**
     * @param level 0 info, 1 warning, 2 error, 3 debug
     */
    public static void debug_print(int level, String tag, String msg) {
        if (!isDebug) {
            return;
        }
        switch (level) {
            case 1:
                Log.w(tag, msg);
                break;
            case 2:
                Log.e(tag, msg);
                break;
            case 3:
                Log.d(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
