/*
 * Draws a tick ruler with labelled long ticks and a thumb bitmap, and converts the thumb's
 * position into a value interpolated between the entries of mValueList. By default these run from
 * 0.1 to 60, and each label ends in "s". onLayout lays out the ticks and the track, the
 * GestureDetector's listener moves mXPosition on down, scroll, tap and fling, and resetRect clamps
 * it and derives mProgress on a 0..mMax scale. calculateSpeed turns mProgress into the reported
 * value, and calculateProgress does the reverse for setValue.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 类描述：标尺
 */
public class RulerSeekbarDuration extends View {

    /**
     * Tick rectangles rebuilt in onLayout; every SCALE_COUNT-th one is a long tick that carries a
     * label.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    /**
     * Track between THUMB_RADIUS and the width minus THUMB_RADIUS; the thumb centre is clamped to
     * it, and its centre line positions the thumb and the labels.
     */
    private final RectF mBackRect = new RectF();
    private final RectF mLRect = new RectF();

    private final Paint mPaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private final Paint mTextPaint = new TextPaint();
    private final int SCALE_COUNT = 10;
    private final int SCALE_WIDTH = CoreUtils.dpToPixel(1.5f);
    private final int SCALE_SHORT_HEIGHT = CoreUtils.dpToPixel(10f);
    private final int SCALE_LONG_HEIGHT = CoreUtils.dpToPixel(14f);
    private final int THUMB_RADIUS = CoreUtils.dpToPixel(8f);
    /**
     * One anchor value per long tick, in order; the mapping code divides by size minus one, so at
     * least two entries are needed.
     */
    private final ArrayList<Float> mValueList = new ArrayList<>();
    private int mMax = 100;
    /**
     * Set at touch down and cleared by onActionUp, so a gesture reports onSeekEnd only once.
     */
    private boolean mIsForced = false;
    /**
     * -1 until the first layout; after that, the thumb centre x in pixels.
     */
    private float mXPosition = -1f;
    private final GestureDetector mGesDetector;
    private final PaintFlagsDrawFilter mDrawFilter;

