package com.pelvovik.demo.beats.listener;

/**
 * Volume panel callbacks
 */
public interface VolumeListener {

    /**
     * Starting volume 0~100; negative when there is nothing to adjust
     */
    int getVolumeInit();

    void onChangeVolume(int progress);

    /**
     * Pause the playback while adjusting
     */
    void onVideoPause();

    void onSure();
}
