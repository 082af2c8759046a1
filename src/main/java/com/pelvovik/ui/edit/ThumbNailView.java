package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail of the picture whose duration is set, cropped to fill its box.
 */
public class ThumbNailView extends AppCompatImageView {

    public ThumbNailView(Context context) {
        this(context, null);
    }

    public ThumbNailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
