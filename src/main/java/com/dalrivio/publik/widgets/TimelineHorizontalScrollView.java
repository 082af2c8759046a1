/*
 * Both touch entry points check mUserScrolling before passing the event to HorizontalScrollView.
 * While the flag is off, the user cannot drag or fling, but calls such as scrollTo and
 * smoothScrollTo still move the view.
 */
package com.dalrivio.publik.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a timeline; the user's swiping can be turned off, so that it then moves
 * only with the player.
 */
public class TimelineHorizontalScrollView extends HorizontalScrollView {

    /**
     * Defaults to true, so the view behaves like a plain HorizontalScrollView until scrolling is
     * turned off.
     */
    private boolean mUserScrolling = true;

    public TimelineHorizontalScrollView(Context context) {
        super(context);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableUserScrolling(boolean enable) {
        mUserScrolling = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, this returns false, so touches go to the child views instead of
        // being taken by the scroller.
        return mUserScrolling && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never called, so there is no drag or fling and the event
        // is not consumed.
        return mUserScrolling && super.onTouchEvent(ev);
    }
}
