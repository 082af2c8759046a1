package com.alvaza.models.customfilter;

/**
 * A special effect registered with the engine.
 */
public interface IEffect {
    /** The filter id the engine knows it by. */
    int getId();

    /** The colour it suggests for its timeline bar. */
    int getColor();

    /** Length of one run of the effect, seconds. */
    float getDuration();
}
