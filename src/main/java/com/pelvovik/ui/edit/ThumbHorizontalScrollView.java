/*
 * Scrolls a horizontal strip in step with a media timeline, converting between a time in
 * milliseconds and a scroll offset. The conversion uses the strip's pixel width for the whole
 * duration. The child is laid out shifted right by a trim amount, which setProgress adds to the
 * offset and getProgress removes from it. Touch handling tracks whether a finger is down,
 * optionally feeds a gesture detector, and can intercept touches meant for children. Each scroll
 * change is reported to the listener, and a final report marked as ended is posted 200 ms after
 * scrolling settles with no finger down.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelvovik.listener.ScrollViewListener;

public class ThumbHorizontalScrollView extends HorizontalScrollView {
    /**
     * When true, the view takes touches from its children. It falls back to false at each up or
     * cancel, so it must be set again for each gesture.
     */
    private boolean mIsIntercept = false;
    private int mDuration = 0;
    /**
     * Pixel width that stands for the whole duration; it is held as a double so the conversions
     * divide without integer truncation.
     */
    private double mLineWidth = 1;
    public ScrollViewListener mScrollViewListener;
    /**
     * True from a press until up or cancel; the ended report is held back while it is true.
     */
    private boolean mFingerScroll = false;
    private Handler mHandler;
    private GestureDetector mGestureDetector;
    /**
     * Last offset seen by computeScroll, used to notice movement during animated scrolls.
     */
    private int mLastScrollX;

    /**
     * Pixels the child is shifted right in onLayout.
     */
    private int mTrimLeft = 0;

    public ThumbHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ThumbHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Delayed end reports run on the looper of the thread that built the view.
        mHandler = new Handler(Looper.myLooper());
    }

    public void setTrimLeft(float trimLeft) {
        // Negative values become 0. The scroll moves by the change in the child shift, so the
        // visible content stays put.
        int oldTrimLeft = mTrimLeft;
        mTrimLeft = (int) Math.max(0, trimLeft);
        requestLayout();
        // With the trim going from 0 to 40 at offset 100, the new offset is 140.
        appScrollTo(getScrollX() + mTrimLeft - oldTrimLeft, false);
    }

    public void setIntercept(boolean isIntercept) {
        this.mIsIntercept = isIntercept;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth + 0.0;
        invalidate();
    }

    public void setProgress(int timeMs) {

        // mDuration must be non-zero. For 10000 ms over 2000 px, 2500 ms gives 500 px. The trim
        // offset is added, as getProgress removes it.
        int scrollX = (int) (timeMs * mLineWidth / mDuration) + mTrimLeft;
        appScrollTo(scrollX, true);
    }

    public void setGestureDetector(GestureDetector.SimpleOnGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), listener);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    public int getScrollX(int timeMs) {
        // Unlike setProgress, no trim offset is added.
        return (int) (timeMs * mLineWidth / mDuration);
    }

    public int getProgress() {
        // Inverse of setProgress: offset 540 with trim 40, over 10000 ms and 2000 px, gives (540 -
        // 40) times 5, or 2500 ms.
        return (int) ((getScrollX() - mTrimLeft) * (mDuration / mLineWidth));
    }

    public void appScrollTo(int l, boolean animator) {

        // No scroll call is made when the view is already at the target, so no scroll change is
        // reported.
        if (getScrollX() != l) {
            if (animator) {
                smoothScrollTo(l, 0);
            } else {
                scrollTo(l, 0);
            }
        }
    }

    public void appScrollBy(int l, boolean animator) {
        if (animator) {
            smoothScrollBy(l, 0);
        } else {
            scrollBy(l, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // Each child keeps its measured size but starts at x equal to the trim, not where the
            // parent placed it.
            childView.layout(mTrimLeft, 0, measuredWidth + mTrimLeft, measuredHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Handled here as well, so the finger flag and the gesture detector see the press even
            // when a child takes it.
            onTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger ends any interception and starts the ended timer.
            mIsIntercept = false;
            mFingerScroll = false;
            end();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mFingerScroll = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mFingerScroll = false;
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            // The last argument is false for ordinary movement; only the delayed runnable sends
            // true.
            mScrollViewListener.onScrollChanged(l, mFingerScroll, false);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollX = getScrollX();
        // Each new offset during an animated scroll restarts the ended timer, so the report waits
        // until movement stops.
        if (mLastScrollX != scrollX) {
            mLastScrollX = scrollX;
            appScrollTo(scrollX, true);
            end();
        }
    }

    private final Runnable mScrollEndedRunnable = new Runnable() {
        public void run() {
            if (mScrollViewListener != null) {
                // Reports the resting offset with the ended flag set.
                mScrollViewListener.onScrollChanged(getScrollX(), mFingerScroll, true);
            }
        }
    };

    private void end() {
        // Any pending report is cancelled first, so only the last call in a burst produces one.
        mHandler.removeCallbacks(mScrollEndedRunnable);
        if (!mFingerScroll) {
            mHandler.postDelayed(mScrollEndedRunnable, 200);
        }
    }
}
