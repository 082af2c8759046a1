/*
 * Draws a checkable button from two bitmaps. When unchecked it shows one bitmap; when checked it
 * shows the other over a circle of the chosen colour. Both bitmaps are decoded once in the
 * constructor and scaled into the view bounds, inset by 1 dp.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * desc:
 * 吸管
 */
public class StrawMenuView extends View implements Checkable {
    private final Bitmap bmpN, bmpP;
    private final Paint mPaint;
    private final int mPadding;

    public StrawMenuView(Context context) {
        this(context, null);
    }

    public StrawMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bmpN = BitmapFactory.decodeResource(context.getResources(), R.drawable.vemultitrack_lite_doodle_color_straw_n);
        bmpP = BitmapFactory.decodeResource(context.getResources(), R.drawable.vemultitrack_lite_doodle_color_straw_p);
        mPadding = CoreUtils.dpToPixel(1);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setColor(int nColor) {
        this.nColor = nColor;
        // postInvalidate lets setColor and setChecked be called from threads other than the UI
        // thread.
        postInvalidate();
    }

    /**
     * This initial value marks no colour: while nColor equals it, the checked state draws no
     * circle.
     */
    private int nColor = 0x80000000;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));

        Rect rect = new Rect(mPadding, mPadding, getWidth() - mPadding, getHeight() - mPadding);

        if (bChecked) {
            if (0x80000000 != nColor) {
                // The radius is 32% of the shorter side of the inset rectangle; for example, a
                // 44x44 rectangle gives (int)14.08 = 14 px. The circle is drawn before bmpP, so
                // the bitmap sits on top.
                int radius = (int) (Math.min(rect.width(), rect.height()) * 0.32f);
                mPaint.setColor(nColor);
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, mPaint);
            }
            canvas.drawBitmap(bmpP, null, rect, mPaint);
        } else {

            canvas.drawBitmap(bmpN, null, rect, mPaint);
        }
    }

    private boolean bChecked = false;

    @Override
    public boolean isChecked() {
        return bChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        bChecked = checked;
        postInvalidate();
    }

    @Override
    public void toggle() {

    }
}
