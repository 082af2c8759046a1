package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-handled duration bar of the caption animation panel: the editor's bar, with its drag
 * listener set through addDoubleListener.
 */
public class DoubleHeadedDragBar extends com.pelvovik.ui.edit.DoubleHeadedDragBar {

    public DoubleHeadedDragBar(Context context) {
        super(context);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDoubleListener(OnDoubleDragListener listener) {
        setDoubleListener(listener);
    }
}
