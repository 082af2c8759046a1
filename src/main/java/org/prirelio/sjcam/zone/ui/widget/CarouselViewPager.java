/*
 * Implements a ViewPager that advances itself every 3000 ms by posting itself as a Runnable while
 * attached to a window. A touch down or move cancels the pending step, and an up or cancel
 * restarts the timer. run moves one page forward and jumps back to page 0 without animation after
 * the last page. WrapperAdapter is a nested adapter that reports a fixed page count and maps each
 * position onto its inner adapter modulo the inner count.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselViewPager extends ViewPager implements Runnable {

    private DataSetObserver mDataSetObserver;
    private WrapperAdapter mWrapperAdapter;

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is not masked, so multi-touch pointer actions match no case and leave the
        // timer alone.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                runPage();
                break;
            case MotionEvent.ACTION_DOWN:
                /**
                 * 按下暂停
                 */
                removeCallbacks(this);
                break;
            case MotionEvent.ACTION_UP:
                /**
                 * 抬起进行轮播
                 */
                runPage();
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 移动暂停
                 */
                removeCallbacks(this);
                break;
        }
        // The superclass still handles the swipe, so the auto-advance logic only manages the timer
        // around it.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-advance starts as soon as the pager joins a window, if the adapter already has
        // pages.
        runPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending Runnable stops it from reposting itself after the view leaves the
        // window.
        removeCallbacks(this);
        PagerAdapter adapter = getAdapter();
        // The observer is unregistered only if one was stored.
        if (adapter != null && mDataSetObserver != null) {
            adapter.unregisterDataSetObserver(mDataSetObserver);
        }
    }

    public void stopPage() {
        /**
         * 停止轮播
         */
        removeCallbacks(this);
    }

    public void runPage() {
        // With no adapter or zero pages the timer is not started.
        if (getAdapter() == null || getAdapter().getCount() <= 0)
            return;
        /**
         * 先停止轮播
         */
        stopPage();
        /**
         * 然后重新定时轮播
         */
        postDelayed(this, 3000);
    }

    @Override
    public void run() {
        // If the adapter empties while running, run returns without reposting, so the carousel
        // stops until runPage is called again.
        if (getAdapter() == null || getAdapter().getCount() <= 0)
            return;
        /**
         * 获取当前的条目然后+1
         */
        int nextCurrentItem = getCurrentItem() + 1;
        // Example with 4 pages: from item 3 the next is 4, which is more than 3, so it jumps to 0
        // without animation. From item 1 it scrolls with animation to 2.
        if(nextCurrentItem > getAdapter().getCount() - 1){
            setCurrentItem(0, false);
        }else{
            /**
             * 判断条目有没有超过最大
             */
            setCurrentItem(nextCurrentItem);
        }
        /**
         * 重新发送延迟消息轮播
         */
        postDelayed(this, 3000);
    }

    /**
     * Lets a pager show mCount pages backed by a smaller inner adapter whose views repeat.
     */
    public static class WrapperAdapter extends PagerAdapter {

        private final PagerAdapter mPagerAdapter;
        private final int mCount;

        /**
         * count is the number of pages reported to the pager, independent of how many pages the
         * inner adapter has.
         */
        public WrapperAdapter(PagerAdapter pagerAdapter, int count) {
            mPagerAdapter = pagerAdapter;
            mCount = count;
        }

        @Override
        public int getCount() {
            // Reporting 0 for an empty inner adapter means the pager never asks for items, so the
            // modulo below never divides by zero.
            if (mPagerAdapter == null || mPagerAdapter.getCount() <= 0)
                return 0;
            return mCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mPagerAdapter.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Example: with 3 inner pages, position 7 maps to inner page 1, since 7 % 3 = 1.
            return mPagerAdapter.instantiateItem(container, (position % mPagerAdapter.getCount()));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mPagerAdapter.destroyItem(container, (position % mPagerAdapter.getCount()), object);
        }

    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
