package com.alvaza.models;

/**
 * How a clip fills its show rect when the aspect ratios differ.
 */
public enum AspectRatioFitMode {
    /** Stretch to the rect. */
    IGNORE_ASPECTRATIO,
    /** Fit inside the rect, keeping the aspect ratio. */
    KEEP_ASPECTRATIO,
    /** Cover the rect, keeping the aspect ratio (crops the overflow). */
    KEEP_ASPECTRATIO_EXPANDING
}
