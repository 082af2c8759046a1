/*
 * Crop box editor drawn over a picture: mRect holds the box in view pixels, onDraw dims everything
 * outside it and draws a thirds grid and corner marks, and the touch handler decides on
 * ACTION_DOWN whether the gesture drags a corner or moves the whole box. mRatio is set through
 * setScale or setIsTogether and is read by onSizeChanged and resize, so a locked box keeps its
 * shape when the view is resized or a corner is dragged. A ratio only takes effect once the view
 * has a size.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Crop box over a picture. The box covers the whole view after {@link #initParams()}; a finger
 * near a corner resizes it, elsewhere inside moves it. {@link #setIsTogether(float)} locks the box
 * to a width/height ratio (the largest such box, centred); {@link #setScale(float)} with 1 frees
 * it. {@link #getCutArr()} gives the box in view pixels.
 */
public class CutView extends View {

    /**
     * Gesture modes chosen on ACTION_DOWN: NONE ignores the gesture, MOVE drags the box, and each
     * corner mode names the corner being dragged while the opposite corner stays put.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private final RectF mRect = new RectF();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Path mMaskPath = new Path();
    /**
     * Half side of each corner's square hit zone, 24dp; the corner marks are drawn 0.8 of it long.
     */
    private final float mTouchSize;
    /**
     * Smallest box side a corner drag can give, 40dp.
     */
    private final float mMinSize;
    /**
     * Locked width/height ratio; 0 for a free box.
     */
    private float mRatio = 0;
    private int mMode = NONE;
    private float mLastX, mLastY;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSize = 24 * density;
        mMinSize = 40 * density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(density);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStrokeWidth(3 * density);
        mMaskPaint.setColor(0x99000000);
    }

    /**
     * Box back to the whole view.
     */
    public void initParams() {
        mRect.set(0, 0, getWidth(), getHeight());
        invalidate();
    }

    /**
     * 1 frees the box from any ratio lock; other values lock it to that width/height ratio.
     */
    public void setScale(float scale) {
        // Exactly 1 frees the box; any other value, zero and negatives included, goes to
        // setIsTogether, which ignores non-positive ratios.
        if (scale == 1) {
            mRatio = 0;
            invalidate();
        } else {
            setIsTogether(scale);
        }
    }

    /**
     * Locks the box to width/height = ratio: the largest such box in the view, centred.
     */
    public void setIsTogether(float ratio) {
        // Before the view is measured its size is zero, so the call returns without storing the
        // ratio and onSizeChanged has none to reapply.
        if (ratio <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        mRatio = ratio;
        float w = getWidth();
        // Start from the full width and fall back to the full height if the box is too tall, e.g.
        // a 300x400 view with ratio 0.5 gives h 600, so h becomes 400, w 200, and the box sits at
        // left 50, top 0.
        float h = w / ratio;
        if (h > getHeight()) {
            h = getHeight();
            w = h * ratio;
        }
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mRect.set(left, top, left + w, top + h);
        invalidate();
    }

    /**
     * @return {left, top, right, bottom} of the box in view pixels
     */
    public float[] getCutArr() {
        // An empty box, e.g. one never laid out, falls back to the whole view.
        if (mRect.isEmpty()) {
            return new float[]{0, 0, getWidth(), getHeight()};
        }
        return new float[]{mRect.left, mRect.top, mRect.right, mRect.bottom};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A locked box is rebuilt as the largest centred box for the new size; a free box is reset
        // to the whole view, so any crop made before the resize is lost.
        if (mRatio > 0) {
            setIsTogether(mRatio);
        } else {
            mRect.set(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMaskPath.reset();
        // With even-odd filling the box rectangle cuts a hole in the full-view rectangle, so only
        // the area outside the box is dimmed.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMaskPath.addRect(mRect, Path.Direction.CW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mRect, mLinePaint);
        // Thirds grid.
        float dx = mRect.width() / 3, dy = mRect.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mRect.left + dx * i, mRect.top, mRect.left + dx * i, mRect.bottom, mLinePaint);
            canvas.drawLine(mRect.left, mRect.top + dy * i, mRect.right, mRect.top + dy * i, mLinePaint);
        }
        float c = mTouchSize * 0.8f;
        drawCorner(canvas, mRect.left, mRect.top, c, c);
        drawCorner(canvas, mRect.right, mRect.top, -c, c);
        drawCorner(canvas, mRect.left, mRect.bottom, c, -c);
        drawCorner(canvas, mRect.right, mRect.bottom, -c, -c);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, mCornerPaint);
        canvas.drawLine(x, y, x, y + dy, mCornerPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) < mTouchSize && Math.abs(y - py) < mTouchSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the inside; when the box is narrower or shorter than
                // two touch sizes the zones overlap and the first match in this order wins.
                if (near(x, y, mRect.left, mRect.top)) {
                    mMode = LEFT_TOP;
                } else if (near(x, y, mRect.right, mRect.top)) {
                    mMode = RIGHT_TOP;
                } else if (near(x, y, mRect.left, mRect.bottom)) {
                    mMode = LEFT_BOTTOM;
                } else if (near(x, y, mRect.right, mRect.bottom)) {
                    mMode = RIGHT_BOTTOM;
                } else if (mRect.contains(x, y)) {
                    mMode = MOVE;
                } else {
                    mMode = NONE;
                }
                mLastX = x;
                mLastY = y;
                // Returning false for a touch outside the box leaves the gesture to the views
                // beneath, and this view gets no further events of it.
                return mMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    // The step is clamped so the box stays inside the view, e.g. with right at 300
                    // in a 320-wide view a 50-pixel step to the right becomes 20.
                    float dx = Math.max(-mRect.left, Math.min(getWidth() - mRect.right, x - mLastX));
                    float dy = Math.max(-mRect.top, Math.min(getHeight() - mRect.bottom, y - mLastY));
                    mRect.offset(dx, dy);
                } else if (mMode != NONE) {
                    resize(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the dragged corner to (x, y) within the view, the opposite corner fixed; with a ratio
     * lock the height follows the width.
     */
    private void resize(float x, float y) {
        x = Math.max(0, Math.min(getWidth(), x));
        y = Math.max(0, Math.min(getHeight(), y));
        boolean left = mMode == LEFT_TOP || mMode == LEFT_BOTTOM;
        boolean top = mMode == LEFT_TOP || mMode == RIGHT_TOP;
        float fixedX = left ? mRect.right : mRect.left;
        float fixedY = top ? mRect.bottom : mRect.top;
        // Size is the distance from the fixed corner, at least mMinSize; since the distance is
        // absolute, a finger dragged past the fixed corner still grows the box on its original
        // side instead of flipping it.
        float w = Math.max(mMinSize, Math.abs(fixedX - x));
        float h = Math.max(mMinSize, Math.abs(fixedY - y));
        if (mRatio > 0) {
            // Width leads and height follows; each room check then shrinks both sides together,
            // e.g. ratio 2, fixed corner (0, 0), a 300x200 view and the finger at (300, 50) give w
            // 300, h 150, which fits.
            h = w / mRatio;
            float maxH = top ? fixedY : getHeight() - fixedY;
            float maxW = left ? fixedX : getWidth() - fixedX;
            if (h > maxH) {
                h = maxH;
                w = h * mRatio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / mRatio;
            }
        } else {
            // The finger is already inside the view, so these limits only cut in when mMinSize is
            // larger than the room between the fixed corner and the edge.
            w = Math.min(w, left ? fixedX : getWidth() - fixedX);
            h = Math.min(h, top ? fixedY : getHeight() - fixedY);
        }
        float l = left ? fixedX - w : fixedX;
        float t = top ? fixedY - h : fixedY;
        mRect.set(l, t, l + w, t + h);
    }
}
