package com.alvaza.models;

/**
 * An export or probe configuration for sound only: a VideoConfig that carries no picture (size
 * 0x0) and keeps the sound; its encoding is set with setAudioEncodingParameters.
 */
public class AudioConfig extends VideoConfig {

    public AudioConfig() {
        super();
        setHasAudio(true);
    }
}
