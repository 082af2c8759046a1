/*
 * Blocks touch to its children while touch is disabled: intercepting hands every event to its own
 * onTouchEvent, which consumes it and does nothing with it.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The editor's content; with touch disabled (while a clip is dragged) its children get no touch.
 */
public class PriviewLinearLayout extends LinearLayout {

    private boolean mEnableTouch = true;

    public PriviewLinearLayout(Context context) {
        super(context);
    }

    public PriviewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouch(boolean enable) {
        mEnableTouch = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mEnableTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled swallows the event, so it doesn't pass up to the parent
        // either.
        return !mEnableTouch || super.onTouchEvent(event);
    }
}
