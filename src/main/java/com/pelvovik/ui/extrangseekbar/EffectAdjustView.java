/*
 * Maps each effect's ms range onto the padded width and paints it as a block. The checked block,
 * found by key, also gets a frame and two outer handles, and a full-height progress line is drawn
 * over everything. On a touch, thumbAt picks a handle or the marker, and the listener may refuse
 * it. Moves past the slop run onDrag, which edits the shared Item objects in place. Lifting the
 * finger reports the final range, or runs onTap if the finger never moved. Checking another effect
 * only goes out through the callback, and the owner must answer with setPress.
 */
package com.pelvovik.ui.extrangseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Time bar of the lite effect panel (values in ms): each effect is a coloured block over its time
 * range, with a progress marker. A tap on a block checks that effect (again on the checked one:
 * the repeat callback); the checked effect gets two handles that move its start and end. Thumbs
 * reported to the listener: 1 the start handle, 2 the end handle, 3 the progress marker.
 */
public class EffectAdjustView extends RangSeekBarBase {

    /**
     * These codes match the thumb numbers of OnRangeSeekBarChangeListener, so mThumb is passed to
     * it unchanged.
     */
    private static final int THUMB_NONE = 0, THUMB_LEFT = 1, THUMB_RIGHT = 2, THUMB_PROGRESS = 3;
    /**
     * Shortest span in ms that a handle drag keeps between start and end, before the clamps to 0
     * and the duration are applied.
     */
    private static final int MIN_DURATION = 100;

    /**
     * Holds the caller's Item objects rather than copies, so drags change start and end on those
     * same objects.
     */
    private final ArrayList<Item> mItems = new ArrayList<>();
    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mHandleWidth;
    private final float mTouchSlop;

    private int mDuration = 0;
    private int mProgress = 0;
    /**
     * Key of the checked effect, -1 for none; a key that is not in mItems shows no handles,
     * because pressed() finds nothing.
     */
    private int mPressKey = -1;
    private int mThumb = THUMB_NONE;
    private float mDownX;
    /**
     * Set on the first move beyond the slop and kept until the next down, so later small moves
     * still drag.
     */
    private boolean mMoved;
    private Callback mCallback;
    private OnRangeSeekBarChangeListener mListener;

    public EffectAdjustView(Context context) {
        this(context, null);
    }

