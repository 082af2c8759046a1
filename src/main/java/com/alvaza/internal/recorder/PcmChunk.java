package com.alvaza.internal.recorder;

/**
 * A captured block of PCM waiting to be encoded: the samples and how many of them are valid.
 */
class PcmChunk {
    private final short[] samples;
    private final int length;

    PcmChunk(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }

    short[] getSamples() {
        return samples;
    }

    int getLength() {
        return length;
    }
}
