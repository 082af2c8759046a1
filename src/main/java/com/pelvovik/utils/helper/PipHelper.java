/*
 * Computes centered show rectangles, as 0..1 fractions of the container, that fit content of a
 * given width/height ratio inside the container.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;
import android.util.Log;
import android.view.ViewGroup;

public class PipHelper {
    public static RectF getDefaultShowRectF(ViewGroup container, float ratio){
        float w = container.getWidth() * 1.0f;
        float h = container.getHeight();
        float inRatio = w / h;
        float ws, hs;
        // When the container is wider than the content, the height is fixed at 0.9 and the width
        // follows, e.g. 1920x1080 (1.78) with ratio 1 gives ws ≈ 0.51 and a rect of about (0.25,
        // 0.05, 0.75, 0.95).
        if(inRatio > ratio) {
            hs = 0.9f;
            ws = ratio * hs / inRatio;
            return new RectF((1 - ws)/2, (1-hs)/2, (1+ws)/2, (1+hs)/2);
        } else {
            ws = 0.9f;
            hs = ws / ratio * inRatio;
            return new RectF((1 - ws)/2, (1-hs)/2, (1+ws)/2, (1+hs)/2);
        }
    }

    public static RectF getPipShowRectF(ViewGroup container, float ratio){
        float w = container.getWidth() * 1.0f;
        float h = container.getHeight();
        float inRatio = w / h;
        float ws, hs;
        Log.e("TAG",  container.getWidth() +"<<<getDefaultShowRectF: ===>" + inRatio + "<><><>" + ratio);
        // The varying axis is scaled from 0.8 and centered, while the other axis is set to span
        // 0.05 to 0.95.
        if(inRatio > ratio) {
            hs = 0.8f;
            ws = ratio * hs / inRatio;
            return new RectF((1 - ws)/2, 0.05f, (1+ws)/2, 0.95f);
        } else {
            ws = 0.8f;
            hs = ws / ratio * inRatio;
            return new RectF(0.05f, (1-hs)/2, 0.95f, (1+hs)/2);
        }
    }
}
