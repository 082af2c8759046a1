/*
 * Draws a filled circle in the current colour, a thin white ring over its edge, and a plus sign
 * centred on it. setColor stores the colour and redraws the view. The colour of the plus is chosen
 * again on every draw from the weighted brightness of the colour.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Round swatch of the colour being picked with a "+" on it: a tap adds the colour to the saved
 * colours.
 */
public class AndColorView extends View {

    private final Paint mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPlusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;

    public AndColorView(Context context) {
        this(context, null);
    }

    public AndColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp: 2 dp for the plus and 1 dp for the border.
        float density = context.getResources().getDisplayMetrics().density;
        mPlusPaint.setStrokeWidth(2 * density);
        mPlusPaint.setStrokeCap(Paint.Cap.ROUND);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.WHITE);
        // Made clickable so the view receives taps and shows a pressed state.
        setClickable(true);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by the border width so the ring stays inside the view; e.g. a
        // 48×40 px view with a 1 px border gives r = 19.
        float r = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
        mColorPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, r, mColorPaint);
        canvas.drawCircle(cx, cy, r, mBorderPaint);
        // The plus is black on light colours and white on dark ones.
        double luminance = (0.299 * Color.red(mColor) + 0.587 * Color.green(mColor) + 0.114 * Color.blue(mColor)) / 255;
        // For example, yellow (255,255,0) gives 0.886, which draws a black plus; pure blue gives
        // 0.114, which draws a white one.
        mPlusPaint.setColor(luminance > 0.6 ? Color.BLACK : Color.WHITE);
        // Each arm is half the radius, so the plus spans half the circle's diameter.
        float len = r / 2;
        canvas.drawLine(cx - len, cy, cx + len, cy, mPlusPaint);
        canvas.drawLine(cx, cy - len, cx, cy + len, mPlusPaint);
    }
}
