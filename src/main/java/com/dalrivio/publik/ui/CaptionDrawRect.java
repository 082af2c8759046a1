package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame of the caption being edited, drawn over the player: the four corners of the caption's
 * (rotated) box, in this view's pixels.
 */
public class CaptionDrawRect extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<PointF> mPoints = new ArrayList<>();
    private float mAngle = 0;

    public CaptionDrawRect(Context context) {
        this(context, null);
    }

    public CaptionDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Rotation of the caption in degrees.
     */
    public void setAngle(float angle) {
        mAngle = angle;
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * Corners of the frame (left-top, left-bottom, right-bottom, right-top); null or empty hides it.
     */
    public void setDrawRect(List<PointF> points) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints.size() < 2) {
            return;
        }
        mPath.reset();
        mPath.moveTo(mPoints.get(0).x, mPoints.get(0).y);
        for (int i = 1; i < mPoints.size(); i++) {
            mPath.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
