package com.dalrivio.lite.demo.cliputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Crop view: a frame of the media's aspect ratio centred in the view, with the picture under it
 * that a drag moves and a pinch zooms; the picture always covers the frame. The picture's place
 * (getMatrixRectF) is given relative to the frame's top-left corner.
 */
public class ClipImageView extends ImageView {

    public interface zoomImgListener {
        void onDown();

        void onChange();

        void onUp(RectF clipBorder, Rect initRect);
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final Rect mBorder = new Rect();
    private final RectF mTemp = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private zoomImgListener mListener;
    private int mAspWidth = 1, mAspHeight = 1;
    private float mMinScale = 1f;
    private float mLastX, mLastY, mLastSpan;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.WHITE);
        mShadePaint.setColor(0x99000000);
    }

    public void setZoomImgListener(zoomImgListener listener) {
        mListener = listener;
    }

    /**
     * Aspect ratio of the crop frame (e.g. the media's width and height).
     */
    public void setAspect(int width, int height) {
        if (width > 0 && height > 0) {
            mAspWidth = width;
            mAspHeight = height;
        }
        updateBorder();
        fitImage();
    }

    public Rect getClipBorder() {
        return mBorder;
    }

    /**
     * The picture's rectangle relative to the frame's top-left corner; empty when there is no
     * picture.
     */
    public RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d == null) {
            return rect;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        rect.offset(-mBorder.left, -mBorder.top);
        return rect;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBorder();
        fitImage();
    }

    private void updateBorder() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float asp = mAspWidth / (float) mAspHeight;
        int bw = w, bh = (int) (w / asp);
        if (bh > h) {
            bh = h;
            bw = (int) (h * asp);
        }
        int left = (w - bw) / 2, top = (h - bh) / 2;
        mBorder.set(left, top, left + bw, top + bh);
    }

    /**
     * Scales the picture to just cover the frame, centred on it.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || mBorder.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        mMinScale = Math.max(mBorder.width() / dw, mBorder.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(mBorder.centerX() - dw * mMinScale / 2, mBorder.centerY() - dh * mMinScale / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (mLastSpan > 0 && span > 0) {
                        float scale = span / mLastSpan;
                        float current = currentScale();
                        scale = Math.max(mMinScale / current, Math.min(MAX_SCALE * mMinScale / current, scale));
                        mMatrix.postScale(scale, scale, mBorder.centerX(), mBorder.centerY());
                    }
                    mLastSpan = span;
                } else {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                keepCovering();
                setImageMatrix(mMatrix);
                if (mListener != null) {
                    mListener.onChange();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mLastSpan = 0;
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onUp(new RectF(mBorder), new Rect(mBorder));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that it covers the whole frame.
     */
    private void keepCovering() {
        Drawable d = getDrawable();
        mTemp.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mTemp);
        float dx = 0, dy = 0;
        if (mTemp.left > mBorder.left) {
            dx = mBorder.left - mTemp.left;
        } else if (mTemp.right < mBorder.right) {
            dx = mBorder.right - mTemp.right;
        }
        if (mTemp.top > mBorder.top) {
            dy = mBorder.top - mTemp.top;
        } else if (mTemp.bottom < mBorder.bottom) {
            dy = mBorder.bottom - mTemp.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorder.isEmpty()) {
            return;
        }
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, mBorder.top, mShadePaint);
        canvas.drawRect(0, mBorder.bottom, w, h, mShadePaint);
        canvas.drawRect(0, mBorder.top, mBorder.left, mBorder.bottom, mShadePaint);
        canvas.drawRect(mBorder.right, mBorder.top, w, mBorder.bottom, mShadePaint);
        canvas.drawRect(mBorder, mBorderPaint);
    }

    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
