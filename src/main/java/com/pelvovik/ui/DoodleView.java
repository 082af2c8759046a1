package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The doodle touch layer of the editor screens' layouts; the same view as
 * {@link com.pelvovik.ui.edit.DoodleView}.
 */
public class DoodleView extends com.pelvovik.ui.edit.DoodleView {

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
