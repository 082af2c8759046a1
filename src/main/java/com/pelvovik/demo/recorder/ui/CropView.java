/*
 * Maps a crop held as picture fractions onto view pixels and back. refresh fits the bitmap into
 * the padded area (mShowRect), scales the model's crop into mFrame and redraws; touches then move
 * or resize mFrame within mShowRect, and only when the finger lifts is mFrame turned back into
 * fractions and stored in the model. A new size, bitmap or model re-runs refresh, so the frame
 * follows the model, not the previous pixels.
 */
package com.pelvovik.demo.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.demo.picture.EditDataModel;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame is moved by dragging
 * inside it and resized by dragging its corners; the result is written to the EditDataModel as
 * fractions of the picture.
 */
public class CropView extends View {
    /**
     * Values of mMode: which drag is under way, chosen at ACTION_DOWN and kept until the gesture
     * ends.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    /**
     * Half the side of the square around a corner that counts as grabbing it, 24 dp.
     */
    private final float mTouchSlop;
    /**
     * Smallest frame side, in pixels, that a corner drag may leave, 48 dp.
     */
    private final float mMinSize;
    /**
     * where the picture is drawn, in view pixels
     */
    private final RectF mShowRect = new RectF();
    /**
     * the frame, in view pixels
     */
    private final RectF mFrame = new RectF();
    private Bitmap mBitmap;
    private EditDataModel mDataModel;
    private int mMode = NONE;
    private float mLastX, mLastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 48 * density;
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mShadePaint.setColor(0x99000000);
    }

    public void setDataModel(EditDataModel dataModel) {
        mDataModel = dataModel;
        refresh(0);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        refresh(0);
    }

    /**
     * Re-reads the crop from the model and redraws
     *
     * @param type what changed (kept for the callers; every change re-reads the whole model)
     */
    public void refresh(int type) {
        computeShowRect();
        // Without a model the frame covers the whole picture. Example: mShowRect (0,150,1000,650)
        // and crop (0.25,0.25,0.75,0.75) give mFrame (250,275,750,525).
        RectF crop = mDataModel != null ? mDataModel.getCrop() : new RectF(0, 0, 1, 1);
        mFrame.set(mShowRect.left + crop.left * mShowRect.width(), mShowRect.top + crop.top * mShowRect.height(),
                mShowRect.left + crop.right * mShowRect.width(), mShowRect.top + crop.bottom * mShowRect.height());
        invalidate();
    }

    /**
     * The picture was turned: its size changed, so the frame is laid out again from the model
     */
    public void rotate() {
        refresh(1);
    }

    public void recycler() {
        mBitmap = null;
        mDataModel = null;
    }

    /**
     * Fits the bitmap inside the padding, keeping its aspect, and centres it on the leftover axis.
     * Example: a 1000x800 view with no padding and a 2000x1000 bitmap: scale = min(0.5, 0.8) =
     * 0.5, so 1000x500 placed at top (800-500)/2 = 150. Before layout the size is 0 and the rect
     * stays empty, which turns drawing and touch off.
     */
    private void computeShowRect() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || mBitmap.isRecycled() || vw <= 0 || vh <= 0) {
            mShowRect.setEmpty();
            return;
        }
        float scale = Math.min(vw * 1f / mBitmap.getWidth(), vh * 1f / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - w) / 2f;
        float top = getPaddingTop() + (vh - h) / 2f;
        mShowRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth is 0, so this is where the frame first gets real
        // pixels.
        refresh(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || mShowRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mShowRect, mBitmapPaint);
        // Four shade bands cover the picture outside the frame: above and below it at full width,
        // then left and right only between its top and bottom, so they don't overlap.
        canvas.drawRect(mShowRect.left, mShowRect.top, mShowRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mShowRect.left, mFrame.bottom, mShowRect.right, mShowRect.bottom, mShadePaint);
        canvas.drawRect(mShowRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mShowRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMode = hitMode(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false for a touch outside the frame and its corners gives the rest of
                // the gesture away, so no MOVE or UP arrives here for it.
                return mMode != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                moveFrame(dx, dy);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode != NONE) {
                    // The model is written only at the end of a gesture; during the drag only
                    // mFrame changes.
                    saveCrop();
                }
                mMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hitMode(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes rather than
        // moves; if the frame is small enough for corner squares to overlap, the earlier test
        // wins.
        if (near(x, y, mFrame.left, mFrame.top)) return LEFT_TOP;
        if (near(x, y, mFrame.right, mFrame.top)) return RIGHT_TOP;
        if (near(x, y, mFrame.left, mFrame.bottom)) return LEFT_BOTTOM;
        if (near(x, y, mFrame.right, mFrame.bottom)) return RIGHT_BOTTOM;
        if (mFrame.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= mTouchSlop && Math.abs(y - py) <= mTouchSlop;
    }

    private void moveFrame(float dx, float dy) {
        switch (mMode) {
            case MOVE: {
                // The offset is clamped between the room left on each side, so the frame keeps its
                // size and stays inside the picture. Example: frame left 20 px inside the
                // picture's left edge and dx = -50 give ox = max(-20, -50) = -20.
                float ox = Math.max(mShowRect.left - mFrame.left, Math.min(dx, mShowRect.right - mFrame.right));
                float oy = Math.max(mShowRect.top - mFrame.top, Math.min(dy, mShowRect.bottom - mFrame.bottom));
                mFrame.offset(ox, oy);
                break;
            }
            case LEFT_TOP:
                // Each dragged edge is held at least mMinSize from the opposite edge and no
                // further out than the picture's edge.
                mFrame.left = Math.max(mShowRect.left, Math.min(mFrame.left + dx, mFrame.right - mMinSize));
                mFrame.top = Math.max(mShowRect.top, Math.min(mFrame.top + dy, mFrame.bottom - mMinSize));
                break;
            case RIGHT_TOP:
                mFrame.right = Math.min(mShowRect.right, Math.max(mFrame.right + dx, mFrame.left + mMinSize));
                mFrame.top = Math.max(mShowRect.top, Math.min(mFrame.top + dy, mFrame.bottom - mMinSize));
                break;
            case LEFT_BOTTOM:
                mFrame.left = Math.max(mShowRect.left, Math.min(mFrame.left + dx, mFrame.right - mMinSize));
                mFrame.bottom = Math.min(mShowRect.bottom, Math.max(mFrame.bottom + dy, mFrame.top + mMinSize));
                break;
            case RIGHT_BOTTOM:
                mFrame.right = Math.min(mShowRect.right, Math.max(mFrame.right + dx, mFrame.left + mMinSize));
                mFrame.bottom = Math.min(mShowRect.bottom, Math.max(mFrame.bottom + dy, mFrame.top + mMinSize));
                break;
            default:
                break;
        }
    }

    private void saveCrop() {
        if (mDataModel == null || mShowRect.isEmpty()) {
            return;
        }
        float w = mShowRect.width();
        float h = mShowRect.height();
        // Inverse of the mapping in refresh: frame pixels minus the picture's origin, divided by
        // its drawn size.
        mDataModel.setCrop(new RectF((mFrame.left - mShowRect.left) / w, (mFrame.top - mShowRect.top) / h,
                (mFrame.right - mShowRect.left) / w, (mFrame.bottom - mShowRect.top) / h));
    }
}
