package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * One choice of the caption layout page (single line, double line, marquee, vertical, free): its
 * icon and name as children; the chosen one is drawn with a rounded frame and the others dimmed.
 */
public class CaptionLayoutView extends LinearLayout {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public CaptionLayoutView(Context context) {
        this(context, null);
    }

    public CaptionLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1.5f * density);
        mFramePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setClickable(true);
        setAlpha(0.6f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.6f);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isSelected()) {
            float half = mFramePaint.getStrokeWidth() / 2;
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mFramePaint);
        }
    }
}
