/*
 * Horizontal scroll view that maps its scroll offset to a position in milliseconds, using a line
 * width in pixels, a duration and a left trim offset. Children are laid out shifted right by the
 * trim, so progress is measured from scrollX minus the trim. Scroll changes are reported to a
 * ScrollViewListener as they happen. A final report, flagged as the end, follows 200 ms after the
 * last movement or lift once no finger is down. Touch handling maintains the finger flag that both
 * kinds of report carry.
 */
package com.dalrivio.publik.ui.editNew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelvovik.listener.ScrollViewListener;

/**
 * 时间轴
 */

public class ThumbHorizontalScrollView extends HorizontalScrollView {
    /**
     * 是否拦截所有触摸事件
     */
    private boolean mIsIntercept = false;
    /**
     * 时间轴长度 单位像素
     */
    private double mLineWidth;
    /**
     * 时长
     */
    private int mDuration = 0;
    /**
     * 是否手动滑动
     */
    private boolean mFingerScroll = false;
    /**
     * 滑动距离监听
     */
    public ScrollViewListener mScrollViewListener;
    /**
     * 进度偏移
     */
    private int mTrimLeft;
    /**
     * 触摸手势
     */
    private GestureDetector mGestureDetector;
    /**
     * Bound to the looper of the constructing thread; it runs the delayed scroll-end report.
     */
    private Handler mHandler;

    /**
     * Last scroll x seen by computeScroll, used to tell that the view is still moving.
     */
    private int mLastScrollX;

    public ThumbHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mLineWidth = 1d;
        mTrimLeft = 0;
        init();
    }

    public ThumbHorizontalScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbHorizontalScrollView(final Context context) {
        this(context, null);
    }

    private void init() {
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * 裁剪，左边就是裁剪过的
     *
     * @param trimleft 偏移量
     */
    public void setTrimLeft(final float trimleft) {
        // Negative trims become 0 and fractions are truncated. Children move right by mTrimLeft in
        // onLayout, so the scroll shifts by the change in trim.
        final int oldTrimLeft = mTrimLeft;
        mTrimLeft = (int) Math.max(0, trimleft);
        requestLayout();
        appScrollTo(getScrollX() + mTrimLeft - oldTrimLeft, false);
    }

    /**
     * 是否拦截触摸事件
     *
     * @param intercept 默认为false
     */
    public void setIntercept(boolean intercept) {
        mIsIntercept = intercept;
    }

    /**
     * 单位ms
     *
     * @param duration 总时长
     */

    public void setDuration(final int duration) {
        this.mDuration = duration;
    }

    /**
     * 修改时间轴长度
     *
     * @param lineatWidth 单位像素
     */
    public void setLineWidth(final int lineatWidth) {
        mLineWidth = lineatWidth;

        invalidate();
    }

    /**
     * 手势监听
     *
     * @param listener 手势回调
     */
    public void setGestureDetector(GestureDetector.SimpleOnGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), listener);
    }

    /**
     * 滑动监听
     *
     * @param scrollViewListener 滑动回调
     */
    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    /**
     * 根据时长折算对应X
     *
     * @param ms 对应的时长
     *
     * @return x 折算后的x
     */
    public int getScrollX(int ms) {
        // Pixels for a time, without the trim offset. For example, duration 10000 ms and line
        // width 2000 px give 500 for 2500 ms. This needs a positive duration, since it divides by
        // mDuration.
        return (int) (ms * mLineWidth / mDuration);
    }

    /**
     * 获取刻度 ms
     *
     * @return 时长
     */
    public int getProgress() {

        // Inverse of setProgress. With duration 10000, line width 2000 and trim 50, scroll x 550
        // gives (550 - 50) * 5 = 2500 ms. A scroll left of the trim gives a negative value.
        return (int) ((getScrollX() - mTrimLeft) * (mDuration / mLineWidth));
    }


    /**
     * 设置刻度  ms
     *
     * @param msec ms
     */
    public void setProgress(final int msec) {
        // Adds the trim because children start mTrimLeft pixels in.
        appScrollTo((int) (msec * mLineWidth / mDuration) + mTrimLeft, true);
    }

    /**
     * 滚动到指定位置
     *
     * @param x     x坐标
     * @param smoth 是否smooth 滚动
     */
    public void appScrollTo(final int x, final boolean smoth) {
        // Does nothing when the view is already at x.
        if (getScrollX() != x) {
            if (smoth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    /**
     * 滚动指定距离
     *
     * @param x     x方向距离
     * @param smoth 是否smooth 滚动
     */
    public void appScrollBy(final int x, final boolean smoth) {
        if (smoth) {
            smoothScrollBy(x, 0);
        } else {
            scrollBy(x, 0);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        final int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // Each child is re-placed at left mTrimLeft and top 0 at its measured size, overriding
            // the position the superclass gave it. This offset is what getProgress and setProgress
            // account for.
            child.layout(mTrimLeft, 0, mTrimLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finished or cancelled gesture clears the intercept and finger flags, then schedules
        // the end report. A setIntercept(true) therefore lasts only until the next lift.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsIntercept = false;
            mFingerScroll = false;
            end();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN is fed to onTouchEvent here before children see it. This way the finger
            // flag and the gesture detector get the down event even when a child handles the
            // touch.
            onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Replaces the default drag detection. When false, the view never takes touches away from
        // a child that handles them; when true, it takes every event.
        return mIsIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Marks user scrolling, so reports carry it and end() holds back the end report until
            // the finger lifts.
            mFingerScroll = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mFingerScroll = false;
        }

        if (mGestureDetector != null)
            mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            // In-progress report; the end flag is always false here.
            mScrollViewListener.onScrollChanged(l, mFingerScroll, false);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollX = getScrollX();
        // Runs on each frame where scroll x has moved, including fling and smooth-scroll frames.
        // Each such frame restarts the 200 ms end timer through end().
        if (mLastScrollX != scrollX) {
            mLastScrollX = scrollX;
            appScrollTo(scrollX, true);
            end();
        }
    }

    private void end() {
        // Any pending end report is cancelled, and a new one is posted only when no finger is
        // down. The report therefore arrives 200 ms after the last movement or lift.
        mHandler.removeCallbacks(mScrollEndedRunnable);
        if (!mFingerScroll) {
            mHandler.postDelayed(mScrollEndedRunnable, 200);
        }
    }

    private final Runnable mScrollEndedRunnable = new Runnable() {
        @Override
        public void run() {
            // Final report with the current scroll x and the end flag set to true.
            if (mScrollViewListener != null)
                mScrollViewListener.onScrollChanged(getScrollX(), mFingerScroll, true);
        }
    };
}
