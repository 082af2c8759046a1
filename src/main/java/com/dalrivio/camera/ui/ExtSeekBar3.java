/*
 * Draws its own track for values that can go either way from a zero point. The track is a faint
 * full-width bar with a solid white fill between the zero point and the progress position. A
 * taller tick marks the zero point when it is past the left end, and an optional dot marks a
 * default progress. The stock track is hidden, and super.onDraw draws the thumb over all of this.
 * Setters clamp their input where needed and redraw.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Two-way slider: its zero sits at leftValue (a fraction of the track, e.g. 0.5 for the middle)
 * and the fill runs from there to the thumb, left or right.
 */
public class ExtSeekBar3 extends AppCompatSeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private float mLeftValue = 0f;
    private int mInternalMargin = 0;
    private boolean mIsDefaultValue = false;
    private int mDefaultValue = 0;

    public ExtSeekBar3(Context context) {
        this(context, null);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // A transparent progress drawable removes the stock track so only the bars drawn in onDraw
        // show.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Where zero is, as a fraction (0..1) of the track.
     */
    public void setLeftValue(float leftValue) {
        // Out-of-range fractions are pinned to the track, so 1.4 becomes 1 and -0.2 becomes 0.
        mLeftValue = Math.max(0f, Math.min(1f, leftValue));
        invalidate();
    }

    public float getLeftValue() {
        return mLeftValue;
    }

    /**
     * Space (px) kept inside the track ends.
     */
    public void setInternalMargin(int margin) {
        mInternalMargin = Math.max(0, margin);
        invalidate();
    }

    public void setIsDefaultValue(boolean isDefaultValue) {
        mIsDefaultValue = isDefaultValue;
        invalidate();
    }

    /**
     * A mark at this progress (0..max), shown while setIsDefaultValue(true).
     */
    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + mInternalMargin;
        float right = getWidth() - getPaddingRight() - mInternalMargin;
        float cy = getHeight() / 2f;
        float half = 1.5f * mDensity;
        // The zero point in pixels; a track from 20 to 220 with leftValue 0.5 puts it at 120.
        float zero = left + (right - left) * mLeftValue;
        // A max of 0 puts the progress point at the left end instead of dividing by zero.
        float x = getMax() > 0 ? left + (right - left) * getProgress() / getMax() : left;
        mPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        mRect.set(left, cy - half, right, cy + half);
        canvas.drawRoundRect(mRect, half, half, mPaint);
        mPaint.setColor(Color.WHITE);
        // min and max order the two ends, so the fill works on either side; with zero at 120 and x
        // at 70, it spans 70 to 120.
        mRect.set(Math.min(zero, x), cy - half, Math.max(zero, x), cy + half);
        canvas.drawRect(mRect, mPaint);
        // The tick is drawn only when zero is past the left end; it is as wide as half the track's
        // half-height and extends three half-heights above and below the centre.
        if (mLeftValue > 0f) {
            canvas.drawRect(zero - half / 2, cy - 3 * half, zero + half / 2, cy + 3 * half, mPaint);
        }
        if (mIsDefaultValue && getMax() > 0) {
            // The default is clamped to 0..max before scaling, so an out-of-range default sits at
            // an end of the track.
            canvas.drawCircle(left + (right - left) * Math.max(0, Math.min(mDefaultValue, getMax())) / getMax(), cy, 2.5f * mDensity, mPaint);
        }
        super.onDraw(canvas);
    }
}
