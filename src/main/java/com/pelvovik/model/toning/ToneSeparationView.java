package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The swatch row of the tone separation (split toning) panel: red, orange, yellow, green, blue and
 * purple; the index is the tone mode stored for the highlights or the shadows.
 */
public class ToneSeparationView extends ColorDragViewNew {

    private static final int[] TONE_COLORS = {Color.RED, Color.parseColor("#F5BB40"), Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.parseColor("#884898")};

    public ToneSeparationView(Context context) {
        this(context, null);
    }

    public ToneSeparationView(Context context, AttributeSet attrs) {
        super(context, attrs, TONE_COLORS);
    }
}
