package com.sr.uisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The framed area of the record screen that holds the timer and the quality details; its margins
 * are tightened on small screens.
 */
public class SpecialItemFrameLayout extends FrameLayout {

    public SpecialItemFrameLayout(Context context) {
        super(context);
    }

    public SpecialItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialItemFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
