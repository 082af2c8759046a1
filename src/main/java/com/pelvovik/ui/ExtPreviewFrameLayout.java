package com.pelvovik.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.ui.PreviewFrameLayout;

/**
 * Frame kept at an aspect ratio (see PreviewFrameLayout) that ignores a click coming sooner than
 * the repeat interval after the last one.
 */
public class ExtPreviewFrameLayout extends PreviewFrameLayout {

    private long mIntervalMs = 0;
    private long mLastClick = 0;

    public ExtPreviewFrameLayout(Context context) {
        super(context);
    }

    public ExtPreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtPreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param intervalMs shortest time between two clicks that count
     */
    public void setRepeatClickIntervalTime(long intervalMs) {
        mIntervalMs = Math.max(0, intervalMs);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (mLastClick != 0 && now - mLastClick < mIntervalMs) {
                return;
            }
            mLastClick = now;
            l.onClick(v);
        });
    }
}
