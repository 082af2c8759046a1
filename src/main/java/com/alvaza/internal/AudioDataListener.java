package com.alvaza.internal;

/**
 * Receives the captured PCM (16-bit) of each source as it is read.
 */
public interface AudioDataListener {
    void onMICData(short[] dataBuffer, int length);

    void onAppData(short[] dataBuffer, int length);
}
