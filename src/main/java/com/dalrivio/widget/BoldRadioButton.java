/*
 * Makes a radio button's text bold while it is checked. Every constructor chains to the
 * three-argument one, with radioButtonStyle as the default style, and setChecked updates the text
 * weight on each state change.
 */
package com.dalrivio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Tab-like radio button whose text is bold while it is checked.
 */
public class BoldRadioButton extends AppCompatRadioButton {

    public BoldRadioButton(Context context) {
        this(context, null);
    }

    public BoldRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public BoldRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the weight for the starting state, for example one set by android:checked in
        // XML.
        updateTypeface(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateTypeface(checked);
    }

    private void updateTypeface(boolean checked) {
        // Fake bold on the paint works with any typeface, and invalidate redraws the text with the
        // new weight.
        getPaint().setFakeBoldText(checked);
        invalidate();
    }
}
