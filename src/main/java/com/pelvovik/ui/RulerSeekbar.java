/*
 * Draws a horizontal ruler of tick marks with a text label under every tenth tick, plus a
 * draggable thumb bitmap, and turns the thumb's position into a value taken from mValueList.
 * Layout builds the tick rectangles and the track. Touch events go through a GestureDetector whose
 * listener moves mXPosition; resetRect then clamps it to the track and derives mProgress on a
 * 0..mMax scale. calculateSpeed maps mProgress piecewise-linearly between neighbouring list
 * entries, each pair owning an equal slice of mMax, and calculateProgress runs that mapping
 * backwards for setValue. The listener receives start, drag and end values for each gesture.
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
import java.util.ArrayList;

/**
 * 类描述：标尺
 */
public class RulerSeekbar extends View {

    /**
     * Tick rectangles, rebuilt on each layout; entry i * SCALE_COUNT is the long tick under label
     * i of mValueList.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();

    /**
     * Track from THUMB_RADIUS to the width minus THUMB_RADIUS, which is the range the thumb centre
     * is clamped to; its vertical centre places the thumb and the labels.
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
     * Anchor values, one per long tick in order; calculateSpeed and calculateProgress divide by
     * size minus one, so at least two entries are needed.
     */
    private final ArrayList<Float> mValueList = new ArrayList<>();
    private int mMax = 100;
    /**
     * True from onDown until onActionUp, so the final ACTION_UP reports onSeekEnd only when a tap
     * or fling has not already done so.
     */
    private boolean mIsForced = false;
    /**
     * -1 means no layout has run yet; otherwise this is the thumb centre x in view pixels.
     */
    private float mXPosition = -1f;
    private final GestureDetector mGesDetector;
    private final PaintFlagsDrawFilter mDrawFilter;

