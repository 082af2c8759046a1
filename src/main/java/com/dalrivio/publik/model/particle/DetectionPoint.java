package com.dalrivio.publik.model.particle;

import java.util.Locale;

/**
 * Where a particle effect is anchored on a detected face (the "location" of its config): the
 * whole frame, the face centre, the eyes, the nose, the mouth or the top of the head.
 */
public enum DetectionPoint {
    NONE, FACE, LEFT_EYE, RIGHT_EYE, NOSE, MOUTH, HEAD;

    /**
     * The anchor named in a config ("nose", "left_eye"...), NONE when absent or unknown.
     */
    public static DetectionPoint valueof(String location) {
        if (location == null || location.trim().isEmpty()) {
            return NONE;
        }
        try {
            return valueOf(location.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
