/*
 * Turns the progress of a standard seek bar into a signed value around a movable zero point. It
 * draws a tick at zero and, while the bar is pressed, the value above the thumb. getValue maps the
 * share of progress to max onto -1..1, and onDraw uses the same share to place the label, so both
 * follow the bar's max.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * 以某一点为零的进度条：leftValue（0~1）处为 0，向左到 -1，向右到 1；在零点画刻度，
 * 拖动时在滑块上方显示数值。For example with leftValue 0.5 and max 100, progress 75 is 0.5.
 */
public class ExtSeekBar3 extends AppCompatSeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeftValue = 0;
    private boolean mShowPrompt = true;

    public ExtSeekBar3(Context context) {
        this(context, null);
    }

    public ExtSeekBar3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 零点在进度条上的位置（0~1）
     */
    public void setLeftValue(float leftValue) {
        mLeftValue = leftValue;
        invalidate();
    }

    public void setIsShowPrompt(boolean show) {
        mShowPrompt = show;
        invalidate();
    }

    /**
     * 当前数值
     */
    public float getValue() {
        // A max of zero or less gives a ratio of 0 instead of dividing by zero.
        float ratio = getMax() <= 0 ? 0 : getProgress() * 1f / getMax();
        if (ratio >= mLeftValue) {
            // Each side of zero is scaled on its own, so both reach ±1 at the ends even when the
            // halves differ in length. For example, with leftValue 0.25, progress 10 of 100 gives
            // (0.1 − 0.25) / 0.25 = −0.6 on the other branch.
            return mLeftValue >= 1 ? 0 : (ratio - mLeftValue) / (1 - mLeftValue);
        }
        // The left side divides by leftValue; a leftValue of 0 or below returns 0 here instead of
        // dividing by zero.
        return mLeftValue <= 0 ? 0 : (ratio - mLeftValue) / mLeftValue;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The tick is drawn only when the zero point lies strictly inside the bar, and before
        // super, so the thumb covers it.
        if (mLeftValue > 0 && mLeftValue < 1) {
            float zeroX = getPaddingLeft() + available * mLeftValue;
            float half = getHeight() / 6f;
            canvas.drawLine(zeroX, getHeight() / 2f - half, zeroX, getHeight() / 2f + half, mTextPaint);
        }
        super.onDraw(canvas);
        if (mShowPrompt && isPressed()) {
            float x = getPaddingLeft() + available * (getMax() <= 0 ? 0 : getProgress() * 1f / getMax());
            // The label is centred at the thumb's share of the padded width, with its baseline one
            // text size below the top. It shows one decimal and uses a fixed US locale, so the
            // decimal point does not change with the device language.
            canvas.drawText(String.format(Locale.US, "%.1f", getValue()), x, mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
