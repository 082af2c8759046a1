/*
 * Draws dashed guide lines through the centre of the view, one horizontal and one vertical, each
 * shown by its own flag. Callers switch each flag through drawHorLine and drawVerLine, and onDraw
 * only reads them.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 拖动素材时的对齐参考线：画面的水平、垂直中线，靠近中心时显示。
 */
public class DragBorderLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHor = false;
    private boolean mDrawVer = false;

    public DragBorderLineView(Context context) {
        this(context, null);
    }

    public DragBorderLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#FFD400"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        // Dashes of 6dp with 4dp gaps, 1dp thick, so their size follows the screen density.
        mPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    /**
     * 显示或隐藏水平中线
     */
    public void drawHorLine(boolean draw) {
        // Redraws only when the flag changes, so repeated calls with the same value, e.g. on each
        // move of a drag, trigger no redraw.
        if (mDrawHor != draw) {
            mDrawHor = draw;
            invalidate();
        }
    }

    /**
     * 显示或隐藏垂直中线
     */
    public void drawVerLine(boolean draw) {
        if (mDrawVer != draw) {
            mDrawVer = draw;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawHor) {
            float y = getHeight() / 2f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        if (mDrawVer) {
            float x = getWidth() / 2f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
