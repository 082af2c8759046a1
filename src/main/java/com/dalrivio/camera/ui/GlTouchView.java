/*
 * Turns raw touches into three callbacks: a single tap with its coordinates, pinch scale steps,
 * and sideways flings with their direction. Each event goes to the scale detector first, and the
 * gesture detector sees it only while no pinch is in progress. This keeps a pinch from also
 * counting as a tap or fling. While enabled, the view consumes each touch; with no listener set,
 * gestures are recognised but dropped.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch layer over the camera preview: a tap asks to focus there, a pinch to zoom, a sideways
 * fling to switch (filter). Disabled (setEnabled(false)) it lets touches through.
 */
public class GlTouchView extends View {

    public interface OnGlTouchListener {
        void onClick(float x, float y);

        /**
         * @param scale the zoom factor of this step (above 1 zooms in)
         */
        void onZoom(float scale);

        /**
         * @param toLeft whether the fling went to the left
         */
        void onSwitch(boolean toLeft);
    }

    private OnGlTouchListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public GlTouchView(Context context) {
        this(context, null);
    }

    public GlTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    mListener.onClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null when the down event was not seen. Only flings faster sideways
                // than up or down count, so velocityX -1200 with velocityY 300 reports a switch to
                // the left.
                if (mListener != null && e1 != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    mListener.onSwitch(velocityX < 0);
                    return true;
                }
                return false;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null) {
                    // The factor is relative to the previous scale event rather than the start of
                    // the pinch, so the listener receives step factors to multiply together.
                    mListener.onZoom(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setListener(OnGlTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch reach the views underneath.
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consumed even when no gesture matched, so this view keeps receiving the rest of the
        // touch stream.
        return true;
    }
}
