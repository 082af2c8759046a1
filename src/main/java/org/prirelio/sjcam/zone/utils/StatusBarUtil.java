/*
 * Sets an Activity's status bar colour by passing straight to BarUtils.setStatusBarColor.
 */
package org.prirelio.sjcam.zone.utils;

import android.app.Activity;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }
}
