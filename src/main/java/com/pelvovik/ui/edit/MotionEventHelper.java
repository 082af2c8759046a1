/*
 * Static geometry helpers for gestures: the distance between two points or between an event's
 * first two pointers, and the angle between those pointers.
 */
package com.pelvovik.ui.edit;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MotionEventHelper {

    public static double getDistance(PointF src, PointF dst) {
        final double x = Math.abs(src.x - dst.x);
        final double y = Math.abs(src.y - dst.y);
        return Math.sqrt(x * x + y * y);
    }


    public static double getDistance(MotionEvent event) {
        final float x = Math.abs(event.getX(0) - event.getX(1));
        final float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

    }

    /**
     * Degrees from pointer 0 to pointer 1, in the range -180 to 180; needs two pointers.
     */
    public static double getDeg(MotionEvent event) {
        final float x = event.getX(1) - event.getX(0);
        final float y = event.getY(1) - event.getY(0);
        return Math.atan2(y, x) * 180 / Math.PI;
    }
}
