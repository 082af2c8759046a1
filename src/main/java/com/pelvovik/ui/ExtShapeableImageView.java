/*
 * Image view that implements Checkable and, while checked, draws a rounded stroke over the image.
 * The stroke paint takes its shader from ColorDragView.getLinearGradient sized to the view, and
 * onLayout rebuilds it together with the stroke rectangle; setChecked stores the state and
 * redraws.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 可选中的图片，选中时绘制圆角描边
 */
public class ExtShapeableImageView extends ShapeableImageView implements Checkable {

    private final RectF mRectF = new RectF();

    private boolean bChecked = false;

    private int radius = 2;

    private int mStrokeWidth = 1;

    private final Paint mPaint = new Paint();

    public ExtShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and corner radius are converted here from 1.5 dp and 4 dp.
        mStrokeWidth = CoreUtils.dip2px(getContext(), 1.5f);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        radius = CoreUtils.dip2px(getContext(), 4f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPaint.setShader(ColorDragView.getLinearGradient(getContext(), getWidth(), getHeight()));
        // Inset by the full stroke width on every side so the whole centred stroke stays inside
        // the view.
        mRectF.set(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            // Before the first layout the rectangle is empty, so nothing is drawn.
            if (!mRectF.isEmpty()) {
                canvas.drawRoundRect(mRectF, radius, radius, mPaint);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return bChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        bChecked = checked;
        invalidate();
    }

    @Override
    public void toggle() {

    }
}
