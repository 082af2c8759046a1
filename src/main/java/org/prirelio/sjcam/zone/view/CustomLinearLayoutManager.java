package org.prirelio.sjcam.zone.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list of the camera settings screens. The list is rebuilt wholesale when the camera
 * answers, so predictive item animations (which need stable pre-layout positions) are turned off.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
