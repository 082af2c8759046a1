/*
 * Draws a colour swatch as a circle or a rounded rectangle, filled with its colour. In "none" mode
 * it shows a dark fill with a drawable on top instead. When checked, rectangle mode draws a
 * full-size highlight behind the inset swatch, and circle mode draws a ring around it. An
 * unchecked black swatch gets a thin outline in mStrokeColor. Only setChecked calls invalidate;
 * the mode, colour and none setters take effect at the next draw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;

/**
 * 颜色
 */
public class ColorView extends View implements Checkable {
    /**
     * Base size in pixels for the insets, corner radii and ring widths below.
     */
    private final int STROKE_WIDTH = 10;//描边宽度
    private ColorView.MODE mMODE;//形状

    private int color = Color.RED;//颜色
    private final RectF mRectF = new RectF();//绘制圆角矩形
    private final Rect mNoneRect = new Rect();
    private boolean isChecked = false;
    private boolean isNone = false;
    private final Paint mPaint;
    private final Drawable mDrawableRect;
    private final Drawable mDrawableCircle;
    private final int mStrokeColor;
    private final int mCheckColor;
    private final int mBackgroundColor;

    public enum MODE {
        Circle,
        Rectangle
    }


    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mMODE = MODE.Circle;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(5f);

        mDrawableRect = ContextCompat.getDrawable(context, R.drawable.none);
        mDrawableCircle = ContextCompat.getDrawable(context, R.drawable.none);

        mStrokeColor = Color.parseColor("#272727");
        mCheckColor = Color.parseColor("#ffdc4d");//选中
        mBackgroundColor = Color.parseColor("#1E1E1E");//无颜色填充
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {

    }

    public void setMode(ColorView.MODE mode) {
        mMODE = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Turning "none" on also sets the colour to white, so the black-outline branch cannot fire.
     * Turning it off leaves the colour white until setColor is called.
     */
    public void setNone(boolean none) {
        this.isNone = none;
        if (none)
            this.color = Color.WHITE;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMODE == MODE.Rectangle) {
            drawRectangle(canvas);
        } else {
            drawCircle(canvas);
        }

    }

    private void drawRectangle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (isChecked) {
            mRectF.set(0, 0, getWidth(), getHeight());
            // The full ARGB values are compared. A swatch already coloured mCheckColor gets a red
            // highlight, so the highlight stays distinct from the fill.
            if (mCheckColor == color) {
                mPaint.setColor(Color.RED);
            } else {
                mPaint.setColor(mCheckColor);
            }
            canvas.drawRoundRect(mRectF, STROKE_WIDTH, STROKE_WIDTH, mPaint);
        } else {
            if (color == Color.BLACK) {
                // Inset by about 3.33 pixels, while the swatch drawn next is inset by 5. On each
                // side roughly a 1.67-pixel band of mStrokeColor stays visible around a black
                // swatch.
                mRectF.set(STROKE_WIDTH / 3f, STROKE_WIDTH / 3f, getWidth() - STROKE_WIDTH / 3f, getHeight() - STROKE_WIDTH / 3f);
                mPaint.setColor(mStrokeColor);
                canvas.drawRoundRect(mRectF, STROKE_WIDTH, STROKE_WIDTH, mPaint);
            }
        }

        // The 5-pixel inset leaves that width of the checked highlight showing as a border.
        mRectF.set(STROKE_WIDTH / 2f, STROKE_WIDTH / 2f, getWidth() - STROKE_WIDTH / 2f, getHeight() - STROKE_WIDTH / 2f);
        if (isNone) {//无颜色
            mPaint.setColor(mBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mRectF, STROKE_WIDTH, STROKE_WIDTH, mPaint);

            mNoneRect.set((int) (STROKE_WIDTH / 2f), (int) (STROKE_WIDTH / 2f), (int) (getWidth() - STROKE_WIDTH / 2f), (int) (getHeight() - STROKE_WIDTH / 2f));
            mDrawableRect.setBounds(mNoneRect);
            mDrawableRect.draw(canvas);
        } else {
            mPaint.setColor(color);
            canvas.drawRoundRect(mRectF, STROKE_WIDTH, STROKE_WIDTH, mPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius leaves room for the ring: a 100×100 view gives 50 − 10 − 1 = 39.
        int radius = Math.min(centerX, centerY) - STROKE_WIDTH - 1;

        // Reset clears any style or stroke width left by an earlier draw, so the fill below is
        // solid.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        if (isNone) {
            mPaint.setColor(mBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            // The dark fill reaches radius + 5, e.g. 44 for a 39 radius, the same as the checked
            // ring's centre line.
            canvas.drawCircle(centerX, centerY, radius + STROKE_WIDTH / 2f, mPaint);
            mNoneRect.set((int) (STROKE_WIDTH / 2f), (int) (STROKE_WIDTH / 2f), (int) (getWidth() - STROKE_WIDTH / 2f), (int) (getHeight() - STROKE_WIDTH / 2f));
            mDrawableCircle.setBounds(mNoneRect);
            mDrawableCircle.draw(canvas);
        } else {
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }

        if (isChecked) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mCheckColor);//黄色

            mPaint.setStyle(Paint.Style.STROKE);
            // A 5-pixel stroke centred at radius + 5 covers radii 41.5 to 46.5 in the 100×100
            // example, just outside the swatch.
            mPaint.setStrokeWidth(STROKE_WIDTH / 2f);
            canvas.drawCircle(centerX, centerY, radius + STROKE_WIDTH / 2f, mPaint);
        } else {
            if (color == Color.BLACK) {
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setColor(mStrokeColor);//波浪灰

                mPaint.setStyle(Paint.Style.STROKE);
                // A 2.5-pixel outline centred on the swatch's own edge, half of it over the fill.
                mPaint.setStrokeWidth(STROKE_WIDTH / 4.0f);
                canvas.drawCircle(centerX, centerY, radius, mPaint);
            }
        }
    }
}
