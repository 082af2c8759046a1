/*
 * Timing arithmetic for animations, in the same unit as AnimInfo durations.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.AnimInfo;

public class AnimHelper {
    public static float getDefaultDuration(float duration) {
        // Half the duration, but never below 1: 6 gives 3, and 1.5 gives 1.
        return Math.max(duration / 2.0f,1.0f);
    }

    /**
     * Time left for repeating between an entry and an exit animation. With a total of 10, a
     * current of 2 and a next of 3, this gives 5. A null animation counts as 0, and the result is
     * clamped at 0.
     */
    public static float getMaxRepeatDuration(AnimInfo currentAnim, AnimInfo nextAnim, float totalDuration) {
        float min = 0;
        if (currentAnim != null) {
            min += currentAnim.getAnimDuration();
        }
        float outDuration = totalDuration;
        if (nextAnim != null) {
            outDuration -= nextAnim.getAnimDuration();
        }
        return Math.max(0.0f, outDuration - min);
    }
}
