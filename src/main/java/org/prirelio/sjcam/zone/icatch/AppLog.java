/*
 * Wraps android.util.Log so that camera code logs only when BuildConfig.DEBUG is set; in a release
 * build each call does nothing.
 */
package org.prirelio.sjcam.zone.icatch;

import android.util.Log;

import org.prirelio.sjcam.zone.BuildConfig;

/**
 * The camera code's log, silent in release builds.
 */
public class AppLog {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null", so a null message never
            // reaches Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
