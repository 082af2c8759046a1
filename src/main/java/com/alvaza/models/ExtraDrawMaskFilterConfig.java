package com.alvaza.models;

/**
 * How a segmentation mask is applied to a frame: edge-aware smoothing (sigmas), the coverage
 * range that counts as foreground, the blend mode, light wrapping and option flags.
 */
public class ExtraDrawMaskFilterConfig {
    public float sigmaSpace = 4f;
    public float sigmaColor = 0.1f;
    public float coverageMin = 0.3f;
    public float coverageMax = 0.7f;
    public int blendMode = 0;
    public float lightWrapping = 0f;
    public int flags = 0;
}