    /**
     * Thumb position on the 0..mMax scale; it is kept across layout changes and converted to a
     * speed on each report.
     */
    private float mProgress;
    private final Rect mTextRect = new Rect();
    private Bitmap mBitmap;
    public RulerSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.ruler_background_color));

        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setColor(getResources().getColor(R.color.ruler_text_color));
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14f));
        mGesDetector = new GestureDetector(context, new pressGestureListener());

        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mValueList.add(0.1f);
        mValueList.add(0.5f);
        mValueList.add(1.0f);
        mValueList.add(2.0f);
        mValueList.add(4.0f);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag_ball);
    }

    public RulerSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerSeekbar(Context context) {
        this(context, null, 0);
    }

    /**
     * Rebuilds the ticks for the current width and list size, then places the thumb.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBackRect.set(THUMB_RADIUS, SCALE_SHORT_HEIGHT,
                getWidth() - THUMB_RADIUS, SCALE_SHORT_HEIGHT * 2);
        mRectFList.clear();
        // With the five default entries this makes 41 ticks and 40 gaps, with long ticks at
        // indices 0, 10, 20, 30 and 40.
        int count = (mValueList.size() - 1) * SCALE_COUNT + 1;
        // The span leaves THUMB_RADIUS on both sides plus one tick width, so the last tick's right
        // edge meets the track's right end.
        float mGap = (getWidth() - SCALE_WIDTH - THUMB_RADIUS * 2) / (float) (count - 1);
        float position = THUMB_RADIUS;
        for (int i = 0; i < count; i++) {
            float top0;
            float bottom0;
            if (i % SCALE_COUNT == 0) {
                // Long ticks grow by half the extra height above and below, which keeps their
                // centre on the short ticks' centre line.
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

        // On the first layout the thumb starts at the view's centre and mProgress is derived from
        // it. On later layouts with new bounds the thumb is placed from the kept mProgress, so the
        // value stays the same when the width changes.
        if (mXPosition == -1f) {//初始化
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
            // Label text is the entry of mValueList at this index: a speed below 1 that is one
            // over a whole number reads as a fraction ("1/10"), any other as "2x" or "2.5x".
            float value = mValueList.get(i);
            float inverse = 1 / value;
            String text = value < 1 && Math.abs(inverse - Math.round(inverse)) < 0.01f ? "1/" + Math.round(inverse)
                    : new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString() + "x";
            mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
            // Centres the label on its long tick; mTextRect is relative to the text origin, so its
            // centerX is subtracted. Clamping at 0 keeps the first label off the left edge, and
            // the last label is pulled back if it would pass the right edge.
            float offset = mRectFList.get(i * SCALE_COUNT).centerX() - mTextRect.centerX();
            offset = Math.max(offset, 0);
            if (i == size - 1) {
                if (mTextRect.right + offset > getWidth()) {
                    offset = getWidth() - mTextRect.right;
                }
            }

            // The baseline sits 40 dp below the track's centre, shifted by the vertical centre of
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
        // The detector handles down, tap, scroll and fling first; a tap or fling already calls
        // onActionUp and clears mIsForced. This branch therefore only ends a drag that lifts
        // without a fling, using the lifting finger's x. Returning true keeps the view receiving
        // the rest of the gesture.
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
     * Shared end of a gesture: clamps the thumb, clears mIsForced and reports the final value.
     */
    private void onActionUp() {
        resetRect();
        mIsForced = false;
        if (mListener != null) {
            mListener.onSeekEnd(calculateSpeed(mProgress));
        }
    }

    /**
     * Clamps mXPosition to the track and recomputes mProgress linearly from it. For example, with
     * a 1000 px wide view and a 24 px THUMB_RADIUS, the track runs from 24 to 976, so x = 500
     * gives 100 * 476 / 952 = 50 when mMax is 100.
     */
    private void resetRect() {
        float position0 = Math.min(mXPosition, getWidth() - THUMB_RADIUS);
        position0 = Math.max(position0, THUMB_RADIUS);
        mXPosition = position0;
        mProgress = mMax * (mXPosition - mBackRect.left) / mBackRect.width();
    }

    /**
     * This is the inverse of calculateSpeed, and each pair of neighbours owns an equal share of
     * mMax. With the defaults and mMax 100 the share is 25, so 1.5 gives 2 * 25 + 0.5 * 25 = 62.5.
     * A value above the last entry returns mMax.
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
     * Finds the first segment whose end, i * gap, is at or past progress and interpolates between
     * that segment's two entries. With the defaults and mMax 100, progress 62.5 falls in i = 3 and
     * gives 1.0 + 12.5 / 25 * 1.0 = 1.5, while progress 10 gives 0.1 + 0.4 * 0.4 = 0.26, returned
     * as 0.3. If no segment matches, the start value 1.0 is used. In every case the result is
     * clamped to the first and last entries and rounded half up to one decimal.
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
                mValueList.get(mValueList.size() - 1))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * A list that is null or holds fewer than two entries is ignored; requestLayout makes onLayout
     * rebuild the ticks for the new count.
     */
    public void setValueList(ArrayList<Float> list) {
        if (list != null && list.size() > 1) {
            mValueList.clear();
            mValueList.addAll(list);
            requestLayout();
        }
    }

    /**
     * Only stores the maximum; mProgress and the thumb are not recomputed here, so the next
     * setValue or touch works on the new scale.
     */
    public void setMax(int max) {
        mMax = max;
    }

    /**
     * Before the first layout mBackRect is empty, so the thumb x becomes 0; the first onLayout
     * then sees changed set and places the thumb from mProgress.
     */
    public void setValue(float speed) {
        mProgress = calculateProgress(speed);
        mXPosition = mBackRect.left + mBackRect.width() * mProgress / mMax;
        invalidate();
    }

    /**
     * calculate speed
     *
     * @return the speed at the current thumb position
     */
    public float getValue() {
        return calculateSpeed(mProgress);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.mListener = listener;
    }

    /**
     * Each method receives a value from calculateSpeed: onSeekStart at touch down, onSeek on each
     * scroll step, and onSeekEnd when the gesture ends.
     */
    public interface OnSeekListener {
        void onSeekStart(float absoluteTime);

        void onSeek(float abs);

        void onSeekEnd(float x);
    }

    private OnSeekListener mListener;

    private class pressGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Ends the gesture at the last scrolled position, since mXPosition is not updated from the
         * fling's events.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            onActionUp();
            return true;
        }

        /**
         * Moves the thumb to the touch point at once and reports the start value; returning true
         * lets the detector go on to report scrolls, taps and flings.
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
         * Ends the gesture at the lift point; because mIsForced is cleared here, onTouchEvent does
         * not report the same ACTION_UP a second time.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }

        /**
         * Follows the finger's current x during a drag and reports the live value.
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
