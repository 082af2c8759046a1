/*
 * Computes a centered crop rectangle of a given aspect ratio inside a frame.
 */
package app.media;

import android.graphics.Rect;

public class CropRectCalculator {

    // Fits a rect of the given aspect ratio centered inside width x height
    public static synchronized void computeCenterRect(float ratio, int width, int height, Rect out) {
        float screenRatio = (width + 0f) / (height + 0f);
        // When the target is wider than the frame, full width is kept and height shrinks; e.g.
        // ratio 2 in 1000x1000 gives height 500, y 250, rect (0,250,1000,750).
        if (ratio > screenRatio) {
            float resultHeight = (width) / ratio;
            float y = ((height + 0f) - resultHeight) / 2f;
            out.set(0, (int) y, width, (int) (y + resultHeight));
        } else {
            float resultWidth = height * ratio;
            float x = ((width + 0f) - resultWidth) / 2f;
            out.set((int) x, 0, (int) (x + resultWidth), height);
        }
    }
}
