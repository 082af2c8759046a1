package com.dalrivio.publik.utils;

import android.content.res.Resources;

/**
 * Scale of the editor timelines: each thumbnail stands for ITEM_TIME seconds (changed by zooming)
 * and is THUMB_WIDTH (THUMB_WIDTH_NEW in the new timeline) by THUMB_HEIGHT pixels.
 */
public class EditValueUtils {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Seconds per thumbnail; 1 s when not zoomed.
     */
    public static float ITEM_TIME = 1.0f;

    public static final int THUMB_WIDTH = (int) (50 * DENSITY);
    public static final int THUMB_WIDTH_NEW = (int) (44 * DENSITY);
    public static final int THUMB_HEIGHT = (int) (44 * DENSITY);

    /**
     * Zoom of the timeline: seconds per thumbnail.
     */
    public static void setItemTime(float itemTime) {
        ITEM_TIME = itemTime;
    }
}
