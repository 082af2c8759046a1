package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Stepped choice bar of the anti-shake panel; the same bar as {@link ListSeekBarView}.
 */
public class ListSeekBar2View extends ListSeekBarView {

    public ListSeekBar2View(Context context) {
        super(context);
    }

    public ListSeekBar2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
