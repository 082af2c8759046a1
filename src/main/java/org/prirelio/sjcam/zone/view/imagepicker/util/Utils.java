package org.prirelio.sjcam.zone.view.imagepicker.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the image grids.
 */
public class Utils {

    /** Columns of the media grids. */
    private static final int COLUMNS = 3;
    /** Gap between two cells, dp. */
    private static final int SPACING_DP = 2;

    /**
     * Width of one cell of a grid of COLUMNS columns across the screen, the gaps taken off. For a
     * 1080 px screen at density 3 this is (1080 - 2 * 6) / 3 = 356.
     */
    public static int getImageItemWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int spacing = (int) (SPACING_DP * dm.density);
        return (dm.widthPixels - spacing * (COLUMNS - 1)) / COLUMNS;
    }
}
