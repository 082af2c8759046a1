package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setScrollable(false)); pages then change only in
 * code.
 */
public class ExtViewPager extends ViewPager {

    private boolean mScrollable = true;
    /**
     * Turns swiping off for every pager of this kind (setNoScroll(true)), on top of setScrollable.
     */
    private static boolean sNoScroll = false;

    public ExtViewPager(Context context) {
        super(context);
    }

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public static void setNoScroll(boolean noScroll) {
        sNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && !sNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && !sNoScroll && super.onTouchEvent(ev);
    }
}
