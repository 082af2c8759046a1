/*
 * Linear layout manager whose smooth scroll centres the target item, and which can spread the
 * items of a horizontal, non-reversed list evenly when all of them are laid out and fit.
 * smoothScrollToPosition ignores positions outside the adapter's range and starts a
 * CenterSmoothScroller, whose calculateDtToFit returns the distance from the item's midpoint to
 * the list's midpoint. onLayoutChildren lets the superclass lay out first, then shifts each child
 * by a multiple of the spare width divided by count + 1.
 */
package com.dalrivio.camera.manager.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition brings the item to the middle of the list
 * (category tabs, resource rows). With average, a horizontal list whose items all fit spreads
 * them evenly over its width instead of packing them at the start.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Set once in the constructor; both shorter constructors pass false.
     */
    private final boolean mAverage;

    public CenterLayoutManager(Context context) {
        this(context, HORIZONTAL, false, false);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(context, orientation, reverseLayout, false);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, boolean average) {
        super(context, orientation, reverseLayout);
        mAverage = average;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= state.getItemCount()) {
            return;
        }
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (!mAverage || getOrientation() != HORIZONTAL || getReverseLayout()) {
            return;
        }
        int count = getChildCount();
        // Proceeds only when every adapter item is attached as a child, that is, when the whole
        // list is laid out at once; a scrolling list keeps the normal layout.
        if (count == 0 || count != getItemCount()) {
            return;
        }
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            used += getDecoratedMeasuredWidth(child);
        }
        int free = getWidth() - getPaddingLeft() - getPaddingRight() - used;
        if (free <= 0) {
            return;
        }
        // Example: width 1000 with no padding and 3 items of 200 give free 400 and gap 100, so the
        // items move by 100, 200 and 300, leaving 100 before, between and after them; any
        // remainder of the division stays at the end.
        int gap = free / (count + 1);
        for (int i = 0; i < count; i++) {
            // Shifts the already placed view without a new layout pass, each one a further gap to
            // the right of the one before.
            getChildAt(i).offsetLeftAndRight(gap * (i + 1));
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Box midpoint minus view midpoint: a view from 0 to 100 in a box from 0 to 1000 gives
            // 500 - 50 = 450, which moves the view to the centre; snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, for example 0.25 at 400 dpi, which is four times slower than
            // LinearSmoothScroller's default of 25 / densityDpi.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
