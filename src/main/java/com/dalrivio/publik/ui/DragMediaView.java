/*
 * Shows and edits a picture-in-picture clip's frame on the preview. The frame is kept as an
 * unturned rectangle in preview pixels plus an angle about its centre; onDraw turns the canvas by
 * that angle, and onTouchEvent maps each press back into the unturned frame before hit testing. A
 * press on a button reports delete, copy or mirror to the delete listener, a press on the handle
 * starts scaling and turning, and a press inside starts a move; moves report onRectChange and the
 * release onTouchUp. Callers read the result through getSrcRectF, getCenter, getRotateAngle and
 * getFlipType.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * Frame over a picture-in-picture clip on the preview: a drag moves it; the lower right handle
 * scales and turns it about its centre; the upper left, upper right and lower left buttons
 * delete, copy and mirror it (when buttons are on). The rectangle is kept in preview pixels and
 * given as fractions of the preview (getSrcRectF).
 */
public class DragMediaView extends View {

    public interface onDelListener {
        void onDelete(DragMediaView view);

        void onCopy();

        void onFlip();
    }

    public interface OnTouchListener {
        /**
         * The frame moved, was scaled or turned.
         */
        void onRectChange();

        void onTouchUp();
    }

    /**
     * Gesture mode chosen on ACTION_DOWN and read by every later move; NONE leaves moves
     * unhandled.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private final int mPreviewWidth;
    private final int mPreviewHeight;
    private final RectF mRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn radius of each button; hits count within twice this, and it is also the smallest
     * half-width and half-height allowed while scaling.
     */
    private final float mButtonRadius;
    private float mAngle;
    private FlipType mFlipType;
    private boolean mShowButtons = false;
    private boolean mShowControl = false;
    /**
     * Lets the handle be grabbed; separate from mShowControl, which only draws it.
     */
    private boolean mControl = false;
    private boolean mDrawLine = true;
    private onDelListener mDelListener;
    private OnTouchListener mTouchListener;
    private int mMode = NONE;
    private float mLastX, mLastY;
    /**
     * Captured when a scale and turn starts: distance and angle from the centre to the press, and
     * the frame's angle at that moment.
     */
    private float mStartDistance, mStartAngle, mStartRotate;
    /**
     * Frame at the start of the gesture; each move scales from it, so repeated moves do not
     * compound.
     */
    private final RectF mStartRect = new RectF();

