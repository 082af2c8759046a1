/*
 * Shows part of a bitmap inside a rounded frame, like a magnifier lens. setBitmap stores a private
 * copy and the source region, onLayout sizes the frame to the view, and onDraw draws a white
 * outline and then blends the chosen region into a rounded mask on an offscreen layer. An optional
 * center ring marks the view's middle, and recycle frees the copy when the lifecycle ends.
 */
package com.pelvovik.ui.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelvovik.utils.Utils;

/**
 * @Description: 利用图层混合(图层混合模式)实现镜头选择显示
 */
public class FloatSegmentView extends View implements LifecycleObserver {

    /**
     * Mutable ARGB_8888 copy made in setBitmap; while it is null nothing but the optional center
     * ring is drawn.
     */
    private Bitmap mBitmap;
    private Rect mClip = new Rect();
    /**
     * Stays null until the first changed layout, so onDraw skips the lens until the view has been
     * laid out.
     */
    private RectF mRect = null;
    private Paint mPaint = new Paint();
    private Paint mMainPaint;
    private boolean enableCenterMode = false;//启用中心控制画笔

    public FloatSegmentView(Context context) {
        this(context, null);
    }

    public FloatSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mMainPaint = new Paint();
        Utils.autoBindLifecycle(context, this);
    }

    /**
     * @param bitmap 局部图片
     * @param clip   需要区域
     */
    public void setBitmap(Bitmap bitmap, Rect clip) {
        // The bitmap must be non-null; the copy gives the view its own bitmap for recycle to free.
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mClip = clip;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Frame covers the whole view in local coordinates, e.g. 200x100 gives (0,0,200,100).
            mRect = new RectF(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRect != null && !mRect.isEmpty() && mBitmap != null) {
            initMainPaint();
            // Outer outline: a 5px white stroke with 23px corners over the full bounds.
            canvas.drawRoundRect(mRect, 23, 23, mMainPaint);
            // The offscreen layer lets SRC_IN blend only against the mask drawn below, not the
            // outline already on the canvas.
            int sc = canvas.saveLayer(0, 0, mRect.width(), mRect.height(), null);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            RectF rectF = new RectF(mRect);
            rectF.inset(2, 2);
            // The mask is inset 2px with 20px corners, e.g. (2,2,198,98) for a 200x100 view, so it
            // sits inside the stroke.
            canvas.drawRoundRect(rectF, 20, 20, mPaint);
            // SRC_IN keeps bitmap pixels only where the mask is opaque, which rounds the image's
            // corners.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (!mBitmap.isRecycled()) {
                // The mClip area of the bitmap is scaled to fill the inset rectangle.
                canvas.drawBitmap(mBitmap, mClip, rectF, mPaint);
            }
            // Composites the masked image back onto the view.
            canvas.restoreToCount(sc);

        }
        if (enableCenterMode && mMainPaint != null) {
            initMainPaint();
            // Center ring, radius 15, drawn after the lens so it stays on top.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, 15, mMainPaint);
        }
    }

    private void initMainPaint() {
        mMainPaint.reset();
        mMainPaint.setAntiAlias(true);
        mMainPaint.setColor(Color.WHITE);
        mMainPaint.setStrokeWidth(5);
        mMainPaint.setStyle(Paint.Style.STROKE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void enableCenterMode() {
        enableCenterMode = true;
        // postInvalidate lets this be called from a thread other than the UI thread; no shown
        // method turns the ring off again.
        postInvalidate();
    }
}