    /**
     * Thumb position on the 0..mMax scale, kept when the layout changes.
     */
    private float mProgress;
    private final Rect mTextRect = new Rect();
    private final Bitmap mBitmap;
    public RulerSeekbarDuration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.ruler_background_color));

        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setColor(getResources().getColor(R.color.vemultitrack_recorder_new_a4a4a4));
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14f));
        mGesDetector = new GestureDetector(context, new pressGestureListener());

        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mValueList.add(0.1f);
        mValueList.add(15f);
        mValueList.add(30f);
        mValueList.add(45f);
        mValueList.add(60f);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pad_config_sbar_thumb_n);
    }

    public RulerSeekbarDuration(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerSeekbarDuration(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBackRect.set(THUMB_RADIUS, SCALE_SHORT_HEIGHT,
                getWidth() - THUMB_RADIUS, SCALE_SHORT_HEIGHT * 2);
        mRectFList.clear();
        // Five default entries give 41 ticks, 40 equal gaps, and long ticks at every tenth index.
        int count = (mValueList.size() - 1) * SCALE_COUNT + 1;
        float mGap = (getWidth() - SCALE_WIDTH - THUMB_RADIUS * 2) / (float) (count - 1);
        float position = THUMB_RADIUS;
        for (int i = 0; i < count; i++) {
            float top0;
            float bottom0;
            if (i % SCALE_COUNT == 0) {
                // Long ticks extend half their extra height above and below the short ones, so
                // both kinds share a centre line.
                top0 = SCALE_SHORT_HEIGHT - (SCALE_LONG_HEIGHT - SCALE_SHORT_HEIGHT) / 2;
                bottom0 = top0 + SCALE_LONG_HEIGHT;
            } else {
                top0 = SCALE_SHORT_HEIGHT;
                bottom0 = top0 + SCALE_SHORT_HEIGHT;
            }
            mRectFList.add(new RectF(position, top0, SCALE_WIDTH + position, bottom0));
            position += mGap;
        }

        float position0 = SCALE_SHORT_HEIGHT + (getHeight() - SCALE_LONG_HEIGHT) / 2f;
        mLRect.set(mBackRect.left, position0, mBackRect.right, position0);

        // The first layout centres the thumb in the view and derives mProgress from it; a later
        // layout with new bounds places the thumb from the kept mProgress instead.
        if (mXPosition == -1f) {
            mXPosition = getWidth() / 2f;
            resetRect();
        } else if (changed) {
            mXPosition = mBackRect.left + mBackRect.width() * mProgress / mMax;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF tmp = mRectFList.get(i);
            if (i % SCALE_COUNT == 0) {
                mPaint.setColor(getResources().getColor(R.color.pad_btn_text_color));
            } else {
                mPaint.setColor(getResources().getColor(R.color.pad_dark_grey));
            }
            canvas.drawRect(tmp, mPaint);
        }
        int size = mValueList.size();

        for (int i = 0; i < size; i++) {
            // Label text is the entry of mValueList at this index, without trailing zeros.
            String text = new BigDecimal(Float.toString(mValueList.get(i))).stripTrailingZeros().toPlainString();

            // With the defaults the labels read 0.1s, 15s, 30s, 45s and 60s.
            text += "s";
            mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
            // Centres the label on its long tick and keeps it from starting left of 0; the last
            // label is always placed flush with the view's right edge, whatever its tick position.
            float offset = mRectFList.get(i * SCALE_COUNT).centerX() - mTextRect.centerX();
            offset = Math.max(offset, 0);
            if (i == size - 1) {
                offset = getWidth() - mTextRect.width();
            }

            // The baseline is 40 dp below the track's centre, shifted by the vertical centre of
            // the text bounds.
            canvas.drawText(text, offset,
                    mBackRect.centerY() + CoreUtils.dpToPixel(40f) + mTextRect.centerY(),
                    mTextPaint);
        }
        // The thumb bitmap is centred horizontally on mXPosition.
        canvas.drawBitmap(mBitmap,
                mXPosition - mBitmap.getWidth() / 2,
                mBackRect.centerY() - mBitmap.getWidth() / 2,
                mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps and flings end the gesture inside the detector and clear mIsForced; only a drag
        // that lifts without a fling reaches onActionUp here, at the lifting finger's x.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsForced) {
                mXPosition = event.getX();
                onActionUp();
            }
        }
        invalidate();
        return true;
    }

    /**
     * Common end of a gesture: clamps the thumb, clears mIsForced and reports the final value.
     */
    private void onActionUp() {
        resetRect();
        mIsForced = false;
        if (mListener != null) {
            mListener.onSeekEnd(calculateSpeed(mProgress));
        }
    }

    /**
     * Keeps mXPosition on the track and maps it linearly to mProgress; for example, on a track
     * from 24 to 976 px with mMax 100, x = 738 gives 100 * 714 / 952 = 75.
     */
    private void resetRect() {
        float position0 = Math.min(mXPosition, getWidth() - THUMB_RADIUS);
        position0 = Math.max(position0, THUMB_RADIUS);
        mXPosition = position0;
        mProgress = mMax * (mXPosition - mBackRect.left) / mBackRect.width();
    }

    /**
     * This is the inverse of calculateSpeed. With defaults and mMax 100 each segment spans 25, so
     * 30 gives 2 * 25 + 0 = 50. Values above the last entry return mMax.
     */
    private float calculateProgress(float value) {
        float gap = mMax * 1.0f / (mValueList.size() - 1);
        int size = mValueList.size();
        float lastValue = mValueList.get(0);
        for (int i = 1; i < size; i++) {
            float curValue = mValueList.get(i);
            if (value <= curValue) {
                float per = (value - lastValue) / (curValue - lastValue);
                return (i - 1) * gap + per * gap;
            }
            lastValue = curValue;
        }
        return mMax;
    }

    /**
     * Locates the segment containing progress and interpolates between its two entries. With the
     * defaults and mMax 100 each segment spans 25, so progress 60 gives 30 + 10 / 25 * 15 = 36.0,
     * and progress 10 gives 0.1 + 0.4 * 14.9 = 6.06, returned as 6.1. The result is clamped to the
     * list's range and rounded half up to one decimal.
     */
    private float calculateSpeed(float progress) {
        float curValue = 1.0f;
        float gap = mMax * 1.0f / (mValueList.size() - 1);
        int size = mValueList.size();
        for (int i = 1; i < size; i++) {
            if (progress <= i * gap) {

                float lastValue = mValueList.get(i - 1);
                float lastProgress = (i - 1) * gap;
                curValue = lastValue + (progress - lastProgress) / gap * (mValueList.get(i) - lastValue);
                break;
            }
        }
        return new BigDecimal(Math.min(Math.max(mValueList.get(0), curValue),
                mValueList.get(mValueList.size() - 1))).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Ignores null and single-entry lists; requestLayout makes onLayout rebuild the ticks for the
     * new list.
     */
    public void setValueList(ArrayList<Float> list) {
        if (list != null && list.size() > 1) {
            mValueList.clear();
            mValueList.addAll(list);
            requestLayout();
        }
    }

    /**
     * Stores the maximum only; mProgress and the thumb keep their old values until the next
     * setValue or touch.
     */
    public void setMax(int max) {
        mMax = max;
    }

    /**
     * Value at the current thumb position.
     *
     * @return the value, rounded to one decimal place
     */
    public float getValue() {
        return calculateSpeed(mProgress);
    }

    /**
     * For example, 36 maps to progress 2 * 25 + 0.4 * 25 = 60. Before the first layout mBackRect
     * is empty, so the thumb x is 0 until onLayout places it from mProgress.
     */
    public void setValue(float speed) {
        mProgress = calculateProgress(speed);
        mXPosition = mBackRect.left + mBackRect.width() * mProgress / mMax;
        invalidate();
    }


    public void setOnSeekListener(OnSeekListener listener) {
        this.mListener = listener;
    }

    /**
     * Every callback receives a value from calculateSpeed, at touch down, on each scroll step, and
     * at the end of the gesture.
     */
    public interface OnSeekListener {
        void onSeekStart(float absoluteTime);

        void onSeek(float abs);

        void onSeekEnd(float x);
    }

    private OnSeekListener mListener;

    private class pressGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Finishes the gesture where the last scroll left the thumb.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            onActionUp();
            return true;
        }

        /**
         * Jumps the thumb to the touch point and reports the start value; returning true lets the
         * detector deliver the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            mIsForced = true;
            mXPosition = e.getX();
            resetRect();
            invalidate();//draw
            if (mListener != null) {
                mListener.onSeekStart(calculateSpeed(mProgress));
            }
            return true;
        }

        /**
         * Finishes the gesture at the tap point; clearing mIsForced stops onTouchEvent from
         * reporting the same lift again.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }

        /**
         * Tracks the finger's current x and reports the value on each scroll step.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mXPosition = e2.getX();
            resetRect();
            if (mListener != null) {
                mListener.onSeek(calculateSpeed(mProgress));
            }
            return true;
        }
    }
}
