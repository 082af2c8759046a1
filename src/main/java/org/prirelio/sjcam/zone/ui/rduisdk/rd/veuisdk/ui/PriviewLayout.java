/*
 * Routes touches to a DraggedView while a drag is on. With the force flag set,
 * onInterceptTouchEvent takes every event from the children, and onTouchEvent finds the first
 * DraggedView in the tree and hands it a shifted copy of each event. The flag is set from outside
 * with setForceToTarget; with it clear, the layout behaves as a plain RelativeLayout.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The editor's root. While forced to the target (a clip is dragged), every touch goes to the
 * DraggedView inside it, in that view's coordinates, even when the finger is elsewhere.
 */
public class PriviewLayout extends RelativeLayout {

    private boolean mForceToTarget;

    public PriviewLayout(Context context) {
        super(context);
    }

    public PriviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceToTarget(boolean force) {
        mForceToTarget = force;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the gesture to this layout's onTouchEvent instead of to the child
        // under the finger.
        return mForceToTarget || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mForceToTarget) {
            return super.onTouchEvent(event);
        }
        DraggedView target = findTarget(this);
        if (target == null) {
            // The event is still consumed when no target exists, so the gesture stays with this
            // layout.
            return true;
        }
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationOnScreen(own);
        target.getLocationOnScreen(other);
        MotionEvent copy = MotionEvent.obtain(event);
        // Event coordinates are relative to this layout, so adding this layout's screen offset and
        // subtracting the target's converts them: layout at (0,100) and target at (0,300) turn y
        // 400 into 200.
        copy.offsetLocation(own[0] - other[0], own[1] - other[1]);
        target.dispatchTouchEvent(copy);
        // The copy is owned here and recycled once dispatched, while the incoming event stays with
        // the framework.
        copy.recycle();
        return true;
    }

    /**
     * Searches depth-first in child order and returns the first DraggedView found, or null.
     */
    private static DraggedView findTarget(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DraggedView) {
                return (DraggedView) child;
            }
            if (child instanceof ViewGroup) {
                DraggedView found = findTarget((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
