/*
 * Converts dp to pixels with the display density, and detects tablet-sized screens from the
 * configuration's screen size class.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.content.res.Configuration;

import org.prirelio.sjcam.zone.app.AppInit;

/**
 * Density conversions and the tablet check.
 */
public class DUtils {

    public static int dip2Px(float dp) {
        return dip2Px(AppInit.getContext(), dp);
    }

    public static int dip2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * True on a large or extra large screen.
     */
    public static boolean isPad(Context context) {
        // The size constants grow with screen size, so the masked value is compared by order.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
