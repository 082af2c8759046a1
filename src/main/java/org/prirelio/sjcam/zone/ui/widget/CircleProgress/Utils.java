/*
 * Static helpers that scale dimension values by the display density of the given Resources; the
 * private constructor prevents instances.
 */
package org.prirelio.sjcam.zone.ui.widget.CircleProgress;

import android.content.res.Resources;

public final class Utils {
    private Utils(){ }
    /**
     * Convert Dp to Pixel
     */
    public static float dp2px(Resources resources, float dp){
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5f but does not round, so 10 dp at density 2.0 returns 20.5.
        return  dp * scale + 0.5f;
    }
    /**
     * Convert Sp to Pixel
     */
    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
