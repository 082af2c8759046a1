/*
 * Maps millisecond values from 0 to the duration linearly onto a track inset by padding and the
 * handle radius. It draws a dim full track, the chosen part min..max in white, a red part from min
 * up to the play position (kept within the chosen part), and two handles that are circles or, with
 * the isSide attribute, thin bars. A touch down grabs the nearer handle within three handle radii,
 * each move changes min or max, resets the play position to min and reports, and up or cancel
 * reports onPlay(min). While a handle is held the parent is asked not to intercept touches. The
 * setters keep 0 <= min <= max <= duration.
 */
package com.dalrivio.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.music.R;

/**
 * Bar over the length of a sound (ms) with two handles that choose the part to use (min..max)
 * and a line for the play position. Dragging the left handle (and the right one after
 * canTouchRight) reports the new range; letting go asks to play from min.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        /**
         * The range changed while a handle is dragged.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue);

        /**
         * A handle was let go: play from min.
         */
        void onPlay(int min);

        /**
         * A handle was touched: pause while it moves.
         */
        void onActionDown(int min);
    }

    /**
     * Which handle the current gesture drags.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * From the isSide attribute: true draws handles as vertical bars instead of circles.
     */
    private boolean mIsSide;

    /**
     * All positions are in milliseconds, with mMin <= mMax inside 0..mDuration.
     */
    private int mDuration;
    private int mMin;
    private int mMax;
    private int mProgress;
    private boolean mCanTouchRight = false;
    private int mPressed = NONE;
    private OnRangeSeekBarChangeListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vemusic_RangeSeekBar);
        mIsSide = ta.getBoolean(R.styleable.vemusic_RangeSeekBar_isSide, false);
        ta.recycle();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Length of the sound in ms; the range becomes the whole length.
     */
    public void setDuration(int duration) {
        // A negative length becomes 0, and onTouchEvent then ignores all touches.
        mDuration = Math.max(0, duration);
        mMin = 0;
        mMax = mDuration;
        mProgress = 0;
        invalidate();
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Range in ms, kept inside 0..duration; a max of 0 or less (or past the end) means the end.
     */
    public void setHandleValue(int min, int max) {
        // E.g. with duration 30000, (5000, 0) gives 5000..30000, and (40000, 20000) gives
        // 20000..20000 because min is cut to max.
        if (max <= 0 || max > mDuration) {
            max = mDuration;
        }
        mMin = Math.max(0, Math.min(min, max));
        mMax = max;
        invalidate();
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Play position in ms.
     */
    public void setProgress(int progress) {
        // Clamped to the whole length, not to min..max.
        mProgress = Math.max(0, Math.min(progress, mDuration));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Puts the play position back at the start of the range.
     */
    public void resetProgress() {
        setProgress(mMin);
    }

    /**
     * Lets the right handle be dragged too (by default only the start can be moved).
     */
    public void canTouchRight() {
        mCanTouchRight = true;
    }

    private float handleRadius() {
        return 7 * mDensity;
    }

    private float trackLeft() {
        // Inset by the handle radius so a handle at 0 or at the end is drawn in full.
        return getPaddingLeft() + handleRadius();
    }

    private float trackWidth() {
        // At least 1 px, so xToValue never divides by zero before layout.
        return Math.max(1, getWidth() - getPaddingRight() - handleRadius() - trackLeft());
    }

    protected float valueToX(int value) {
        if (mDuration <= 0) {
            return trackLeft();
        }
        // E.g. width 700, no padding, density 2: radius 14, track 14..686 (672 wide), so 15000 of
        // 30000 lands at 14 + 336 = 350.
        return trackLeft() + trackWidth() * value / mDuration;
    }

    private int xToValue(float x) {
        if (mDuration <= 0) {
            return 0;
        }
        // Reverse of valueToX, clamped to the track, so x = 0 gives 0 and any x past the right end
        // gives the duration.
        float ratio = (x - trackLeft()) / trackWidth();
        ratio = Math.max(0, Math.min(1, ratio));
        return Math.round(ratio * mDuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 24 dp plus vertical padding, resolved against the parent's spec.
        int height = resolveSize((int) (24 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the track thickness, so the track is 4 dp tall.
        float half = 2 * mDensity;
        float left = trackLeft();
        float right = left + trackWidth();
        float xMin = valueToX(mMin);
        float xMax = valueToX(mMax);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        mRect.set(left, cy - half, right, cy + half);
        canvas.drawRoundRect(mRect, half, half, mPaint);

        mPaint.setColor(Color.WHITE);
        mRect.set(xMin, cy - half, xMax, cy + half);
        canvas.drawRect(mRect, mPaint);

        mPaint.setColor(Color.rgb(0xff, 0x5a, 0x5f));
        // The right edge is clamped between the handles: a play position before min draws nothing,
        // and one past max fills the chosen part.
        mRect.set(xMin, cy - half, Math.max(xMin, Math.min(valueToX(mProgress), xMax)), cy + half);
        canvas.drawRect(mRect, mPaint);

        mPaint.setColor(Color.WHITE);
        float r = handleRadius();
        if (mIsSide) {
            canvas.drawRect(xMin - half, cy - r, xMin + half, cy + r, mPaint);
            canvas.drawRect(xMax - half, cy - r, xMax + half, cy + r, mPaint);
        } else {
            canvas.drawCircle(xMin, cy, r, mPaint);
            canvas.drawCircle(xMax, cy, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down means no further events of the gesture come here.
        if (!isEnabled() || mDuration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Reach of a handle is three radii (21 dp).
                float touch = handleRadius() * 3;
                float dMin = Math.abs(x - valueToX(mMin));
                float dMax = Math.abs(x - valueToX(mMax));
                // The right handle wins only when it is enabled, strictly nearer and within reach,
                // so overlapping handles give the left one.
                if (mCanTouchRight && dMax < dMin && dMax <= touch) {
                    mPressed = RIGHT;
                } else if (dMin <= touch) {
                    mPressed = LEFT;
                } else if (mCanTouchRight && dMax <= touch) {
                    mPressed = RIGHT;
                } else {
                    mPressed = NONE;
                    return false;
                }
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the drag while a handle is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onActionDown(mMin);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mPressed == NONE) {
                    return false;
                }
                int value = xToValue(x);
                if (mPressed == LEFT) {
                    // Handles cannot cross: each stops at the other.
                    mMin = Math.min(value, mMax);
                } else {
                    mMax = Math.max(value, mMin);
                }
                // During a drag the play position follows the start of the range.
                mProgress = mMin;
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, mMin, mMax);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mPressed == NONE) {
                    return false;
                }
                mPressed = NONE;
                // Lets the parent intercept touches again once the handle is released.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mListener != null) {
                    mListener.onPlay(mMin);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
