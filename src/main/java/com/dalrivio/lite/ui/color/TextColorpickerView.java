/*
 * Shows a video frame in a sub-rectangle of the view, turned about that rectangle's centre, and
 * draws a filled circle with a white ring at the current pick point. setOriginalDrawable sets the
 * frame and rectangle and moves the point to the rectangle's centre. Each touch moves the point,
 * keeps it inside the rectangle, maps it back through the opposite rotation to a bitmap pixel and
 * stores that pixel's colour, made opaque. Down and move report each colour through
 * onColorSelected, while up and cancel sample once more and then call onUp and performClick. While
 * there is no usable bitmap, touches go to the default View handling.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour dropper over the preview: it shows a frame of the video and a ring at the finger; the
 * colour under the ring is given while moving and kept when the finger lifts.
 */
public class TextColorpickerView extends View {

    public interface ColorListener {

        /**
         * The finger lifted; getColor gives the colour picked.
         */
        void onUp();

        void onColorSelected(int color);
    }

    /**
     * Outline drawn over the filled circle; its 3 dp stroke width is set in the constructor.
     */
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * View-pixel rectangle the unrotated bitmap is scaled into; it also bounds the pick point and
     * is the pivot for both rotations.
     */
    private final RectF mDst = new RectF();
    private ColorListener mListener;
    private Bitmap mBitmap;
    private int mRotation;
    private int mColor = Color.WHITE;
    /**
     * A negative coordinate means no point yet, and onDraw then skips the circle.
     */
    private float mX = -1, mY = -1;

    public TextColorpickerView(Context context) {
        this(context, null);
    }

    public TextColorpickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setColor(Color.WHITE);
    }

    public void setListener(ColorListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The frame to pick from, drawn on the part showRect (0..1 of a width x height view) of this
     * view, turned by rotation degrees.
     */
    public void setOriginalDrawable(Bitmap bitmap, int rotation, RectF showRect, int width, int height) {
        mBitmap = bitmap;
        mRotation = rotation;
        // A size of 0 or less falls back to the current view size; e.g. showRect (0.1, 0.2, 0.9,
        // 0.8) on 1000 x 500 gives mDst (100, 100, 900, 400) and a start point of (500, 250).
        float w = width > 0 ? width : getWidth();
        float h = height > 0 ? height : getHeight();
        mDst.set(showRect.left * w, showRect.top * h, showRect.right * w, showRect.bottom * h);
        mX = mDst.centerX();
        mY = mDst.centerY();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // Turning about the rectangle's centre rotates the frame in place, and pick undoes this
        // same rotation about the same centre.
        canvas.rotate(mRotation, mDst.centerX(), mDst.centerY());
        // A null source rectangle scales the whole bitmap into mDst.
        canvas.drawBitmap(mBitmap, null, mDst, null);
        canvas.restore();
        if (mX >= 0 && mY >= 0) {
            // Radius is 18 dp, e.g. 54 px at density 3.
            float r = 18 * getResources().getDisplayMetrics().density;
            // The circle is filled with the last picked colour, so the ring previews it.
            mFillPaint.setColor(mColor);
            canvas.drawCircle(mX, mY, r, mFillPaint);
            canvas.drawCircle(mX, mY, r, mRingPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.onColorSelected(mColor);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sampling again at the lift point makes getColor inside onUp match where the
                // finger left.
                pick(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.onUp();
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

    private void pick(float x, float y) {
        // The point is clamped to mDst, with right and bottom less one pixel; e.g. x = 950 with
        // mDst right 900 gives 899.
        mX = Math.max(mDst.left, Math.min(mDst.right - 1, x));
        mY = Math.max(mDst.top, Math.min(mDst.bottom - 1, y));
        // With an empty rectangle the point still moves, but mColor keeps its previous value.
        if (mDst.width() > 0 && mDst.height() > 0) {
            float[] p = {mX, mY};
            Matrix m = new Matrix();
            m.setRotate(-mRotation, mDst.centerX(), mDst.centerY());
            m.mapPoints(p);
            // Offset in mDst scaled to bitmap pixels; e.g. mDst width 800, bitmap width 1920,
            // offset 400 gives 960.
            int bx = (int) ((p[0] - mDst.left) / mDst.width() * mBitmap.getWidth());
            int by = (int) ((p[1] - mDst.top) / mDst.height() * mBitmap.getHeight());
            // After the reverse rotation a point can fall outside the unrotated rectangle (for
            // example at 90 degrees on a non-square frame), so indexes are clamped to valid
            // pixels.
            bx = Math.max(0, Math.min(mBitmap.getWidth() - 1, bx));
            by = Math.max(0, Math.min(mBitmap.getHeight() - 1, by));
            // Setting the alpha byte to full means a transparent pixel still yields an opaque
            // colour.
            mColor = mBitmap.getPixel(bx, by) | 0xFF000000;
        }
        invalidate();
    }
}
