/*
 * Draws a row of equal-width cells, each holding a filled circle of one palette colour, and rings
 * the selected one in white. Touch down, move and up map the x position to a cell index clamped to
 * the palette. The listener is called only when that index changes. setIndex changes the selection
 * from code without calling the listener. Subclasses supply their own palette through the
 * protected constructor.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches for the HSL panel (red, orange, yellow, green, blue, purple, magenta);
 * tapping or dragging across it picks one, which is ringed and reported to the listener.
 */
public class ColorDragViewNew extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color, int index);
    }

    /**
     * Seven colours; a swatch's index is its position in this array, which is the index passed to
     * the listener.
     */
    private static final int[] HSL_COLORS = {Color.RED, Color.parseColor("#F5BB40"), Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.parseColor("#8E49DA"), Color.MAGENTA};

    private final int[] mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndex = 0;
    private OnColorChangedListener mListener;

    public ColorDragViewNew(Context context) {
        this(context, null);
    }

    public ColorDragViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, HSL_COLORS);
    }

    /**
     * Subclasses pass their own palette here. The ring stroke is 4 dp wide; for example, 8 px at
     * density 2.
     */
    protected ColorDragViewNew(Context context, AttributeSet attrs, int[] colors) {
        super(context, attrs);
        mColors = colors;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * Selects a swatch without telling the listener; an index out of range is ignored.
     */
    public void setIndex(int index) {
        if (index >= 0 && index < mColors.length) {
            mIndex = index;
            invalidate();
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public int getColor() {
        return mColors[mIndex];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The desired size is 40 dp per colour by 40 dp high; with seven colours at density 1 that
        // is 280 by 40, adjusted by resolveSize to the parent's spec.
        int width = resolveSize((int) (mColors.length * 40 * density), widthMeasureSpec);
        int height = resolveSize((int) (40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || mColors.length == 0) {
            return;
        }
        // With a width of 280, seven colours and a height of 40, each cell is 40 wide, the radius
        // is 14 and the ring is drawn at radius 18 at density 1.
        float cell = getWidth() * 1f / mColors.length;
        float radius = Math.min(cell, getHeight()) * 0.35f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mColors.length; i++) {
            float cx = cell * i + cell / 2f;
            mPaint.setColor(mColors[i]);
            canvas.drawCircle(cx, cy, radius, mPaint);
            if (i == mIndex) {
                canvas.drawCircle(cx, cy, radius + mRingPaint.getStrokeWidth(), mRingPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or not yet laid out view does not consume the touch.
        if (!isEnabled() || getWidth() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // With cells 40 wide, x = 100 gives index 2. x = -5 truncates to 0 and x = 300 gives
            // 7, which the next line clamps to 6.
            int index = (int) (event.getX() / (getWidth() * 1f / mColors.length));
            index = Math.max(0, Math.min(mColors.length - 1, index));
            // Repeated moves within the same cell do not call the listener again.
            if (index != mIndex) {
                mIndex = index;
                invalidate();
                if (mListener != null) {
                    mListener.onColorChanged(mColors[index], index);
                }
            }
            // Returning true on ACTION_DOWN keeps the following move and up events coming to this
            // view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
