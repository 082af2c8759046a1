/*
 * Draws a faint ring with a white round-capped arc on top of it. The arc starts at the top and
 * sweeps clockwise for progress / max. setMax keeps max at least 1, setProgress clamps progress to
 * 0..max, and each setter redraws.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆形进度：灰色圆环上按 progress / max 画出的弧。
 */
public class CircleProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 3 dp wide, so the arc lies exactly over the background ring.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        // The background ring is semi-transparent white.
        mBgPaint.setColor(0x4DFFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        // Keeping max at least 1 means the sweep in onDraw never divides by zero.
        mMax = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        // Values are clamped; e.g. with max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Uses the largest centred square, inset by half the stroke so the ring isn't clipped;
        // e.g. a 100×80 view with a 3 px stroke gives size 80 and a rect from (11.5, 1.5) to
        // (88.5, 78.5).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mRect, mBgPaint);
        // Starting at -90 degrees puts the start at the top; e.g. 25 of 100 sweeps 90 degrees
        // clockwise, a quarter of the ring.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }
}
