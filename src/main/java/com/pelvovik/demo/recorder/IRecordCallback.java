package com.pelvovik.demo.recorder;

import com.alvaza.models.MusicFilterType;

/**
 * Implemented by the recorder screens; the noise, effect and volume panels read and change the
 * recording settings through it.
 */
public interface IRecordCallback {

    /**
     * Noise suppression level: -1 off, 0 low, 1 medium, 3 high
     */
    int getNsLevel();

    void setNsLevel(int level);

    void setFilterType(MusicFilterType type, int position);

    /**
     * Microphone mix factor, 0~100
     */
    int getMICFactor();

    void setMICFactor(int factor);

    /**
     * In-app (played) audio mix factor, 0~100
     */
    int getAppFactor();

    void setAppFactor(int factor);
}
