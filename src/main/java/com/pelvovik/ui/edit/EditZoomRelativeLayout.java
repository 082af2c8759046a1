/*
 * Watches touches on their way to its children and takes over the gesture when a second finger
 * lands, turning the change in finger distance into zoom factors for an OnZoomListener.
 * onInterceptTouchEvent decides when to take the gesture and hands two-finger events to
 * onTouchEvent, which reports down, zoom and up.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.pelvovik.utils.Utils;

public class EditZoomRelativeLayout extends RelativeLayout {
    private static final String TAG = "EditZoomRelativeLayout";
    public interface OnZoomListener {
        /**
         *  多点触控
         * @param factor
         */
        void onZoom(double factor);
        void onDown();
        void onSingleDown();
        void onUp();
    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mIsIntercept = true;
    private long mDownTime;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN){
                mIsIntercept =false;
                mDownTime = System.currentTimeMillis();
            }
            // A two-finger event is taken if it comes within 200 ms of the first finger's down, or
            // once a pinch has already been taken in this gesture. When a taken gesture drops back
            // to one finger, onSingleDown is reported instead; mListener must be set for that
            // call.
            if (ev.getPointerCount() == 2 && (System.currentTimeMillis() - mDownTime < 200 || mIsIntercept)) {
                mIsIntercept = true;
                return onTouchEvent(ev);
            } else if (mIsIntercept){
                mListener.onSingleDown();
            }
        }catch (IllegalArgumentException e){
            // The event is logged and left to the children.
            Log.e(TAG, "onInterceptTouchEvent: "+e );
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private double mStartLen;
    private OnZoomListener mListener;
    private boolean mDown = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int pointerCount = event.getPointerCount();
            int action = event.getAction();
            if (pointerCount == 2 && mListener != null) {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        mDown = true;
                        mListener.onDown();
                        // The start distance is kept for the whole pinch, so each zoom factor is
                        // measured against it and not against the last move.
                        mStartLen = getDistance(event);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        mListener.onUp();
                        mDown = false;
                        performClick();
                        // Lifting either finger ends the pinch and reports onUp.
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        double length = getDistance(event);
                        // Changes of 20 or less are ignored. Example: a start of 200 and a current
                        // distance of 400 give a factor of 0.5, so spreading the fingers gives
                        // values below 1 and pinching gives values above 1.
                        if (Math.abs(mStartLen - length) > 20 && mDown) {
                            double mProgressF = mStartLen / length;
                            mListener.onZoom(mProgressF);
                        }
                        break;
                    }
                    default:
                        break;
                }

            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Returns true even for one-finger events, so this view receives the rest of any gesture
        // it handles.
        return true;
    }

    private double getDistance(MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    public void setListener(OnZoomListener mListener) {
        this.mListener = mListener;
    }
}
