package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Border over a list item, drawn while the item is selected (setSelected): the editor's list item
 * style under the recorder's name.
 */
public class ExtListItemStyle extends com.pelvovik.ui.ExtListItemStyle {

    public ExtListItemStyle(Context context) {
        super(context);
    }

    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
