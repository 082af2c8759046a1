/*
 * The three constructors chain to the last one, so every path creates the single VlcPlayer and
 * adds it at full size. getVlcPlayer returns that same instance.
 */
package org.videolan.integrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout host of the camera stream: a frame that holds a {@link VlcPlayer} filling it.
 */
public class MediaView extends FrameLayout {
    private final VlcPlayer vlcPlayer;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created once per view and kept in a final field for the view's whole life.
        vlcPlayer = new VlcPlayer(context);
        addView(vlcPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VlcPlayer getVlcPlayer() {
        return vlcPlayer;
    }
}
