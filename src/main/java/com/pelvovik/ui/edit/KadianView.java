package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Beat-point line of the beat panel: a dot at each beat point, placed by time over the timeline's
 * width (lineWidth pixels for duration ms).
 */
public class KadianView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> mPoints = new ArrayList<>();
    private final float mRadius;
    private int mDuration = 0;
    private int mLineWidth = 0;

    public KadianView(Context context) {
        this(context, null);
    }

    public KadianView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#FFCC00"));
    }

    /**
     * @param points    beat points in ms
     * @param duration  ms spanned by lineWidth
     * @param lineWidth pixels of the timeline
     */
    public void setPoints(List<Integer> points, int duration, int lineWidth) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        mDuration = duration;
        mLineWidth = lineWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDuration <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        for (int point : mPoints) {
            canvas.drawCircle(point * (float) mLineWidth / mDuration, cy, mRadius, mPaint);
        }
    }
}
