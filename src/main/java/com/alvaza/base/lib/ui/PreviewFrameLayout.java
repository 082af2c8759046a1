/*
 * Sizes the frame to the largest box of the stored width-to-height ratio that fits the space
 * offered, leaving padding out of the ratio, then lets FrameLayout measure its children within
 * that exact size; setAspectRatio stores the ratio and asks for a new layout.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a given width/height ratio: it takes the largest size of that ratio
 * fitting the space its parent offers. A ratio of 0 or less means no constraint.
 */
public class PreviewFrameLayout extends FrameLayout {
    private double mAspectRatio = 0;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(double ratio) {
        // An equal ratio skips requestLayout, so setting the same value again causes no extra
        // layout pass.
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            int innerWidth = width - hPadding;
            int innerHeight = height - vPadding;
            // When padding leaves no positive inner space, or a spec has size 0, the parent's
            // specs are passed on unchanged.
            if (innerWidth > 0 && innerHeight > 0) {
                // Example with ratio 1.5: inner space 1000x500 gives 1000 > 750, so width becomes
                // 750; 600x500 gives 600 <= 750, so height becomes 600 / 1.5 = 400.
                if (innerWidth > innerHeight * mAspectRatio) {
                    innerWidth = (int) (innerHeight * mAspectRatio + 0.5);
                } else {
                    innerHeight = (int) (innerWidth / mAspectRatio + 0.5);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(innerWidth + hPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(innerHeight + vPadding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
