package com.alvaza.recorder;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;

/**
 * Turns a tap on the preview into the camera's focus / exposure region.
 */
final class MeteringHelper {
    /** Half the side of the region, as a share of the crop's shorter side. */
    private static final float HALF_SIZE = 0.1f;

    private MeteringHelper() {
    }

    /**
     * The region around the tap (x, y from 0 to 1 across the preview as shown), in sensor
     * coordinates of the crop region, the preview being the sensor picture turned by
     * sensorRotation degrees.
     */
    static MeteringRectangle[] createMeteringRectangles(float x, float y, Rect crop, int sensorRotation) {
        if (crop == null) {
            return new MeteringRectangle[0];
        }
        float sx, sy;
        switch ((sensorRotation % 360 + 360) % 360) {
            case 90:
                sx = y;
                sy = 1f - x;
                break;
            case 180:
                sx = 1f - x;
                sy = 1f - y;
                break;
            case 270:
                sx = 1f - y;
                sy = x;
                break;
            default:
                sx = x;
                sy = y;
        }
        int cx = crop.left + Math.round(clamp(sx) * crop.width());
        int cy = crop.top + Math.round(clamp(sy) * crop.height());
        int half = Math.max(1, Math.round(Math.min(crop.width(), crop.height()) * HALF_SIZE));
        Rect r = new Rect(Math.max(crop.left, cx - half), Math.max(crop.top, cy - half),
                Math.min(crop.right, cx + half), Math.min(crop.bottom, cy + half));
        return new MeteringRectangle[]{new MeteringRectangle(r, MeteringRectangle.METERING_WEIGHT_MAX)};
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
