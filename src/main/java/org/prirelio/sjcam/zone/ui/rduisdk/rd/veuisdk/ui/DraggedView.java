package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture of a clip dragged after a long press. It follows the finger; the trash area is the
 * band at the top of the view. Let go over the trash, the clip is deleted (onDelete), elsewhere the
 * drag ends (onCancel). While it moves, the scroll listener gets the picture's position
 * (horizontal, then vertical).
 */
public class DraggedView extends View {

    public interface onTrashListener {
        void onDelete();

        void onCancel();
    }

    public interface ITashScroll {
        void onTouchMove(int y, int x);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrashPaint = new Paint();
    private final Rect mTrashRect = new Rect();
    private final Rect mBmpRect = new Rect();
    private Bitmap mBitmap;
    private onTrashListener mTrashListener;
    private ITashScroll mScrollListener;
    private float mLastX;
    private float mLastY;

    public DraggedView(Context context) {
        this(context, null);
    }

    public DraggedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrashPaint.setColor(Color.argb(0x80, 0xFF, 0x40, 0x40));
    }

    public void setTrashListener(onTrashListener listener) {
        mTrashListener = listener;
    }

    public void setScollListener(ITashScroll listener) {
        mScrollListener = listener;
    }

    /**
     * The trash is the band of this height at the top.
     */
    public void initTrashRect(int height) {
        mTrashRect.set(0, 0, getWidth(), height);
        invalidate();
    }

    /**
     * The picture and where it starts, in this view's coordinates.
     */
    public void setData(Bitmap bitmap, int left, int top, int right, int bottom) {
        mBitmap = bitmap;
        mBmpRect.set(left, top, right, bottom);
        mLastX = Float.NaN;
        mLastY = Float.NaN;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawRect(mTrashRect, mTrashPaint);
        if (!mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, mBmpRect, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(mLastX)) {
                    mBmpRect.offset((int) (event.getX() - mLastX), (int) (event.getY() - mLastY));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                if (mScrollListener != null) {
                    mScrollListener.onTouchMove(mBmpRect.centerX(), mBmpRect.top);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean delete = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Rect.intersects(mTrashRect, mBmpRect);
                mBitmap = null;
                invalidate();
                if (mTrashListener != null) {
                    if (delete) {
                        mTrashListener.onDelete();
                    } else {
                        mTrashListener.onCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
