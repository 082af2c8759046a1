/*
 * Stacks a centred spinner and a hidden grey message in one frame. loading and loadError each hide
 * one of the two and show the other, so only one is visible at a time.
 */
package com.dalrivio.publik.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state of a list: a spinner while it loads; loadError replaces it with the message.
 */
public class CustomLoadingView extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mMessage;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        // The spinner wraps its size while the message spans the width. Both are centred, so a
        // long message wraps inside the view.
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.LTGRAY);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the spinner again.
     */
    public void loading() {
        mMessage.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    /**
     * The given text replaces the spinner until loading is called.
     */
    public void loadError(String message) {
        mProgress.setVisibility(GONE);
        mMessage.setText(message);
        mMessage.setVisibility(VISIBLE);
    }
}
