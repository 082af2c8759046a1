package com.pelvovik.whisper;

import android.content.res.AssetManager;

import java.io.InputStream;

/**
 * JNI of whisper.cpp (libwhisper / libwhisper_vfpv4 / libwhisper_v8fp16_va, loaded by
 * WhisperUtils.initWhisperLib). A context is a native pointer; 0 means failure.
 */
public class WhisperLib {

    public static native long initContextFromInputStream(InputStream inputStream);

    public static native long initContextFromAsset(AssetManager assetManager, String assetPath);

    public static native long initContext(String modelPath);

    public static native void freeContext(long contextPtr);

    /**
     * Asks a running transcription on the context to stop
     */
    public static native void stopContext(long contextPtr);

    /**
     * @param audioData 16 kHz mono samples in [-1, 1]
     */
    public static native void fullTranscribe(long contextPtr, float[] audioData);

    public static native int getTextSegmentCount(long contextPtr);

    public static native String getTextSegment(long contextPtr, int index);

    public static native String getSystemInfo();

    public static native String benchMemcpy(int nthread);

    public static native String benchGgmlMulMat(int nthread);
}
