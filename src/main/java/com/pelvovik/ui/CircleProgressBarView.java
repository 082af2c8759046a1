package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download progress ring of the font lists; the same view as
 * {@link com.dalrivio.publik.ui.CircleProgressBarView}.
 */
public class CircleProgressBarView extends com.dalrivio.publik.ui.CircleProgressBarView {

    public CircleProgressBarView(Context context) {
        super(context);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
