/*
 * Draws its image cropped to fill and clipped to a rounded rectangle with 4dp corners, and adds a
 * white 2dp rounded frame on top when checked. The clip path is rebuilt from the current view size
 * at each draw, so it follows size changes.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture with rounded corners; when checked it gets a frame.
 */
public class ExtRoundRectSimpleDraweeView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private boolean mChecked = false;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * density);
        mBorder.setColor(Color.WHITE);
        setScaleType(ScaleType.CENTER_CROP);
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
        canvas.save();
        // Clipping before the image is drawn rounds its corners; restoring afterwards keeps the
        // frame from being clipped.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mChecked) {
            float half = mBorder.getStrokeWidth() / 2;
            // Inset by half the stroke so the frame lies fully inside the view: at density 3 the
            // stroke is 6 px, so each side moves in by 3 px.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorder);
        }
    }
}
