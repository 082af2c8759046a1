package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slider of the countdown panel: how many seconds (0..max) to record after the countdown.
 */
public class DelayTrimWidget extends AppCompatSeekBar {

    public DelayTrimWidget(Context context) {
        super(context);
    }

    public DelayTrimWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayTrimWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Longest choosable length, in seconds.
     */
    public void setMaxValue(int max) {
        setMax(Math.max(1, max));
    }
}
