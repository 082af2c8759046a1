package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The editor's ExtSeekBar2 with a mark at a default value (setDefaultValue), shown while
 * setIsDefaultValue(true): used by the beauty panels to show each value's starting point.
 */
public class ExtSeekBar2 extends com.pelvovik.ui.ExtSeekBar2 {

    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mIsDefaultValue = false;
    private int mDefaultValue = 0;

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mMarkPaint.setColor(Color.WHITE);
    }

    public void setIsDefaultValue(boolean isDefaultValue) {
        mIsDefaultValue = isDefaultValue;
        invalidate();
    }

    /**
     * The default, in progress units (0..max).
     */
    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsDefaultValue && getMax() > 0) {
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            float x = left + (right - left) * Math.max(0, Math.min(mDefaultValue, getMax())) / getMax();
            canvas.drawCircle(x, getHeight() / 2f, 2.5f * mDensity, mMarkPaint);
        }
    }
}
