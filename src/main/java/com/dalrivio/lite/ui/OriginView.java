/*
 * Draws a filled circle of radius mRadius in mColor, red by default, and sizes the view to fit
 * that circle exactly.
 */
package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OriginView extends View {
    private Paint mPaint;
    private int mColor = Color.RED;
    private float mRadius = 6;

    public OriginView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        init();
    }

    public OriginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always takes a square the size of the diameter; radius 6
        // gives 12 by 12, truncated to whole pixels.
        int width = (int) (mRadius * 2);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        // Centring at (mRadius, mRadius) makes the circle touch all four sides of the measured
        // square.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRadius(float radius) {
        // Only redraws; the measured size changes at the next layout pass.
        mRadius = radius;
        invalidate();
    }
}
