package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the beauty and text panels. With a left value (0..1, e.g. 0.5) it is two-sided:
 * that point is the neutral value, marked on the track, and the progress is drawn from it.
 */
public class ExtSeekBar3 extends SeekBar {

    private float mLeftValue = 0f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtSeekBar3(Context context) {
        super(context);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Neutral point as a part of the range (0: plain one-sided bar).
     */
    public void setLeftValue(float leftValue) {
        mLeftValue = Math.max(0f, Math.min(1f, leftValue));
        invalidate();
    }

    public float getLeftValue() {
        return mLeftValue;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLeftValue <= 0f) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width * mLeftValue;
        float cy = getHeight() / 2f;
        float r = getResources().getDisplayMetrics().density * 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r, mPaint);
    }
}
