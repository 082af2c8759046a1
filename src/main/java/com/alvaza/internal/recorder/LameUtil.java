package com.alvaza.internal.recorder;

import com.alvaza.internal.Recorder;

/**
 * MP3 encoder of the audio recorder (LAME, in the engine's AudioRecorder library). One encoder
 * at a time: init, encode chunks, flush the tail, close.
 */
public final class LameUtil {
    static {
        Recorder.load();
    }

    private LameUtil() {
    }

    /**
     * @param inSampleRate  input sample rate (Hz)
     * @param outChannels   output channels
     * @param outSampleRate output sample rate (Hz)
     * @param outBitrate    output bit rate (kbps)
     * @param quality       0 (best, slowest) .. 9 (worst, fastest)
     */
    public static native void init(int inSampleRate, int outChannels, int outSampleRate, int outBitrate, int quality);

    /**
     * Encodes samples of PCM (left and right channel; the same array for mono).
     *
     * @return bytes written to mp3Buffer, negative on error
     */
    public static native int encode(short[] left, short[] right, int samples, byte[] mp3Buffer);

    /** Writes the encoder's remaining output; returns its length. */
    public static native int flush(byte[] mp3Buffer);

    public static native void close();
}
