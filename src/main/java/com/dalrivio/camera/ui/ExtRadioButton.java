/*
 * Keeps the label's boldness in step with the checked state: the constructor applies it to the
 * initial state, and each setChecked call updates the paint.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button of the recorder's option rows; its text is bold while checked.
 */
public class ExtRadioButton extends AppCompatRadioButton {

    public ExtRadioButton(Context context) {
        this(context, null);
    }

    public ExtRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public ExtRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Changing the paint directly does not redraw the text by itself, so invalidate follows.
        getPaint().setFakeBoldText(checked);
        invalidate();
    }
}
