package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Colour strip of the picture-text screen (text and background colours); the editor's
 * {@link ColorDragView}.
 */
public class ExtColorPicker extends ColorDragView {

    public ExtColorPicker(Context context) {
        super(context);
    }

    public ExtColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
