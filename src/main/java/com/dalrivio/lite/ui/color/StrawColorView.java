/*
 * A colour swatch: a filled circle in the current colour, centred within the view's laid-out
 * bounds, with an optional stroked rounded-rectangle frame to mark it as selected. onLayout fixes
 * the bounds, inset by a quarter of mPading. setColor and setShowSelect update the state and
 * redraw. Every draw on the canvas gets anti-aliasing and bitmap filtering through a draw filter.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

/**
 * 吸取颜色的自定义View
 */
public class StrawColorView extends View {

    private final Paint mPaint = new Paint();
    private final Paint mSelectPaint = new Paint();
    /**
     * 颜色圆点的直径
     */
    private final int mRadius = CoreUtils.dpToPixel(25);
    /**
     * Only a quarter of this padding is used as the inset, with integer division. For example, 12
     * px gives a 3 px inset.
     */
    private final int mPading=CoreUtils.dpToPixel(6);
    private final int mRoundRadius = CoreUtils.dpToPixel(16);
    private final RectF mRectF = new RectF();

    public StrawColorView(Context context) {
        this(context, null, 0);
    }

    public StrawColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private PaintFlagsDrawFilter mFilter;

    /**
     * 当前颜色
     */
    protected int color = Color.parseColor("#ffffff");

    private void init(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        // Clearing no flags and setting these two forces anti-aliasing and bitmap filtering on
        // every draw through this canvas.
        mFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        mSelectPaint.setColor(ContextCompat.getColor(context,R.color.velite_ffd500));
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        // mRectF is set in onLayout; before layout it is empty, so the circle would be centred at
        // 0,0.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius/2f, mPaint);
        if (mIsSelect) {
            mRectF.set(mRectF);
            // The frame uses the same inset bounds with 16 dp corners. The 5 px stroke is centred
            // on the bounds' edge.
            canvas.drawRoundRect(mRectF,mRoundRadius,mRoundRadius,mSelectPaint);
        }
    }

    private boolean mIsSelect=false;

    /**
     * The frame appears only while this is true; each call triggers a redraw.
     */
    public void setShowSelect(boolean isSelect) {
        mIsSelect = isSelect;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are recomputed on every layout pass, so the circle and frame follow size
        // changes.
        mRectF.set(mPading/4, mPading/4, getWidth() - mPading / 4, getHeight() - (mPading / 4));
    }
}
