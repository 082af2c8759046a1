/*
 * Static float mappings that scale or shift a value by fixed factors.
 */
package com.alvaza.models.internal;

public class ValueCurves {
    // maps -1..1 to 0.65..1.48, 0 stays at 1; NaN is passed through
    public static float mapSignedToRange(float input) {
        if (Float.isNaN(input))
            return input;
        if (input < 0.0F)
            return 0.65F + (input + 1.0F) * 0.35000002F;
        if (input > 0.0F)
            return 1.0F + input * 0.48000002F;
        else
            return 1.0F;
    }

    public static float toThirtyPercent(float input) {
        return input * 0.3f;
    }

    public static float toHalf(float input) {
        return input * 0.5f;
    }

    public static float triple(float input) {
        return input * 3f;
    }

    public static float plusOne(float input) {
        return input + 1f;
    }

    /**
     * Computes the same result as toHalf.
     */
    public static float toHalfRate(float input) {
        return input * 0.5f;
    }
    public static float toThirtyPercentRate(float input) {
        return input * 0.3f;
    }
    public static float toSeventyPercent(float input) {
        return input * 0.7f;
    }
}
