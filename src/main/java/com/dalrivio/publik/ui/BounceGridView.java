package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the media pickers; it lets the list run past its ends and spring back
 * (over-scroll).
 */
public class BounceGridView extends GridView {

    public BounceGridView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public BounceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public BounceGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
