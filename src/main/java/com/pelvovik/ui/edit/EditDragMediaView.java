/*
 * Draws an editable frame over a clip on the preview and reports each edit to a listener. Callers
 * supply the geometry through setData (a rectangle plus an angle, or four corners) and the
 * container offset through setTranX and setPaddingRectF. Drawing and touch handling both shift by
 * tranX plus padding, so stored geometry stays in container pixels. A press on the delete circle
 * reports onDelete. Otherwise, movement past a small slop pinches the rectangle, drags one corner
 * or drags the whole frame, and report sends a copy after each move. mUsePoints selects the corner
 * path or the rotated-rectangle path throughout.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame over a clip on the edit preview. The frame is given either as a rectangle with an angle
 * (setData(RectF, float)) or as four corners lt, rt, rb, lb (setData(List, float)), both in pixels of
 * the preview container, which sits at (tranX, tranY) inside this view. A drag moves the frame (unless
 * its size is locked it can also be pinched), a tap reports onClick, the upper left button (when
 * buttons are drawn) deletes it. Every change goes to the listener in container pixels.
 */
public class EditDragMediaView extends View implements IEditDrag {

    public interface OnDragListener {
        /** rectangle moved/scaled: container pixels and angle */
        boolean onRectChange(RectF rectF, float angle);

        /** corners moved (morph mode): lt, rt, rb, lb in container pixels */
        boolean onPointFChange(ArrayList<PointF> list, float angle);

        void onDown();

        void onTouchUp();

        void onClick(float x, float y);

        void onDelete();

        /** width of the container the frame lives in */
        float getWidth();

        /** height of the container the frame lives in */
        float getHeight();
    }

    /**
     * Radius of the delete circle; corner handles are drawn at half this size. Hit tests accept
     * 1.5 times this radius, so a touch within 36 px of a centre counts.
     */
    private static final float BUTTON_RADIUS = 24;
    /**
     * Pixels a finger may travel along either axis before the gesture counts as a move. Within
     * this distance, lifting the finger reports onClick.
     */
    private static final float CLICK_SLOP = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mShowRect = new RectF();
    /**
     * Corners in the order lt, rt, rb, lb. They are drawn and reported only while mUsePoints is
     * true, and mShowRect is kept as their bounding box.
     */
    private final ArrayList<PointF> mPoints = new ArrayList<>();
    /**
     * Extra offset added to tranX/tranY in onDraw, getCenter and the touch mapping.
     */
    private final RectF mPadding = new RectF();
    private OnDragListener mListener;
    private float mAngle;
    private float mTranX, mTranY;
    private boolean mUsePoints;
    private boolean mDrawButton = true;
    /**
     * mLockSize stops a two-finger gesture from resizing the rectangle; the move then falls into
     * the drag branch, which follows the first finger.
     */
    private boolean mLockAngle, mLockSize;
    /**
     * When set, limit shifts a dragged rectangle back inside the listener's width and height.
     */
    private boolean mLimitArea;
    private boolean mMorphEnabled;
    private boolean mImportMorph;
    private boolean mOtherShow;

    /**
     * Gesture state: the down position for the slop test, the last position for step-by-step
     * deltas, and the last finger distance for pinch ratios.
     */
    private float mDownX, mDownY, mLastX, mLastY, mLastSpan;
    private boolean mMoved;
    private boolean mDeleted;
    /**
     * Index in mPoints of the corner being dragged, or -1 to move all corners together.
     */
    private int mDragPoint = -1;

    public EditDragMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mButtonPaint.setColor(Color.RED);
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    public void setData(RectF rectF, float angle) {
        mUsePoints = false;
        // Copies the values, so later drags do not change the caller's rectangle.
        mShowRect.set(rectF);
        mAngle = angle;
        invalidate();
    }

    public void setData(List<PointF> points, float angle) {
        mUsePoints = true;
        mPoints.clear();
        // Copies each point, so in-place offsets during drags never touch the caller's list.
        // mShowRect becomes their bounding box for the empty check and getCenter.
        for (PointF p : points) {
            mPoints.add(new PointF(p.x, p.y));
        }
        mShowRect.set(bounds(mPoints));
        mAngle = angle;
        invalidate();
    }

    /** moves the rectangle to the given container pixels without reporting */
    public void setMoveShowRect(float left, float top, float right, float bottom) {
        // Switches to the plain rectangle path. mPoints is kept but is no longer drawn or
        // reported.
        mShowRect.set(left, top, right, bottom);
        if (mUsePoints) {
            mUsePoints = false;
        }
        invalidate();
    }

