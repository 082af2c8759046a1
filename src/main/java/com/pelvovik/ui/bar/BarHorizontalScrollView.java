/*
 * A horizontal scroller that reports its position as a fraction of a set line width. It tells a
 * listener of each scroll change with ended=false, and with ended=true once 200 ms pass without a
 * change and with no finger down. dispatchTouchEvent runs onTouchEvent on each down itself, so the
 * touch-down callback and finger flag are set even when a child takes the gesture. It clears both
 * flags on each up or cancel.
 */
package com.pelvovik.ui.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.pelvovik.listener.ScrollViewListener;

/**
 * 可以左右滑动
 */
public class BarHorizontalScrollView extends HorizontalScrollView{
    private int mLastScrollX;
    private boolean mIsIntercept = false;
    /**
     * Scroll distance that maps to factor 1. It starts at 1 so getFactor divides by a non-zero
     * value before setLineWidth is called.
     */
    private double mLineWidth = 1;
    private boolean mFingerScroll = false;
    /**
     * True while dispatchTouchEvent passes on a down event that onTouchEvent has already seen.
     */
    private boolean mDownFed = false;
    /**
     * onTouchEvent's result for the current down, replayed if super.dispatchTouchEvent later
     * routes that same down to onTouchEvent.
     */
    private boolean mDownResult;
    private Handler mHandler;
    private GestureDetector mGestureDetector;
    public ScrollViewListener mScrollViewListener;
    private Callback mCallback;

    /**
     * Sends the current position with ended=true. end() keeps removing and reposting it, so it
     * runs once, after scrolling has been still for 200 ms.
     */
    private final Runnable mScrollEndedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollChanged(getScrollX(), mFingerScroll, true);
            }
        }
    };
    public BarHorizontalScrollView(Context context) {
        this(context, null);
    }

    public BarHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * 是否拦截点击
     */
    public void setIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    public void setLineWidth(int w) {
        mLineWidth = w * 1.0d;
        invalidate();
    }

    public void setGestureDetector(GestureDetector.SimpleOnGestureListener gestureDetector) {
        mGestureDetector = new GestureDetector(getContext(), gestureDetector);
    }

    /**
     * 设置拖动监听
     *
     * @param scrollViewListener 拖动监听器
     */
    public void setScrollViewListener(
            ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    public int getScrollX(float factor) {
        // Truncates: with a line width of 28000, factor 0.5 gives scroll 14000, and getFactor maps
        // 14000 back to 0.5.
        return (int) (factor * mLineWidth);
    }

    public float getFactor() {
        return (float) (getScrollX() * 1.0f / mLineWidth);
    }

    public void appScrollTo(int scrollX, boolean smooth) {
        if (getScrollX() != scrollX) {
            if (smooth) {
                smoothScrollTo(scrollX, 0);
            } else {
                scrollTo(scrollX, 0);
            }
        }
    }

    public void appScrollBy(int scrollX, boolean smooth) {
        if (smooth) {
            smoothScrollBy(scrollX, 0);
        } else {
            scrollBy(scrollX, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownResult = onTouchEvent(ev);
            mDownFed = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // These are reset before super dispatches the event. An intercept set with
            // setIntercept therefore lasts only for the current gesture, and end() sees no finger
            // down and schedules the ended report.
            mIsIntercept = false;
            mFingerScroll = false;
            end();
        }
        final boolean handled = super.dispatchTouchEvent(ev);
        mDownFed = false;
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Replaces HorizontalScrollView's own drag interception. While this is false, children get
        // the down first, and this view scrolls only in gestures whose down no child consumed.
        return mIsIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Skips the second pass of a down already handled in dispatchTouchEvent, so the callback
        // fires and the gesture detector sees the down only once.
        if (mDownFed && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return mDownResult;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mCallback != null) {
                    mCallback.onTouchDown();
                }
                mFingerScroll = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFingerScroll = false;
                break;

        }


        // 处理手势事件
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(l, mFingerScroll, false);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        final int scrollX = getScrollX();
        // Only a changed position restarts the ended timer, so draws while the view is idle don't
        // postpone the report.
        if (mLastScrollX != scrollX) {
            mLastScrollX = scrollX;
            appScrollTo(scrollX, true);
            end();
        }
    }

    private void end() {
        mHandler.removeCallbacks(mScrollEndedRunnable);
        // While a finger is down, the pending report is removed and nothing is posted; the later
        // up event calls end() again.
        if (!mFingerScroll) {
            mHandler.postDelayed(mScrollEndedRunnable, 200);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onTouchDown();
    }
}
