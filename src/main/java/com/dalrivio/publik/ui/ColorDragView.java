package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Colour strip of the caption panels: the editor's colour strip, where setColor selects the
 * swatch of a colour.
 */
public class ColorDragView extends com.pelvovik.ui.ColorDragView {

    public ColorDragView(Context context) {
        super(context);
    }

    public ColorDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the swatch of color (none when the strip has no such colour).
     */
    public void setColor(int color) {
        setSelectColor(color);
    }
}
