/*
 * Shows an image clipped to a rounded rectangle, with an optional dark fill behind it and a white
 * ring when checked. The radius, stroke width and colours are set once in the constructor, in
 * pixels scaled by screen density. Each setter only stores its value or flag and asks for a
 * redraw, and onDraw reads them all on the next frame.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片（资源封面）：按圆角裁切；选中时画一圈边框；setBackground(true) 时加深色底。
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornersRadius;
    private boolean mChecked = false;
    private boolean mShowBackground = false;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The default corner radius is 4 dp, so at density 3 it is 12 px; setCornersRadius takes
        // plain pixels, not dp.
        mCornersRadius = 4 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mBgPaint.setColor(0xFF333333);
    }

    /**
     * 圆角（像素）
     */
    public void setCornersRadius(float radius) {
        mCornersRadius = radius;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 是否画深色底（透明图标时）
     */
    public void setBackground(boolean show) {
        mShowBackground = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornersRadius, mCornersRadius, Path.Direction.CW);
        // The clip is saved and undone before the border is drawn, so the background and image
        // stay inside the rounded shape while the ring is drawn without that clip.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        if (mShowBackground) {
            canvas.drawRect(mRect, mBgPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mChecked) {
            float half = mBorderPaint.getStrokeWidth() / 2;
            // A stroke is centred on its path, so insetting by half its width keeps the whole ring
            // inside the view: a 4 px stroke shrinks the rect by 2 px on each side. mRect is
            // changed here, but it is set again from the view size at the start of the next draw.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mCornersRadius, mCornersRadius, mBorderPaint);
        }
    }
}
