/*
 * Draws a stepped choice bar: evenly spaced stops on a horizontal line near the bottom, a name
 * above each, and the chosen stop drawn larger. setData fills in the names and clamps the index.
 * Touches pick the stop nearest in x on down, move and up, and redraw when the choice changes.
 * Only the up calls performClick and reports the index and name to the listener. pointX and lineY
 * serve both drawing and hit testing, so taps match what is drawn.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分档选择条：一条横线上等距的几个档位，档位上方写名称；点按或拖动选中最近的一档。
 */
public class ListSeekBarView extends View {

    /**
     * 选中档位
     */
    public interface OnItemListener {
        void onItem(int index, String data);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mData = new ArrayList<>();
    /**
     * Clamped into range whenever names exist. setData with an empty list yields 0, while setIndex
     * on an empty bar stores the value as given.
     */
    private int mIndex = 0;
    private float mSeparation;
    private final float mRadius;
    private OnItemListener mListener;

    public ListSeekBarView(Context context) {
        this(context, null);
    }

    public ListSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 6 * density;
        mSeparation = 8 * density;
        mLinePaint.setColor(0x66FFFFFF);
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    /**
     * @param data  各档名称
     * @param index 选中的档位
     */
    public void setData(List<String> data, int index) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // For example, with 3 names an index of 5 becomes 2, and -1 becomes 0.
        mIndex = Math.max(0, Math.min(index, mData.size() - 1));
        invalidate();
    }

    public void setIndex(int index) {
        if (!mData.isEmpty()) {
            mIndex = Math.max(0, Math.min(index, mData.size() - 1));
        } else {
            mIndex = index;
        }
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * 名称文字大小（像素）
     */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * 名称与线之间的距离（dp）
     */
    public void setSeparation(int dp) {
        // Converts dp to pixels here, unlike setTextSize, which takes pixels as given.
        mSeparation = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setListener(OnItemListener listener) {
        mListener = listener;
    }

    private float lineY() {
        // The line sits two radii above the bottom padding, leaving room for the larger selected
        // dot.
        return getHeight() - getPaddingBottom() - mRadius * 2;
    }

    private float pointX(int i) {
        // Stops are inset two radii from the left and right padding, and a single stop is centred.
        // For example, 4 names spread from 0 to 300 px put the stops at 0, 100, 200 and 300.
        float left = getPaddingLeft() + mRadius * 2;
        float right = getWidth() - getPaddingRight() - mRadius * 2;
        if (mData.size() <= 1) {
            return (left + right) / 2;
        }
        return left + (right - left) * i / (mData.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float y = lineY();
        canvas.drawLine(pointX(0), y, pointX(mData.size() - 1), y, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            float x = pointX(i);
            canvas.drawCircle(x, y, i == mIndex ? mRadius : mRadius / 2, mPointPaint);
            // The text baseline sits one radius plus the separation above the line and is centred
            // on the stop by the paint's alignment.
            canvas.drawText(mData.get(i), x, y - mRadius - mSeparation, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty bar returns false, so the touch goes to the parent.
        if (mData.isEmpty() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Ties go to the lower index, because only a strictly smaller distance replaces the
            // best. A touch exactly midway between stops 1 and 2 picks 1.
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mData.size(); i++) {
                float d = Math.abs(event.getX() - pointX(i));
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            if (nearest != mIndex) {
                mIndex = nearest;
                invalidate();
            }
            // The listener fires only when the finger lifts, and fires even if the index did not
            // change, so it may receive the same index again.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
                if (mListener != null) {
                    mListener.onItem(mIndex, mData.get(mIndex));
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
