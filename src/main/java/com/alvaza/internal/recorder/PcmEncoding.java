/*
 * Maps each PCM format the recorder can capture to its AudioFormat encoding constant and the byte
 * size of one sample, so buffer sizes follow from sample counts: 1024 samples of PCM_16BIT take
 * 1024 × 2 = 2048 bytes.
 */
package com.alvaza.internal.recorder;

import android.media.AudioFormat;

/**
 * PCM sample formats the recorder can capture.
 */
public enum PcmEncoding {
    PCM_16BIT(AudioFormat.ENCODING_PCM_16BIT, 2),
    PCM_8BIT(AudioFormat.ENCODING_PCM_8BIT, 1);

    private final int encoding;
    private final int bytesPerSample;

    PcmEncoding(int encoding, int bytesPerSample) {
        this.encoding = encoding;
        this.bytesPerSample = bytesPerSample;
    }

    /** The AudioFormat.ENCODING_* value. */
    public int getEncoding() {
        return encoding;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }
}
