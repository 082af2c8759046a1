/*
 * Base click handler for list rows: the adapter stores the row position through setPosition, and
 * onClick forwards to onSingleClick only when at least 500 ms have passed since the last accepted
 * click.
 */
package com.pelvovik.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 列表项点击，知道所在行的位置；两次点击间隔过短时只响应第一次。
 */
public abstract class BaseItemClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    protected int position;
    private long mLastClickTime = 0;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000 and 1300 ms drop the second, and a dropped click does not
        // restart the window.
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
