/*
 * A text view type for layouts that adds nothing to AppCompatTextView; each constructor forwards
 * to the matching superclass one, for code or layout inflation.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The SDK's TextView for layouts: a plain AppCompatTextView.
 */
public class ExtTextView extends AppCompatTextView {
    public ExtTextView(Context context) {
        super(context);
    }

    public ExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
