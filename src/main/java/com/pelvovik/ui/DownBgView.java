/*
 * Shows a download's progress as a translucent white bar growing from the left edge; setProgress
 * clamps the percent and redraws.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Backdrop of a font row that fills from the left as the font downloads.
 */
public class DownBgView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress = 0;

    public DownBgView(Context context) {
        this(context, null);
    }

    public DownBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x33FFFFFF);
    }

    /**
     * @param progress percent, 0..100
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bar width is the percent of the view width, e.g. 35 on a 200-pixel view gives 70 pixels;
        // at 0 nothing shows.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