    /**
     * previewSize holds width then height; rect is in preview pixels.
     */
    public DragMediaView(Context context, int angle, int[] previewSize, Rect rect, FlipType flipType) {
        super(context);
        mAngle = angle;
        mPreviewWidth = previewSize[0];
        mPreviewHeight = previewSize[1];
        mRect.set(rect);
        mFlipType = flipType;
        float density = getResources().getDisplayMetrics().density;
        mButtonRadius = 10 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1.5f * density);
        mFramePaint.setColor(Color.WHITE);
        mButtonPaint.setColor(Color.WHITE);
        mLinePaint.setColor(0x88FFFFFF);
        mLinePaint.setStrokeWidth(density);
    }

    /**
     * Shows the delete / copy / mirror buttons.
     */
    public void setCDeleBtn(boolean show) {
        mShowButtons = show;
        invalidate();
    }

    /**
     * Shows the scale / turn handle.
     */
    public void setShowControl(boolean show) {
        mShowControl = show;
        invalidate();
    }

    /**
     * Whether the frame can be scaled and turned.
     */
    public void setControl(boolean control) {
        mControl = control;
    }

    /**
     * Whether the frame is drawn.
     */
    public void setDrawLine(boolean drawLine) {
        mDrawLine = drawLine;
        invalidate();
    }

    public void setDelListener(onDelListener listener) {
        mDelListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * The frame as fractions (0..1) of the preview.
     */
    public RectF getSrcRectF() {
        // Each edge divided by the preview size: left 90 in a 360-pixel-wide preview gives 0.25.
        return new RectF(mRect.left / mPreviewWidth, mRect.top / mPreviewHeight,
                mRect.right / mPreviewWidth, mRect.bottom / mPreviewHeight);
    }

    public Point getCenter() {
        return new Point((int) mRect.centerX(), (int) mRect.centerY());
    }

    public int getRotateAngle() {
        // The angle is not wrapped, so after several turns it can be above 360 or negative.
        return Math.round(mAngle);
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * The frame is no longer used.
     */
    public void recycle() {
        mDelListener = null;
        mTouchListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Turning the canvas about the centre draws the frame and buttons turned while mRect
        // itself stays unturned.
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        if (mDrawLine) {
            canvas.drawRect(mRect, mFramePaint);
        }
        if (mShowButtons) {
            canvas.drawCircle(mRect.left, mRect.top, mButtonRadius, mButtonPaint);
            canvas.drawCircle(mRect.right, mRect.top, mButtonRadius, mButtonPaint);
            canvas.drawCircle(mRect.left, mRect.bottom, mButtonRadius, mButtonPaint);
        }
        if (mShowControl) {
            canvas.drawCircle(mRect.right, mRect.bottom, mButtonRadius, mButtonPaint);
        }
        canvas.restore();
    }

    /**
     * The touch point in the frame's unturned coordinates.
     */
    private PointF unrotate(float x, float y) {
        // Turns the point by minus the angle about the centre. Example: angle 90, centre
        // (100,100), press at (100,150): dx 0, dy 50, giving (150,100), the right edge's midpoint
        // of the unturned frame.
        double rad = Math.toRadians(-mAngle);
        float cx = mRect.centerX(), cy = mRect.centerY();
        float dx = x - cx, dy = y - cy;
        return new PointF((float) (cx + dx * Math.cos(rad) - dy * Math.sin(rad)),
                (float) (cy + dx * Math.sin(rad) + dy * Math.cos(rad)));
    }

    private boolean near(PointF p, float x, float y) {
        return Math.hypot(p.x - x, p.y - y) <= mButtonRadius * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                PointF p = unrotate(x, y);
                // Buttons are tested before the handle and the body, in the order delete, copy,
                // mirror; a hit consumes the press without starting a drag.
                if (mShowButtons && mDelListener != null) {
                    if (near(p, mRect.left, mRect.top)) {
                        mDelListener.onDelete(this);
                        return true;
                    }
                    if (near(p, mRect.right, mRect.top)) {
                        mDelListener.onCopy();
                        return true;
                    }
                    if (near(p, mRect.left, mRect.bottom)) {
                        // Mirroring toggles between none and horizontal only; any other flip type
                        // becomes none.
                        mFlipType = mFlipType == FlipType.FLIP_TYPE_NONE ? FlipType.FLIP_TYPE_HORIZONTAL : FlipType.FLIP_TYPE_NONE;
                        mDelListener.onFlip();
                        return true;
                    }
                }
                if (mControl && near(p, mRect.right, mRect.bottom)) {
                    mMode = SCALE_ROTATE;
                    mStartRect.set(mRect);
                    // Raw touch coordinates are fine here, since distance and angle from the
                    // centre do not depend on the frame's turn.
                    mStartDistance = (float) Math.hypot(x - mRect.centerX(), y - mRect.centerY());
                    mStartAngle = (float) Math.toDegrees(Math.atan2(y - mRect.centerY(), x - mRect.centerX()));
                    mStartRotate = mAngle;
                } else if (mRect.contains(p.x, p.y)) {
                    mMode = MOVE;
                } else {
                    mMode = NONE;
                    // Refusing the press means the rest of this gesture is not delivered to this
                    // view.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    // Moves by the raw finger delta, so the frame follows the finger on screen
                    // whatever its angle.
                    mRect.offset(x - mLastX, y - mLastY);
                } else if (mMode == SCALE_ROTATE && mStartDistance > 0) {
                    float distance = (float) Math.hypot(x - mStartRect.centerX(), y - mStartRect.centerY());
                    // Example: pressed 100 px from the centre and now 150 px away gives scale 1.5,
                    // so a 200 by 100 frame becomes 300 by 150 about the same centre.
                    float scale = distance / mStartDistance;
                    float cx = mStartRect.centerX(), cy = mStartRect.centerY();
                    float hw = Math.max(mButtonRadius, mStartRect.width() * scale / 2);
                    float hh = Math.max(mButtonRadius, mStartRect.height() * scale / 2);
                    mRect.set(cx - hw, cy - hh, cx + hw, cy + hh);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // The new angle is the start angle plus how far the finger has turned about
                    // the centre since the press.
                    mAngle = mStartRotate + angle - mStartAngle;
                } else {
                    // No gesture, or a press exactly on the centre (zero start distance), so the
                    // move is not handled.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                if (mTouchListener != null) {
                    mTouchListener.onRectChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode != NONE && mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                mMode = NONE;
                // Called on every release or cancel, even after a drag.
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
}
