package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Box of the equalizer panel holding the presets choice.
 */
public class EqualizerPopLayout extends LinearLayout {

    public EqualizerPopLayout(Context context) {
        super(context);
    }

    public EqualizerPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
