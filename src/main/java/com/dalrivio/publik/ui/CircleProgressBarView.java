package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvovik.ui.CircleProgressBar;

/**
 * Download progress ring of the panels' list items: the editor's circular progress view.
 */
public class CircleProgressBarView extends CircleProgressBar {

    public CircleProgressBarView(Context context) {
        super(context);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
