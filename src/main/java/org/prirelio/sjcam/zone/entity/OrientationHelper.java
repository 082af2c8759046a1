/*
 * Turns raw device-rotation angles into three screen-orientation constants and reports a change
 * only when the orientation class differs from the last one. start enables the sensor listener and
 * stop disables it. A single listener set by addListener gets each change.
 */
package org.prirelio.sjcam.zone.entity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationHelper {

    /**
     * Starts at 0, the value of SCREEN_ORIENTATION_LANDSCAPE, so a first landscape reading sends
     * no callback.
     */
    private int mOri;
    private final OrientationEventListener mOl;

    private OrientationListener mChangeListener;

    public OrientationHelper(Context context) {
        mOl = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 0–45, 315–359 and 135–225 degrees all count as portrait, so an upside-down
                // device also reads as portrait. An unknown angle (-1) matches no band, so nothing
                // changes.
                if (orientation >= 0 && orientation <= 45 || orientation >= 315 || orientation >= 135 && orientation <= 225) {
                    if (mOri != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (mChangeListener != null)
                            mChangeListener.orientationChange(mOri);
                    }
                } else if (orientation > 45 && orientation < 135) {
                    if (mOri != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        mOri = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        if (mChangeListener != null)
                            mChangeListener.orientationChange(mOri);
                    }
                } else if (orientation > 225 && orientation < 315) {
                    if (mOri != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (mChangeListener != null)
                            mChangeListener.orientationChange(mOri);
                    }
                }
            }
        };
    }

    public void start() {
        mOl.enable();
    }

    public void stop() {
        mOl.disable();
    }

    public void addListener(OrientationListener listener) {
        // Replaces any earlier listener; only one is kept.
        mChangeListener = listener;
    }

    public interface OrientationListener {
        void orientationChange(int ori);
    }

}
