/*
 * Both touch entry points return false while canScroll is off, so the pager neither takes touches
 * from its pages nor swipes, and touches still reach the pages. setCurrentItem is not affected.
 */
package org.prirelio.sjcam.zone.view.viewpager.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setCanScroll(false)); pages still change through
 * setCurrentItem.
 */
public class SViewPager extends ViewPager {

    private boolean canScroll = true;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips the pager's own handling entirely while disabled.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means the pager reports touches it gets as unhandled.
        return canScroll && super.onTouchEvent(ev);
    }
}
