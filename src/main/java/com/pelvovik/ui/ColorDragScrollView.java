package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scrollable colour strip; the same view as {@link com.sr.uisdk.ui.ColorDragScrollView}.
 */
public class ColorDragScrollView extends com.sr.uisdk.ui.ColorDragScrollView {

    public ColorDragScrollView(Context context) {
        super(context);
    }

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
