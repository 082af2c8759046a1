/*
 * Interpolates a RectF edge by edge for ValueAnimator, optionally writing into one reused
 * rectangle.
 */
package com.pelvovik.utils.helper.crop;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectFEvaluator implements TypeEvaluator<RectF> {
    private RectF mRect;
    public RectFEvaluator() {
        super();
    }
    /**
     * With a reuse rectangle, every frame returns that same instance, overwritten on the next
     * frame.
     */
    public RectFEvaluator(RectF reuseRect) {
        mRect = reuseRect;
    }

    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        // Linear per edge. A left edge going from 0 to 100 is 25 at fraction 0.25.
        float left = startValue.left + (endValue.left - startValue.left) * fraction;
        float top = startValue.top + (endValue.top - startValue.top) * fraction;
        float right = startValue.right + (endValue.right - startValue.right) * fraction;
        float bottom = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction;

        if (mRect == null) {
            return new RectF(left, top, right, bottom);
        } else {
            mRect.set(left, top, right, bottom);
            return mRect;
        }
    }
}
