package com.pelvovik.demo.beats.listener;

/**
 * Fade in / fade out panel callbacks (seconds)
 */
public interface DiluteListener {

    /**
     * @return {music duration, fade in, fade out}, in seconds
     */
    float[] getVolumeInit();

    /**
     * @param fadeIn  seconds; negative means unchanged
     * @param fadeOut seconds; negative means unchanged
     */
    void onChangeVolume(float fadeIn, float fadeOut);

    /**
     * Apply the change to the playing music
     */
    void onRefresh();

    /**
     * Pause the playback while adjusting
     */
    void onVideoPause();

    void onSure();
}
