package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Radio button of the editor's layouts; the same button as
 * {@link com.dalrivio.camera.ui.ExtRadioButton}.
 */
public class ExtRadioButton extends com.dalrivio.camera.ui.ExtRadioButton {

    public ExtRadioButton(Context context) {
        super(context);
    }

    public ExtRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
