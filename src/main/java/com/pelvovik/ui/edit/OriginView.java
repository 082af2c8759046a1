/*
 * Draws a filled, anti-aliased circle in a view sized to the circle's diameter, with color and
 * radius that can be changed at runtime.
 */
package com.pelvovik.ui.edit;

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

    public OriginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always a square of the diameter, e.g. radius
        // 6 gives 12 by 12 pixels.
        int w = (int) (mRadius * 2);
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    /**
     * Only redraws; the measured size follows a new radius on the next measure pass.
     */
    public void setRadius(float r) {
        this.mRadius = r;
        invalidate();
    }
}
