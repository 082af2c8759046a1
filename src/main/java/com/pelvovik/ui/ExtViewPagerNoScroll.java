/*
 * Keeps the pager's paging but ignores every swipe, so pages change only through setCurrentItem,
 * and the one-argument form always jumps without the sliding animation.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose pages change only from code (tabs), never by a swipe.
 */
public class ExtViewPagerNoScroll extends ViewPager {

    public ExtViewPagerNoScroll(Context context) {
        super(context);
    }

    public ExtViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves each touch to the page's own children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Turns every one-argument call into an instant switch; only the two-argument form, left
        // as it is, can still animate.
        super.setCurrentItem(item, false);
    }
}
