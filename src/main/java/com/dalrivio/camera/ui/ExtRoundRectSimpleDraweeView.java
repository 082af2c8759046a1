/*
 * Draws its image clipped to a rounded rectangle and, while checked, strokes a border with the
 * same corner radius inside its bounds. Radius, border width, border colour and initial state come
 * from the vecamera_ExtRoundRect styleable, defaulting to 4dp, 2dp, white and unchecked.
 * setChecked affects only the border and redraws only when the state changes.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrivio.camera.R;

/**
 * Picture with rounded corners (roundRectRadius) and, while checked, a border of
 * roundRectCheckColor.
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    /**
     * Reused by both the clip and the border in onDraw, so drawing allocates no rectangles.
     */
    private final RectF mRect = new RectF();
    private float mRadius;
    private float mBorderWidth;
    private boolean mChecked;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are given in dp and converted here; at density 3 the radius defaults to 12px
        // and the border to 6px.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vecamera_ExtRoundRect);
        mRadius = ta.getDimension(R.styleable.vecamera_ExtRoundRect_roundRectRadius, 4 * density);
        mBorderWidth = ta.getDimension(R.styleable.vecamera_ExtRoundRect_roundRectBorderWidth, 2 * density);
        mBorderPaint.setColor(ta.getColor(R.styleable.vecamera_ExtRoundRect_roundRectCheckColor, Color.WHITE));
        mChecked = ta.getBoolean(R.styleable.vecamera_ExtRoundRect_roundRectChecked, false);
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The clip is saved and restored around the image only, so the border drawn afterwards is
        // not cut by it.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mChecked) {
            // A stroke is centred on its path, so the rectangle is inset by half the width to keep
            // the whole border inside the view; a 6px border runs on a rectangle from 3 to width
            // minus 3.
            float half = mBorderWidth / 2;
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
