/*
 * Switches the activity between portrait and the two landscape orientations as the phone turns,
 * but only while its sensor listener is enabled. The listener acts only inside ten-degree bands
 * around 0, 90 and 270 degrees, so readings in between keep whatever orientation is already set.
 * mCurrent stops the same orientation from being requested twice. Call
 * setOrientationListenerEnable when the player shows and setOrientationListenerDisable when it
 * leaves.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a player screen with the phone: while enabled, holding the phone sideways switches the
 * activity to landscape (either side) and upright back to portrait.
 */
public class OrientationPlayHelper {

    private final Activity mActivity;
    private final OrientationEventListener mListener;
    /**
     * Starts as portrait, so a first upright reading requests nothing.
     */
    private int mCurrent = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationPlayHelper(Activity activity) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int target;
                // Example: 355 and 5 both count as upright; 45 falls in no band and returns early,
                // keeping the current orientation.
                if (degrees >= 350 || degrees <= 10) {
                    target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees >= 80 && degrees <= 100) {
                    // The sensor angle runs opposite to the screen rotation, so 90 maps to reverse
                    // landscape and 270 to plain landscape.
                    target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees >= 260 && degrees <= 280) {
                    target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }
                // Requests only a real change, and never while the activity is finishing.
                if (target != mCurrent && !mActivity.isFinishing()) {
                    mCurrent = target;
                    mActivity.setRequestedOrientation(target);
                }
            }
        };
    }

    public void setOrientationListenerEnable() {
        // Enables only when a sensor can report orientation; on a device without one the helper
        // stays idle.
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void setOrientationListenerDisable() {
        mListener.disable();
    }
}