    public RectF getShowRect() {
        return new RectF(mShowRect);
    }

    public float getAngle() {
        return mAngle;
    }

    /** centre of the frame in pixels of this view */
    public PointF getCenter() {
        // Adds the container offset and padding back, unlike getShowRect, which stays in container
        // pixels.
        return new PointF(mShowRect.centerX() + mTranX + mPadding.left, mShowRect.centerY() + mTranY + mPadding.top);
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    /** offset of the container inside this view */
    public void setTranX(float x, float y) {
        mTranX = x;
        mTranY = y;
        invalidate();
    }

    public void setPaddingRectF(float left, float top, float right, float bottom) {
        mPadding.set(left, top, right, bottom);
        invalidate();
    }

    public void setDrawButton(boolean drawButton) {
        mDrawButton = drawButton;
        invalidate();
    }

    public void setFrameColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setLockAngle(boolean lockAngle) {
        mLockAngle = lockAngle;
    }

    public boolean isLockAngle() {
        return mLockAngle;
    }

    public void setLockSize(boolean lockSize) {
        mLockSize = lockSize;
    }

    public boolean isLockSize() {
        return mLockSize;
    }

    public void setLimitArea(boolean limitArea) {
        mLimitArea = limitArea;
    }

    /** corners can be dragged one by one */
    public void setMorphEnabled(boolean enabled) {
        mMorphEnabled = enabled;
        invalidate();
    }

    public void setImportMorph(boolean importMorph) {
        mImportMorph = importMorph;
    }

    public void setOtherShow(boolean show) {
        mOtherShow = show;
        invalidate();
    }

    public void reset() {
        mShowRect.setEmpty();
        mPoints.clear();
        mUsePoints = false;
        mAngle = 0;
        mDragPoint = -1;
        invalidate();
    }

    /**
     * Drops the listener, so touches fall back to default handling and nothing more is reported,
     * then clears the frame.
     */
    public void recycler() {
        mListener = null;
        reset();
    }

    /**
     * Bounding box of the points, seeded with the first point so it does not also stretch to
     * (0,0), where a new RectF starts. An empty list gives an empty rect.
     */
    private static RectF bounds(List<PointF> points) {
        RectF r = new RectF();
        if (points.isEmpty()) return r;
        r.set(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (PointF p : points) {
            r.union(p.x, p.y);
        }
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied a non-empty rectangle or some corners.
        if (mShowRect.isEmpty() && mPoints.isEmpty()) return;
        canvas.save();
        canvas.translate(mTranX + mPadding.left, mTranY + mPadding.top);
        // The corner path needs exactly four corners; any other count falls back to the rotated
        // rectangle over mShowRect.
        if (mUsePoints && mPoints.size() == 4) {
            Path path = new Path();
            path.moveTo(mPoints.get(0).x, mPoints.get(0).y);
            for (int i = 1; i < 4; i++) {
                path.lineTo(mPoints.get(i).x, mPoints.get(i).y);
            }
            path.close();
            canvas.drawPath(path, mPaint);
            if (mMorphEnabled) {
                for (PointF p : mPoints) {
                    canvas.drawCircle(p.x, p.y, BUTTON_RADIUS / 2, mPaint);
                }
            }
        } else {
            // The canvas turns by -mAngle about the rectangle's centre, so the button at its
            // left-top corner turns with it. onDeleteButton applies +mAngle to undo this for
            // touches.
            canvas.rotate(-mAngle, mShowRect.centerX(), mShowRect.centerY());
            canvas.drawRect(mShowRect, mPaint);
            if (mDrawButton) {
                canvas.drawCircle(mShowRect.left, mShowRect.top, BUTTON_RADIUS, mButtonPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Rotates the touch by +mAngle about the centre, back into the unrotated rectangle, then
     * measures its distance to the left-top corner. For example, a touch 20 px right of and 20 px
     * below that corner is about 28 px away, inside the 36 px limit. The button is never hit in
     * corner mode or when buttons are hidden.
     */
    private boolean onDeleteButton(float x, float y) {
        float[] p = {x, y};
        Matrix m = new Matrix();
        m.setRotate(mAngle, mShowRect.centerX(), mShowRect.centerY());
        m.mapPoints(p);
        return mDrawButton && !mUsePoints
                && Math.hypot(p[0] - mShowRect.left, p[1] - mShowRect.top) <= BUTTON_RADIUS * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return super.onTouchEvent(event);
        // Converts the touch into container pixels, the same space as mShowRect and mPoints.
        float x = event.getX() - mTranX - mPadding.left;
        float y = event.getY() - mTranY - mPadding.top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                mDeleted = false;
                mDragPoint = -1;
                // Delete is tested first. mDeleted stops the following up from also reporting a
                // click, and onDown is not sent in this case.
                if (onDeleteButton(x, y)) {
                    mDeleted = true;
                    mListener.onDelete();
                    return true;
                }
                // The first corner within 36 px is picked; if none is close enough, the whole quad
                // moves.
                if (mUsePoints && mMorphEnabled) {
                    for (int i = 0; i < mPoints.size(); i++) {
                        PointF p = mPoints.get(i);
                        if (Math.hypot(x - p.x, y - p.y) <= BUTTON_RADIUS * 1.5f) {
                            mDragPoint = i;
                            break;
                        }
                    }
                }
                mListener.onDown();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger sets the starting span; a third finger
                // does not reset it.
                if (event.getPointerCount() == 2) {
                    mLastSpan = span(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // mMoved latches once either axis passes 10 px from the down point. Until then
                // nothing moves and nothing is reported.
                if (Math.abs(x - mDownX) > CLICK_SLOP || Math.abs(y - mDownY) > CLICK_SLOP) {
                    mMoved = true;
                }
                if (!mMoved) return true;
                // Scales width and height about the centre by the ratio of finger distances. For
                // example, a span of 150 after 100 turns a 200×100 rect into 300×150 with the same
                // centre. Corner mode and a locked size take the drag branch instead.
                if (event.getPointerCount() >= 2 && !mLockSize && !mUsePoints) {
                    float span = span(event);
                    // With no starting span yet (0 after up or cancel), this step only records the
                    // current span.
                    if (mLastSpan > 0 && span > 0) {
                        float scale = span / mLastSpan;
                        float cx = mShowRect.centerX(), cy = mShowRect.centerY();
                        float hw = mShowRect.width() * scale / 2, hh = mShowRect.height() * scale / 2;
                        mShowRect.set(cx - hw, cy - hh, cx + hw, cy + hh);
                    }
                    mLastSpan = span;
                } else {
                    // Deltas are measured from the previous event, so each move adds only its own
                    // step. mLastX/mLastY are updated after either branch.
                    float dx = x - mLastX, dy = y - mLastY;
                    if (mUsePoints) {
                        if (mDragPoint >= 0) {
                            mPoints.get(mDragPoint).offset(dx, dy);
                        } else {
                            for (PointF p : mPoints) {
                                p.offset(dx, dy);
                            }
                        }
                        // Refreshes the bounds so the centre and the empty check follow the
                        // dragged corners; limit is not applied to corners.
                        mShowRect.set(bounds(mPoints));
                    } else {
                        mShowRect.offset(dx, dy);
                        limit();
                    }
                }
                mLastX = x;
                mLastY = y;
                // Reports on every move past the slop, including each pinch step.
                report();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a down and an up with no move past the slop and no delete.
                if (!mMoved && !mDeleted) {
                    mListener.onClick(x, y);
                }
                mListener.onTouchUp();
                mDragPoint = -1;
                // Reset so the next pinch scales only after a fresh second finger arrives.
                mLastSpan = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mListener.onTouchUp();
                mDragPoint = -1;
                mLastSpan = 0;
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** keeps the rectangle inside the container when the area is limited */
    private void limit() {
        // When the limit is off or the listener is gone, the rect may leave the container. The
        // rect is shifted, never shrunk: with width 100, a rect spanning 80..130 moves to 50..100.
        // If the rect is wider than the container, the right-edge check runs last and wins.
        if (!mLimitArea || mListener == null) return;
        float w = mListener.getWidth(), h = mListener.getHeight();
        if (mShowRect.left < 0) mShowRect.offset(-mShowRect.left, 0);
        if (mShowRect.top < 0) mShowRect.offset(0, -mShowRect.top);
        if (mShowRect.right > w) mShowRect.offset(w - mShowRect.right, 0);
        if (mShowRect.bottom > h) mShowRect.offset(0, h - mShowRect.bottom);
    }

    /**
     * Sends copies, so the listener can keep or change them without touching this view's state.
     */
    private void report() {
        if (mUsePoints) {
            ArrayList<PointF> copy = new ArrayList<>();
            for (PointF p : mPoints) {
                copy.add(new PointF(p.x, p.y));
            }
            mListener.onPointFChange(copy, mAngle);
        } else {
            mListener.onRectChange(new RectF(mShowRect), mAngle);
        }
    }
}
