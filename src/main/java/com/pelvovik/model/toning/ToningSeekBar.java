/*
 * Draws a seek bar that also carries a short white vertical tick at the neutral value given to
 * setDefaultValue. onDraw lets the parent draw the bar first and then draws the tick over it. The
 * starting value of -1, any negative value, or a max of zero means no tick is drawn.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar of the HSL panel with a mark at its default (neutral) value.
 */
public class ToningSeekBar extends AppCompatSeekBar {

    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDefaultValue = -1;

    public ToningSeekBar(Context context) {
        this(context, null);
    }

    public ToningSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setColor(Color.WHITE);
        // The tick is 2 dp thick, converted to pixels with the screen density.
        mMarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The neutral value (progress units), marked on the track
     */
    public void setDefaultValue(int value) {
        mDefaultValue = value;
        // Redraws at once so the tick moves with the new value.
        invalidate();
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDefaultValue >= 0 && getMax() > 0) {
            int available = getWidth() - getPaddingLeft() - getPaddingRight();
            // The tick sits at the value's share of the padded width, capped at 1 so a value above
            // max stays at the right end; e.g. value 50, max 100, padded width 300 and left
            // padding 0 give x = 150.
            float x = getPaddingLeft() + available * Math.min(1f, mDefaultValue * 1f / getMax());
            float cy = getHeight() / 2f;
            // The tick spans a third of the view's height, centred vertically.
            float half = getHeight() / 6f;
            canvas.drawLine(x, cy - half, x, cy + half, mMarkPaint);
        }
    }
}
