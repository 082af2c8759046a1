package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Strip of video thumbnails under the editor's trim bars; the same view as
 * {@link com.dalrivio.publik.ui.VideoThumbNailAlterView}.
 */
public class VideoThumbNailAlterView extends com.dalrivio.publik.ui.VideoThumbNailAlterView {

    public VideoThumbNailAlterView(Context context) {
        super(context);
    }

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
