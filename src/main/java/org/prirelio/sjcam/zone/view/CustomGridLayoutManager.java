package org.prirelio.sjcam.zone.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the camera media list. The list is refreshed wholesale while thumbnails arrive, so
 * predictive item animations (which need stable pre-layout positions) are turned off.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
