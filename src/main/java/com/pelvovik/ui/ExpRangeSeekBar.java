package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Range bar of a sound's kept part in the sound lists; the same bar as
 * {@link com.dalrivio.music.widget.ExpRangeSeekBar}.
 */
public class ExpRangeSeekBar extends com.dalrivio.music.widget.ExpRangeSeekBar {

    public ExpRangeSeekBar(Context context) {
        super(context);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
