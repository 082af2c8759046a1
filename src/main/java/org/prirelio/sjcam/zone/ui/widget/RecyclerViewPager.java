/*
 * A ViewPager that moves forward one page every mDelayed milliseconds by posting itself as a
 * Runnable, wrapping from the last page to the first. Playback starts on attach and stops on
 * detach. It pauses while a finger is down and resumes on release or cancel.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RecyclerViewPager extends ViewPager implements Runnable {

    /**
     * Delay in milliseconds. A value of zero or less ends the loop at the next run.
     */
    private int mDelayed = 3000;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelayed(int time){
        mDelayed = time;
        startPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startPlay();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void startPlay() {
        // Removing pending callbacks first keeps at most one run scheduled, so repeated calls
        // don't make paging faster.
        stopPlay();
        postDelayed(this, mDelayed);
        System.out.println("start play");
    }

    public void stopPlay() {
        removeCallbacks(this);
        System.out.println("stop play");
    }

    @Override
    public void run() {
        // This returns without reposting, so playback stays stopped until startPlay or setDelayed
        // is called again.
        if (getAdapter() == null || getAdapter().getCount() <= 0 || mDelayed <= 0) {
            return;
        }
        int count = getAdapter().getCount();
        // With 3 pages and item 2 showing, (2 + 1) % 3 gives 0, so paging wraps to the first page.
        int page = (getCurrentItem() + 1) % count;

        setCurrentItem(page);
        postDelayed(this, mDelayed);
    }

}
