/*
 * The picture's rectangle lives in mRect, and every gesture builds its candidate in mTemp first.
 * The listener can refuse a drag or pinch through onRectChange, which leaves mRect as it was; with
 * no listener, each change is applied directly. Face rectangles are asked from the listener on
 * each draw and tap, and the view keeps none of them. Until setData is called, mRect is empty, so
 * a gesture moves or scales a zero-size rectangle.
 */
package com.dalrivio.lite.beauty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Overlay of the beauty screen's preview. It holds the picture's rectangle (view pixels), which
 * a drag moves and a pinch scales; in face-picking mode it frames the faces found and a tap on
 * one zooms the picture onto it.
 */
public class FaceView extends View {

    public interface OnDragListener {

        /**
         * The faces found, in view pixels.
         */
        List<RectF> getFaceList();

        /**
         * The picture's rectangle changed; false refuses the change.
         */
        boolean onRectChange(RectF rect);

        /**
         * The picture is being moved.
         */
        void onMove();

        /**
         * A face was picked: the picture's new rectangle framing it, and the face's index.
         */
        void onFace(RectF rect, int index);
    }

    /**
     * Committed rectangle; mTemp is the scratch copy for a candidate, also reused by pickFace, so
     * a refused change never touches mRect.
     */
    private final RectF mRect = new RectF();
    private final RectF mTemp = new RectF();
    private final Paint mFacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDragListener mListener;
    private boolean mDrawFace = false;
    private float mLastX, mLastY;
    /**
     * 0 means there is no valid two-finger distance yet, so the next pinch move only records one
     * and does not scale.
     */
    private float mLastSpan = 0;
    /**
     * Set by any handled move since the last down; it tells a tap from a drag for face picking.
     */
    private boolean mMoved = false;

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFacePaint.setStyle(Paint.Style.STROKE);
        // 2 dp turned into pixels, so the face frames look the same on every screen density.
        mFacePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFacePaint.setColor(Color.WHITE);
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    /**
     * Sets the picture's rectangle (view pixels).
     */
    public void setData(RectF rect) {
        mRect.set(rect);
        invalidate();
    }

    public void setDrawFace(boolean drawFace) {
        mDrawFace = drawFace;
        invalidate();
    }

    public boolean isDrawFace() {
        return mDrawFace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawFace && mListener != null && mListener.getFaceList() != null) {
            for (RectF face : mListener.getFaceList()) {
                canvas.drawRect(face, mFacePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = false;
                // Returning true on down is what makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // While faces are shown, drags and pinches are ignored and mMoved stays false, so
                // a slightly jittery tap still picks a face.
                if (mDrawFace) {
                    return true;
                }
                mTemp.set(mRect);
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (mLastSpan > 0 && span > 0) {
                        // Example: fingers going from 100 px to 150 px apart give a scale of 1.5,
                        // so a 200×100 rectangle centred at (300, 300) becomes 300×150 around the
                        // same centre.
                        float scale = span / mLastSpan;
                        float cx = mTemp.centerX(), cy = mTemp.centerY();
                        float hw = mTemp.width() * scale / 2, hh = mTemp.height() * scale / 2;
                        mTemp.set(cx - hw, cy - hh, cx + hw, cy + hh);
                    }
                    mLastSpan = span;
                } else {
                    mTemp.offset(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = true;
                if (mListener != null) {
                    mListener.onMove();
                    // onMove is sent for every move, even when onRectChange then refuses the new
                    // rectangle.
                    if (mListener.onRectChange(mTemp)) {
                        mRect.set(mTemp);
                    }
                } else {
                    mRect.set(mTemp);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mLastSpan = 0;
                // The tracked point switches to a finger that is still down, so a drag going on
                // with one finger does not jump by the distance between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mDrawFace) {
                    pickFace(event.getX(), event.getY());
                }
                // Reports the tap as a click so that accessibility services see it.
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

    /**
     * Zooms the picture so that the tapped face fills a third of the view's width, centred.
     */
    private void pickFace(float x, float y) {
        if (mListener == null || mListener.getFaceList() == null) {
            return;
        }
        List<RectF> faces = mListener.getFaceList();
        for (int i = 0; i < faces.size(); i++) {
            RectF face = faces.get(i);
            // Zero-width faces are skipped because the scale divides by the face's width.
            if (!face.contains(x, y) || face.width() <= 0) {
                continue;
            }
            // Example: a 900 px wide view and a 100 px face give a scale of 3, so the face becomes
            // 300 px wide. With rect.left 0 and the face centre at 200, left = 450 − 200×3 = −150,
            // which puts the face centre at −150 + 600 = 450, the middle of the view.
            float scale = getWidth() / 3f / face.width();
            float left = getWidth() / 2f - (face.centerX() - mRect.left) * scale;
            float top = getHeight() / 2f - (face.centerY() - mRect.top) * scale;
            mTemp.set(left, top, left + mRect.width() * scale, top + mRect.height() * scale);
            mRect.set(mTemp);
            // The zoomed rectangle is committed without asking onRectChange, and the listener gets
            // a copy, so it cannot change mRect through it.
            mListener.onFace(new RectF(mRect), i);
            invalidate();
            return;
        }
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two, which the callers treat
     * as having no distance.
     */
    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
