/*
 * Draws a line with four evenly spaced stops and a larger thumb on the current one. Stop positions
 * come from stopX, which is used both to draw and to hit-test touches, so drawing and snapping
 * agree. setNoise moves the thumb without reporting, while touches move it live and report to the
 * listener only when the finger lifts.
 */
package com.pelvovik.demo.recorder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with four stops (noise reduction off, low, medium, high). Tapping or dragging snaps to the
 * nearest stop and reports it.
 */
public class NoiseSeekbar extends View {

    private static final int COUNT = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mNoise = 0;
    private OnSeekListener mListener;

    public NoiseSeekbar(Context context) {
        this(context, null);
    }

    public NoiseSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 8 * density;
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(Color.LTGRAY);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mListener = listener;
    }

    /**
     * @param noise stop 0~3
     */
    public void setNoise(int noise) {
        // Values outside 0~3 are clamped, e.g. 5 becomes 3 and -1 becomes 0.
        mNoise = Math.max(0, Math.min(COUNT - 1, noise));
        invalidate();
    }

    /**
     * Stops are spread from the first to the last, keeping the thumb radius clear of the padding.
     * Example: width 300, no padding, radius 8 give stops at 8, 102.7, 197.3 and 292.
     */
    private float stopX(int index) {
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        return left + (right - left) * index / (COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar takes the screen's width; its height asks for twice the
        // thumb's diameter plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (mRadius * 4) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(stopX(0), cy, stopX(COUNT - 1), cy, mLinePaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(stopX(i), cy, mRadius / 2, mPointPaint);
        }
        canvas.drawCircle(stopX(mNoise), cy, mRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                int nearest = 0;
                float min = Float.MAX_VALUE;
                for (int i = 0; i < COUNT; i++) {
                    float d = Math.abs(event.getX() - stopX(i));
                    // A strict comparison keeps the first stop on an exact tie. In the example
                    // above, x = 120 is 17.3 from stop 1 and snaps there.
                    if (d < min) {
                        min = d;
                        nearest = i;
                    }
                }
                if (nearest != mNoise) {
                    mNoise = nearest;
                    invalidate();
                }
                // The listener hears the stop on every lift, even when it didn't change.
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onSeek(mNoise);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSeekListener {
        /**
         * @param type the chosen stop 0~3
         */
        void onSeek(int type);
    }
}
