/*
 * Implements a ListView that limits its own height by rewriting the height measure spec before the
 * normal measuring runs.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the album folders in the folder pop-up; at most {@link #MAX_HEIGHT_DP} dp tall.
 */
public class BucketListView extends ListView {

    public static final int MAX_HEIGHT_DP = 400;

    public BucketListView(Context context) {
        super(context);
    }

    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = (int) (MAX_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // When the parent gives no limit, or a limit above the cap, the list is measured AT_MOST
        // the cap; e.g. density 2 gives 800 px. A short list then wraps its rows and a long one
        // scrolls. Limits below the cap are kept with their own mode.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
