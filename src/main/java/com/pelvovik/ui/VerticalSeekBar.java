/*
 * Draws a vertical track, filled from the bottom up to a round thumb, and turns touches into a
 * progress value clamped to 0..MAX. top and bottom give the travel range, inset by the thumb
 * radius so the thumb stays inside the view. yOf and progressOf convert between progress and y
 * along that range. Touches go through setProgress before each listener call, so listeners receive
 * the same clamped value the view stores.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Vertical slider, progress 0..100 from bottom to top, with a round thumb. A drag reports start,
 * each change and stop to the slide listener.
 */
public class VerticalSeekBar extends View {

    public static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mProgress = 0;
    private SlideChangeListener mListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 8 * density;
        mTrackPaint.setColor(0x4DFFFFFF);
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.WHITE);
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(float progress) {
        // Clamps to 0..MAX and redraws but never calls the listener; only touches do that.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        mListener = listener;
    }

    private float top() {
        return getPaddingTop() + mThumbRadius;
    }

    private float bottom() {
        // Both ends are inset by the thumb radius, so the circle drawn at progress 0 or MAX stays
        // fully inside.
        return getHeight() - getPaddingBottom() - mThumbRadius;
    }

    private float yOf(float progress) {
        // Linear from the bottom (0) to the top (MAX). With a height of 200, no padding and
        // density 2, the radius is 16, the range is 16..184, and progress 50 sits at 184 − 168 ×
        // 0.5 = 100.
        return bottom() - (bottom() - top()) * progress / MAX;
    }

    private float progressOf(float y) {
        float h = bottom() - top();
        // A view too short for the thumb leaves no travel; returning 0 avoids dividing by zero or
        // by a negative height.
        if (h <= 0) {
            return 0;
        }
        // Touches above or below the range clamp to MAX or 0.
        return Math.max(0, Math.min(MAX, (bottom() - y) / h * MAX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float y = yOf(mProgress);
        canvas.drawLine(cx, top(), cx, bottom(), mTrackPaint);
        // The filled part runs from the thumb down to the bottom, over the full-length track drawn
        // just before it.
        canvas.drawLine(cx, y, cx, bottom(), mProgressPaint);
        canvas.drawCircle(cx, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar takes no touches, so neither the progress nor the listeners change.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has started on the
                // bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(progressOf(event.getY()));
                if (mListener != null) {
                    mListener.onStart(this, mProgress);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressOf(event.getY()));
                if (mListener != null) {
                    mListener.onProgress(this, mProgress);
                }
                return true;
            // Release does not read the final y; onStop gets the value set by the last down or
            // move.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStop(this, mProgress);
                }
                return true;
            default:
                // Other actions, such as extra pointers, fall through to View's own handling.
                return super.onTouchEvent(event);
        }
    }

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar seekBar, float progress);

        void onProgress(VerticalSeekBar seekBar, float progress);

        void onStop(VerticalSeekBar seekBar, float progress);
    }
}
