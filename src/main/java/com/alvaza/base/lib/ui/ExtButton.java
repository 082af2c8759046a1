/*
 * A button type for layouts that adds nothing to AppCompatButton; each constructor forwards to the
 * matching superclass one, for creation in code or by layout inflation.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The SDK's Button for layouts: a plain AppCompatButton.
 */
public class ExtButton extends AppCompatButton {
    public ExtButton(Context context) {
        super(context);
    }

    public ExtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
