/*
 * Frame layout that derives one side from the other through a fixed ratio, 16:9 by default, and
 * gives each measured child exactly that size. mRelative picks which side drives the other: width,
 * height or neither.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {

    public static final int RELATIVE_WIDTH = 0;
    public static final int RELATIVE_HEIGHT = 1;
    public static final int RELATIVE_NONE = -1;

    public float mShowRatio = 16.0f / 9.0f;
    public int mRelative = RELATIVE_WIDTH;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next measure pass; no relayout is requested here.
     */
    public void setShowRatio(float ratio) {
        mShowRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Applies only when the parent fixes the driving side; with RELATIVE_NONE or a non-exact
        // spec, the normal FrameLayout measure runs.
        if (widthMode == MeasureSpec.EXACTLY && mRelative == RELATIVE_WIDTH) {
            int orgWidth = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 1920 at the default ratio gives 1920 / 1.777… = 1080, rounded by adding
            // 0.5 before truncation.
            int orgHeight = (int) (orgWidth / mShowRatio + 0.5f);
            // Children get the area inside the padding, which measureChildren subtracts.
            setMeasuredDimension(orgWidth, orgHeight);
            measureChildren(MeasureSpec.makeMeasureSpec(orgWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(orgHeight, MeasureSpec.EXACTLY));
        } else if (heightMode == MeasureSpec.EXACTLY && mRelative == RELATIVE_HEIGHT) {
            int orgHeight = MeasureSpec.getSize(heightMeasureSpec);
            // A height of 1080 gives 1080 × 1.777… = 1920 the same way.
            int orgWidth = (int) (orgHeight * mShowRatio + 0.5f);
            setMeasuredDimension(orgWidth, orgHeight);
            measureChildren(MeasureSpec.makeMeasureSpec(orgWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(orgHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setRelative(int relative) {
        mRelative = relative;
    }
}
