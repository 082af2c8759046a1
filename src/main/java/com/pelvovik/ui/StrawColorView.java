/*
 * Draws a colour swatch: a circle filled with the current colour at the view's centre and, when
 * selected, a rounded gradient outline around it. onLayout sizes the inset rectangle and rebuilds
 * the outline's gradient for that size. onDraw uses that rectangle for both shapes.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * desc:
 * 吸管
 */
public class StrawColorView extends View {

    private final Paint mPaint = new Paint();

    private PaintFlagsDrawFilter mFilter;

    private final Paint mSelectPaint = new Paint();

    /**
     * These sizes are fixed in pixels: the circle's diameter is 25 dp whatever the view size, and
     * a quarter of the 6 dp padding insets the outline.
     */
    private final int mRadius = CoreUtils.dpToPixel(25);
    private final int mPading = CoreUtils.dpToPixel(6);
    private final int mRoundRadius = CoreUtils.dpToPixel(16);
    private final RectF mRectF = new RectF();

    public StrawColorView(Context context) {
        this(context, null);
    }

    public StrawColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(color_2);
        mFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG);


        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.color_drag));

    }

    public int getColor() {
        return color_2;
    }

    /**
     * Updates both the stored colour and the fill paint, then redraws.
     */
    public void setColor(int nColor) {
        color_2 = nColor;
        mPaint.setColor(nColor);
        invalidate();
    }

    /**
     * White until setColor is called.
     */
    protected int color_2 = Color.parseColor("#ffffff");

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        // Before the first layout mRectF is empty, so the circle is centred at 0,0.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
        //border


        if (mIsSelect) {
            mRectF.set(mRectF);
            canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mSelectPaint);
        }
    }

    private boolean mIsSelect = false;

    public void setShowSelect(boolean isSelect) {
        mIsSelect = isSelect;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradient shader is rebuilt for the rectangle's new width and height on each layout,
        // so the outline colours span its full size.
        mRectF.set(mPading / 4, mPading / 4, getWidth() - mPading / 4, getHeight() - mPading / 4);
        mSelectPaint.setShader(ColorDragView.getLinearGradient(getContext(), (int) mRectF.width(),
                (int) mRectF.height()));
    }
}
