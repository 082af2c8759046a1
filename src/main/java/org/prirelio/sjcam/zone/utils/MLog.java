/*
 * Writes to logcat only when BuildConfig.DEBUG is true, under the tag "Zone" unless logE is given
 * its own. A null message is logged as "null".
 */
package org.prirelio.sjcam.zone.utils;

import android.util.Log;

import org.prirelio.sjcam.zone.BuildConfig;

/**
 * Debug logging, silent in release builds.
 */
public class MLog {

    private static final String TAG = "Zone";

    public static void log(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logE(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
