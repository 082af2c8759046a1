package org.prirelio.sjcam.zone.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Screen size and status bar icon colour.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Dark status bar icons (for a light bar) when {@code dark}, light icons otherwise.
     */
    public static void setStatusBarIconDark(Activity activity, boolean dark) {
        BarUtils.setStatusBarLightMode(activity, dark);
    }
}
