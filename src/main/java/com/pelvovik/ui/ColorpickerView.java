package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Colour straw for keying (cutout / green screen): picks a colour from the frame shown under it
 * and tells when the finger is on the picture (the caller may hide what covers it).
 * With zoom on, the picked colour is shown in a large ring above the finger.
 */
public class ColorpickerView extends com.dalrivio.lite.ui.color.TextColorpickerView {

    public interface ColorListener {
        void onColorSelected(int color);

        /**
         * @param hide true while the finger is on the picture, false when it lifts
         */
        void hide(boolean hide);
    }

    private final Paint mZoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mZoomRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorListener mColorListener;
    private boolean mShowZoom;
    private boolean mLive;
    private boolean mTouching;
    private float mTouchX, mTouchY;

    public ColorpickerView(Context context) {
        this(context, null);
    }

    public ColorpickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomRing.setStyle(Paint.Style.STROKE);
        mZoomRing.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mZoomRing.setColor(0xFFFFFFFF);
    }

    public void setListener(ColorListener listener) {
        mColorListener = listener;
        super.setListener(listener == null ? null : new com.dalrivio.lite.ui.color.TextColorpickerView.ColorListener() {
            @Override
            public void onUp() {
                listener.hide(false);
            }

            @Override
            public void onColorSelected(int color) {
                listener.onColorSelected(color);
            }
        });
    }

    /**
     * The frame to pick from, with the rotation and the view size given as floats (e.g. a live
     * camera frame); they are rounded to whole degrees and pixels.
     */
    public void setOriginalDrawable(Bitmap bitmap, float rotation, RectF showRect, float width, float height) {
        setOriginalDrawable(bitmap, Math.round(rotation), showRect, Math.round(width), Math.round(height));
    }

    public void setShowZoom(boolean showZoom) {
        mShowZoom = showZoom;
        invalidate();
    }

    /**
     * Over the live camera picture (the frame comes from the camera, not a snapshot).
     */
    public void setLive(boolean live) {
        mLive = live;
    }

    public boolean isLive() {
        return mLive;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                if (mColorListener != null) {
                    mColorListener.hide(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                break;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        boolean handled = super.onTouchEvent(event);
        invalidate();
        return handled || mLive;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowZoom && mTouching) {
            float r = 40 * getResources().getDisplayMetrics().density;
            float cy = Math.max(r, mTouchY - 2 * r);
            mZoomPaint.setColor(getColor());
            canvas.drawCircle(mTouchX, cy, r, mZoomPaint);
            canvas.drawCircle(mTouchX, cy, r, mZoomRing);
        }
    }
}
