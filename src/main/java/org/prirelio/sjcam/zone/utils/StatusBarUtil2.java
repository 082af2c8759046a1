package org.prirelio.sjcam.zone.utils;

import android.app.Activity;

/**
 * Colours the status bar (older screens).
 */
public class StatusBarUtil2 {

    public static void setStatusBarColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }
}
