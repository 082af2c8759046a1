/*
 * Draws a rounded background in backColor and, while the view is selected, a rounded border in
 * selectColor over it, both on one rect inset by half the border width. The background starts
 * transparent, so nothing shows until setBackColor is called; the setters store values and redraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 列表项的底色与选中边框：圆角底色（backColor），选中时画一圈 selectColor 的边框。
 */
public class ExtListItemStyle extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRoundRadius;
    private float mBorderWidth;

    public ExtListItemStyle(Context context) {
        this(context, null);
    }

    public ExtListItemStyle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRoundRadius = 4 * density;
        mBorderWidth = 2 * density;
        mBgPaint.setColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    public void setBackColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 选中边框的颜色
     */
    public void setSelectColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * 边框宽度（像素）
     */
    public void setBorderWidth(float width) {
        // The width is kept in a field as well as on the paint because onDraw uses it for the
        // inset.
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 圆角（像素）
     */
    public void setRoundRadius(float radius) {
        mRoundRadius = radius;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws so the border follows the new selection state.
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderWidth / 2;
        // Insetting by half the stroke keeps the whole border inside the view, e.g. 2dp at density
        // 3 is 6 pixels, so the rect runs from 3 to width - 3; the fill uses the same rect.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mBgPaint);
        if (isSelected()) {
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mBorderPaint);
        }
    }
}
