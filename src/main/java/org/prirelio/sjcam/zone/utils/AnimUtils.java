/*
 * Rotates a view from one angle to the other over 200 ms by animating its "rotation" property; a
 * null view is ignored.
 */
package org.prirelio.sjcam.zone.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turning a drop-down arrow between two angles.
 */
public class AnimUtils {

    public static void setDropDownAnim(float fromDegrees, float toDegrees, View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(200);
        animator.start();
    }
}
