/*
 * Keeps the text on one line and lets platform auto-size shrink its font uniformly, in 1 sp steps,
 * from the starting size down to 8 sp.
 */
package org.prirelio.sjcam.zone.view.autofittextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A one-line text that shrinks its font to fit its width (from its set size down to 8 sp).
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Converts the starting pixel size back to sp; the floor of 9 keeps the top above the 8 sp
        // bottom, e.g. 24 px at scaled density 3 gives 8, raised to 9.
        int max = Math.max(9, Math.round(getTextSize() / density));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, max, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
    }
}
