/*
 * Filters clicks so that onSingleClick runs only when at least MIN_CLICK_DELAY_TIME ms have passed
 * since the last accepted click.
 */
package com.pelvovik.listener;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * 最小点击时间间隔
     */
    public static final int MIN_CLICK_DELAY_TIME = 5;

    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks do not move mLastClickTime. Because it starts at 0, the first click
        // always passes. With the 5 ms gap, a click at t+3 is dropped and one at t+5 is accepted.
        if (currentTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    /**
     * 点击事件具体操作
     *
     * @param view view
     */
    protected abstract void onSingleClick(View view);
}
