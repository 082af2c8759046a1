/*
 * Subclasses the platform VideoView and adds nothing: each of its three constructors passes its
 * arguments straight to the superclass.
 */
package org.prirelio.sjcam.zone.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The platform video view the app's players build on.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
