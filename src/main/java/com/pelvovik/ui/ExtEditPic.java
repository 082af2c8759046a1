/*
 * An AppCompatEditText with nothing added: each constructor passes its arguments straight to the
 * base class, so it behaves exactly as that class.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text box of the picture-text screen.
 */
public class ExtEditPic extends AppCompatEditText {

    public ExtEditPic(Context context) {
        super(context);
    }

    public ExtEditPic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtEditPic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
