package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search box with a clear button; the same view as {@link com.dalrivio.widget.ClearEditText}.
 */
public class ClearEditText extends com.dalrivio.widget.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
