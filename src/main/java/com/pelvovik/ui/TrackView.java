package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Box choosing what to track on the preview. The box (core rect, view pixels) is dragged by its
 * inside and resized by its lower right handle. A touch outside the box but on the edited item's
 * frame hands the touches back to the drag view (switch2DragView); while touches are handed back
 * (unableTrackTouch(true)) this view takes none.
 */
public class TrackView extends View {

    public interface Callback {
        /** the box was touched: it takes the touches now */
        void onTouched();

        /** frame of the edited item on the drag view, view pixels; may be null */
        RectF getEditDragViewRectF();

        /** a touch outside the box on the item: give touches back to the drag view */
        void switch2DragView();
    }

    private static final float DEFAULT_SIZE = 240;
    private static final float MIN_SIZE = 40;
    private static final float HANDLE = 36;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCoreRect = new RectF();
    private final RectF mBaseRect = new RectF();
    private Callback mCallback;
    private boolean mUnTrackTouch;
    private float mLastX, mLastY;
    private boolean mScaling;

    public TrackView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.YELLOW);
        mBasePaint.setStyle(Paint.Style.STROKE);
        mBasePaint.setStrokeWidth(2);
        mBasePaint.setColor(Color.argb(128, 255, 255, 255));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Puts a box of the default size with its centre at (x, y).
     */
    public void setCorePoint(int x, int y) {
        float half = DEFAULT_SIZE / 2;
        mCoreRect.set(x - half, y - half, x + half, y + half);
        invalidate();
    }

    /**
     * Moves the box so its centre is at (x, y), keeping its size (the default size when there is none).
     */
    public void updateCorePoint(int x, int y) {
        float hw = mCoreRect.isEmpty() ? DEFAULT_SIZE / 2 : mCoreRect.width() / 2;
        float hh = mCoreRect.isEmpty() ? DEFAULT_SIZE / 2 : mCoreRect.height() / 2;
        mCoreRect.set(x - hw, y - hh, x + hw, y + hh);
        invalidate();
    }

    public void updateCoreRect(Rect rect) {
        if (rect != null) {
            mCoreRect.set(rect);
            invalidate();
        }
    }

    public RectF getCoreRect() {
        return new RectF(mCoreRect);
    }

    /**
     * Frame of the edited item, drawn under the box.
     */
    public void setBaseRect(RectF baseRect) {
        if (baseRect == null) {
            mBaseRect.setEmpty();
        } else {
            mBaseRect.set(baseRect);
        }
        invalidate();
    }

    public void unableTrackTouch(boolean unable) {
        mUnTrackTouch = unable;
    }

    public boolean isUnTrackTouch() {
        return mUnTrackTouch;
    }

    /**
     * Box back to the default size in the middle; touches are taken again.
     */
    public void reset() {
        mUnTrackTouch = false;
        mScaling = false;
        mCoreRect.set(getWidth() / 2f - DEFAULT_SIZE / 2, getHeight() / 2f - DEFAULT_SIZE / 2,
                getWidth() / 2f + DEFAULT_SIZE / 2, getHeight() / 2f + DEFAULT_SIZE / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mBaseRect.isEmpty()) {
            canvas.drawRect(mBaseRect, mBasePaint);
        }
        if (!mCoreRect.isEmpty()) {
            canvas.drawRect(mCoreRect, mPaint);
            canvas.drawCircle(mCoreRect.right, mCoreRect.bottom, HANDLE / 3, mPaint);
        }
    }

    private boolean onHandle(float x, float y) {
        return Math.abs(x - mCoreRect.right) <= HANDLE && Math.abs(y - mCoreRect.bottom) <= HANDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnTrackTouch) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(x, y) || mCoreRect.contains(x, y)) {
                    mScaling = onHandle(x, y);
                    mLastX = x;
                    mLastY = y;
                    if (mCallback != null) {
                        mCallback.onTouched();
                    }
                    return true;
                }
                RectF itemRect = mCallback != null ? mCallback.getEditDragViewRectF() : null;
                if (itemRect != null && itemRect.contains(x, y) && mCallback != null) {
                    mCallback.switch2DragView();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX, dy = y - mLastY;
                if (mScaling) {
                    mCoreRect.right = Math.max(mCoreRect.left + MIN_SIZE, mCoreRect.right + dx);
                    mCoreRect.bottom = Math.max(mCoreRect.top + MIN_SIZE, mCoreRect.bottom + dy);
                } else {
                    mCoreRect.offset(dx, dy);
                }
                // The box stays inside the view.
                if (mCoreRect.left < 0) mCoreRect.offset(-mCoreRect.left, 0);
                if (mCoreRect.top < 0) mCoreRect.offset(0, -mCoreRect.top);
                if (getWidth() > 0 && mCoreRect.right > getWidth()) mCoreRect.offset(getWidth() - mCoreRect.right, 0);
                if (getHeight() > 0 && mCoreRect.bottom > getHeight()) mCoreRect.offset(0, getHeight() - mCoreRect.bottom);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScaling = false;
                return true;
            default:
                return true;
        }
    }
}
