package com.dalrivio.lite.crop;

/**
 * Angle helpers of the crop views.
 */
public class CropMath {

    /**
     * The rotation (degrees) brought to the nearest quarter turn in 0..270: 0, 90, 180 or 270.
     */
    public static int constrainedRotation(float rotation) {
        int quarter = Math.round(rotation / 90f) % 4;
        if (quarter < 0) {
            quarter += 4;
        }
        return quarter * 90;
    }
}
