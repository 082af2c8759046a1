package com.alvaza.recorder;

/**
 * Values of the camera's exposure compensation setting.
 */
final class ExposureConstants {
    /** No compensation set: the camera's default applies. */
    static final int NONE = Integer.MIN_VALUE;

    private ExposureConstants() {
    }
}