    public EffectAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleWidth = 10 * density;
        mTouchSlop = 6 * density;
        // Leaves room for a handle plus 2 px at each end, so the handles of a block at 0 or at the
        // full duration stay inside the view.
        mPadding = (int) (mHandleWidth + 2);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint.setColor(Color.WHITE);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(2 * density);
    }

    public void setDuration(int duration) {
        mDuration = Math.max(0, duration);
        invalidate();
    }

    public int getDuration() {
        return mDuration;
    }

    public void setProgress(int progress) {
        // Clamped against the current duration, so setDuration must be called first; otherwise a
        // later position is cut to the old end.
        mProgress = Math.max(0, Math.min(mDuration, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setList(List<Item> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        invalidate();
    }

    /**
     * Checks the effect with this key; -1 for none.
     */
    public void setPress(int key) {
        mPressKey = key;
        invalidate();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnRangSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    private Item pressed() {
        for (Item item : mItems) {
            if (item.key == mPressKey) {
                return item;
            }
        }
        return null;
    }

    /**
     * At least 1 px, so xOf and msOf never divide by zero while the view is unmeasured or narrower
     * than both paddings.
     */
    private float trackWidth() {
        return Math.max(1, getWidth() - 2f * mPadding);
    }

    /**
     * Example: a width of 242 px with padding 21 gives a 200 px track, and with duration 10000,
     * 2500 ms maps to 21 + 50 = 71 px. A zero duration puts every value at the left padding.
     */
    private float xOf(int ms) {
        return mDuration <= 0 ? mPadding : mPadding + trackWidth() * ms / mDuration;
    }

    private int msOf(float x) {
        if (mDuration <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(mDuration, (int) ((x - mPadding) / trackWidth() * mDuration)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() * 0.2f, bottom = getHeight() * 0.8f;
        // Items are drawn in list order, so later items cover earlier ones; itemAt searches from
        // the end to match.
        for (Item item : mItems) {
            mItemPaint.setColor(item.color);
            mRect.set(xOf(item.start), top, xOf(item.end), bottom);
            canvas.drawRect(mRect, mItemPaint);
        }
        // The checked block is outlined again on top of all the blocks, with its handles just
        // outside its left and right edges.
        Item item = pressed();
        if (item != null) {
            mRect.set(xOf(item.start), top, xOf(item.end), bottom);
            canvas.drawRect(mRect, mFramePaint);
            canvas.drawRect(mRect.left - mHandleWidth, top, mRect.left, bottom, mHandlePaint);
            canvas.drawRect(mRect.right, top, mRect.right + mHandleWidth, bottom, mHandlePaint);
        }
        float x = xOf(mProgress);
        canvas.drawLine(x, 0, x, getHeight(), mProgressPaint);
    }

    private int thumbAt(float x) {
        Item item = pressed();
        if (item != null) {
            float left = xOf(item.start), right = xOf(item.end);
            // Each handle's zone covers its drawn width plus the slop on both sides. The left
            // handle is tested first, so it wins where the zones overlap on a short block. Example
            // at density 2 with start at 100 px: 100 − 20 − 12 = 68 to 112 px.
            if (x >= left - mHandleWidth - mTouchSlop && x <= left + mTouchSlop) {
                return THUMB_LEFT;
            }
            if (x >= right - mTouchSlop && x <= right + mHandleWidth + mTouchSlop) {
                return THUMB_RIGHT;
            }
        }
        // The marker counts as hit within one handle width on either side, but only when no handle
        // was hit.
        if (Math.abs(x - xOf(mProgress)) <= mHandleWidth) {
            return THUMB_PROGRESS;
        }
        return THUMB_NONE;
    }

    private Item itemAt(float x) {
        int ms = msOf(x);
        // The last drawn block is on top.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Item item = mItems.get(i);
            if (ms >= item.start && ms <= item.end) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mMoved = false;
                mThumb = thumbAt(x);
                // If the listener refuses the thumb, the gesture still goes on, but moves then do
                // nothing and only a tap can follow.
                if (mThumb != THUMB_NONE && mListener != null && !mListener.beginTouch(mThumb)) {
                    mThumb = THUMB_NONE;
                }
                // Stops a scrolling parent from taking over a gesture that started here, and
                // returning true keeps the following events coming.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(x - mDownX) < mTouchSlop) {
                    return true;
                }
                mMoved = true;
                onDrag(x);
                return true;
            case MotionEvent.ACTION_UP:
                // A drag reports the checked item's range, or 0 to duration when none is checked,
                // together with the progress. A gesture that moved without a thumb reports nothing
                // and is not treated as a tap.
                if (mThumb != THUMB_NONE && mMoved) {
                    Item item = pressed();
                    if (mListener != null) {
                        mListener.rangeSeekBarValuesChanged(item != null ? item.start : 0,
                                item != null ? item.end : mDuration, mProgress);
                    }
                } else if (!mMoved) {
                    onTap(x);
                }
                mThumb = THUMB_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mThumb = THUMB_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onDrag(float x) {
        int ms = msOf(x);
        Item item = pressed();
        if (mThumb == THUMB_LEFT && item != null) {
            // Example: with end 3000 and the finger at 2950 ms, start becomes min(2950, 2900) =
            // 2900. The marker follows the handle, so the preview shows that edge.
            item.start = Math.min(ms, item.end - MIN_DURATION);
            item.start = Math.max(0, item.start);
            setProgress(item.start);
            if (mListener != null) {
                mListener.rangeSeekBarValuesChanging(item.start);
            }
        } else if (mThumb == THUMB_RIGHT && item != null) {
            item.end = Math.max(ms, item.start + MIN_DURATION);
            item.end = Math.min(mDuration, item.end);
            setProgress(item.end);
            if (mListener != null) {
                mListener.rangeSeekBarValuesChanging(item.end);
            }
        } else if (mThumb == THUMB_PROGRESS) {
            setProgress(ms);
            if (mListener != null) {
                mListener.rangeSeekBarValuesChanging(mProgress);
            }
        }
    }

    /**
     * A tap on a block checks it; on the checked block it reports a repeat; elsewhere the marker
     * goes there.
     */
    private void onTap(float x) {
        // checkItem does not change mPressKey here; the block only shows as checked once setPress
        // is called.
        Item item = itemAt(x);
        if (item != null) {
            if (item.key == mPressKey) {
                if (mCallback != null) {
                    mCallback.onRepeatClick();
                }
            } else if (mCallback != null) {
                mCallback.checkItem(item.key);
            }
        } else if (mListener != null && mListener.beginTouch(THUMB_PROGRESS)) {
            setProgress(msOf(x));
            mListener.rangeSeekBarValuesChanging(mProgress);
            Item pressed = pressed();
            mListener.rangeSeekBarValuesChanged(pressed != null ? pressed.start : 0,
                    pressed != null ? pressed.end : mDuration, mProgress);
        }
    }

    public interface Callback {
        /**
         * The effect with this key was tapped.
         */
        void checkItem(int key);

        /**
         * The checked effect was tapped again.
         */
        void onRepeatClick();
    }

    /**
     * One effect on the bar: its key, time range (ms) and colour.
     */
    public static class Item {
        /**
         * key and color are fixed, while start and end stay public and mutable because handle
         * drags write them.
         */
        public final int key;
        public int start;
        public int end;
        public final int color;

        public Item(int key, int start, int end, int color) {
            this.key = key;
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
}
