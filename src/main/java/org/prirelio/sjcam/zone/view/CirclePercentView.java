/*
 * Draws progress as a filled ring. A full circle in Bigcolor goes down first, then a pie sector in
 * Arccolor sweeping clockwise from the top by percent × 3.6 degrees, and last an inner circle in
 * nBigcolor that covers the centre, leaving a band stripeWidth wide. XML attributes supply the
 * colours, stripe width, start percent and radius. onMeasure sets the size, centre and sometimes
 * the radius, and onDraw uses those fields. setPercent caps the value at 100 and requests a
 * redraw.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.prirelio.sjcam.zone.R;

public class CirclePercentView extends View {
    private int mWidth;
    private int mHeight;
    private float mRadius;
    private float x, y;
    private final float mStripeWidth;

    private final int mArcColor;
    private final int mBigColor;
    private final int nBigColor;
    private int mEndAngle;

    private int mCurPercent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);
        mStripeWidth = array.getDimension(R.styleable.CirclePercentView_stripeWidth, 30);
        mCurPercent = array.getInteger(R.styleable.CirclePercentView_percent, 0);
        mArcColor = array.getColor(R.styleable.CirclePercentView_Arccolor, 0xffafb4db);
        mBigColor = array.getColor(R.styleable.CirclePercentView_Bigcolor, 0xff6950a1);
        nBigColor = array.getColor(R.styleable.CirclePercentView_nBigcolor, 0xff6950a1);
        // The default of 100 px holds unless both measure specs are EXACTLY, which replaces
        // it with half the width.
        mRadius = array.getDimensionPixelSize(R.styleable.CirclePercentView_radius, 100);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // With exact specs, the radius comes from the width alone, using integer division,
            // while the centre's y comes from the height: a 200 × 300 spec gives radius 100 and
            // centre (100, 150).
            mRadius = width / 2;
            x = mRadius;
            y = height / 2;
            mWidth = width;
            mHeight = height;
        }
        // Any other mix of modes, such as EXACTLY with AT_MOST or UNSPECIFIED, sizes the view
        // from the radius.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            mWidth = (int) (2 * mRadius);
            mHeight = (int) (2 * mRadius);
            x = mRadius;
            y = mRadius;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps percent to sweep angle: 25 gives 90 degrees, 100 gives 360, and the int cast drops
        // fractions.
        mEndAngle = (int) (3.6 * mCurPercent);//百分比化为角度
        //画大圆
        Paint mBigpaint = new Paint();
        mBigpaint.setAntiAlias(true);
        mBigpaint.setColor(mBigColor);
        canvas.drawCircle(x, y, mRadius, mBigpaint);
        //画扇形
        Paint mPaint = new Paint();
        mPaint.setColor(mArcColor);
        mPaint.setAntiAlias(true);
        // A start angle of 270 is the top of the circle, and useCenter true closes the arc to the
        // centre, drawing a wedge rather than a line.
        canvas.drawArc(new RectF(0, 0, mWidth, mHeight), 270, mEndAngle, true, mPaint);
        //画小圆
        Paint mnBigpaint = new Paint();
        mnBigpaint.setAntiAlias(true);
        mnBigpaint.setColor(nBigColor);
        // Inner radius is mRadius minus the stripe width: with radius 100 and the default 30, it
        // is 70, so 30 px of the sector stays visible.
        canvas.drawCircle(x, y, mRadius - mStripeWidth, mnBigpaint);
    }

    public void setPercent(int percent) {
        // Only the upper bound is capped; values below 0 pass through unchanged.
        if (percent > 100) {
            percent = 100;
        }
        setCurPercent(percent);
    }

    private void setCurPercent(int mCurPercent) {
        this.mCurPercent = mCurPercent;
        // postInvalidate queues the redraw on the UI thread, so setPercent can also be called from
        // other threads.
        CirclePercentView.this.postInvalidate();//更新画面
    }
}
