// Stand-in for the Kwai (Kuaishou) OpenSDK (not served by any registry): only the members this app calls.
package com.kwai.opensdk.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
