/*
 * Gives the frame a fixed aspect ratio: whatever height the parent offers, the frame and its
 * children are measured at 0.65 times the available width.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProportionFrameLayout extends FrameLayout {


    public ProportionFrameLayout(Context context) {
        super(context);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is fixed at 0.65 of the measured width
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        getMeasuredHeight();
        // For example, a width of 1000 px becomes exact specs of 1000 by 650, which
        // super.onMeasure applies to the children and to this frame.
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (childWidthSize * 0.65), MeasureSpec.EXACTLY));
    }
}
