/*
 * Seek bar that draws a short white tick at a default progress and, after setChangedByHand(true),
 * a highlight ring around the thumb. progressX maps a progress value to an x position used by both
 * marks. The tick is drawn before the bar so the thumb covers it, the ring after so it sits over
 * the thumb.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 调色参数的进度条：在默认值处画一个刻度；被手动调过时滑块描一圈高亮。
 */
public class ExtFilterSeekBar extends AppCompatSeekBar {

    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mChangedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDefaultValue = -1;
    private boolean mChangedByHand = false;

    public ExtFilterSeekBar(Context context) {
        this(context, null);
    }

    public ExtFilterSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setStrokeWidth(2 * density);
        mChangedPaint.setColor(Color.parseColor("#FFD400"));
        mChangedPaint.setStyle(Paint.Style.STROKE);
        mChangedPaint.setStrokeWidth(2 * density);
    }

    /**
     * 默认值（进度），-1 为不画刻度
     */
    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * 是否被手动调过
     */
    public void setChangedByHand(boolean changed) {
        mChangedByHand = changed;
        invalidate();
    }

    private float progressX(int progress) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The value lands within the track between the paddings, e.g. width 240, paddings 20, max
        // 100 and progress 50 give 20 + 200 * 0.5 = 120; a max of 0 or less puts it at the left
        // padding.
        return getPaddingLeft() + available * (getMax() <= 0 ? 0 : progress * 1f / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // A default outside 0..max, -1 included, draws no tick; the tick is a third of the view
        // height, centred.
        if (mDefaultValue >= 0 && mDefaultValue <= getMax()) {
            float x = progressX(mDefaultValue);
            float half = getHeight() / 6f;
            canvas.drawLine(x, cy - half, x, cy + half, mMarkPaint);
        }
        super.onDraw(canvas);
        if (mChangedByHand && getThumb() != null) {
            float x = progressX(getProgress());
            canvas.drawCircle(x, cy, getThumb().getIntrinsicWidth() / 2f, mChangedPaint);
        }
    }
}
