/*
 * Adds no behaviour to SwitchCompat: each constructor hands its arguments straight to the matching
 * super constructor, so the class only gives layouts a distinct switch type.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the editor's panels (VR, gyroscope, narrator).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
