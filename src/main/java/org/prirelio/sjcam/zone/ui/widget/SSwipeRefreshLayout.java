/*
 * Pull-to-refresh container that does not claim drags moving more sideways than down, so
 * horizontally scrolling children keep them.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SSwipeRefreshLayout  extends SwipeRefreshLayout {
    private float mDx;
    private float mDy;
    public SSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later move in the same gesture.
                mDx = ev.getX();
                mDy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are absolute from the down point: a move 30 px sideways and 10 px down
                // gives dx 30 > dy 10, so the event is not intercepted; equal distances fall
                // through to the normal refresh handling.
                float dx = Math.abs(mDx - ev.getX());
                float dy = Math.abs(mDy - ev.getY());
                // Mostly horizontal drags are left to the children
                if (dx > dy){
                    return  false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
