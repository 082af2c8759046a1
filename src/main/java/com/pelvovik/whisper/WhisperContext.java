/*
 * Owns the native whisper context handle in ptr and offers transcription, teardown and
 * cancellation on it. transcribeData and release are synchronized with each other, but stop is
 * not, so stop can interrupt a running transcription. A ptr of 0 means the context was released or
 * stopped.
 */
package com.pelvovik.whisper;

import android.util.Log;

import java.util.ArrayList;

public class WhisperContext {
    private static final String LOG_TAG = "LibWhisper";
    /**
     * volatile so that a zero written by stop() on another thread is seen by the check in
     * transcribeData.
     */
    private volatile long ptr;

    public WhisperContext(long ptr) {
        this.ptr = ptr;
    }

    public synchronized ArrayList<ResultText> transcribeData(float[] data) {
        WhisperLib.fullTranscribe(ptr, data);
        // stop() on another thread can zero ptr during transcription; release() waits for it to
        // finish. In that case null is returned instead of reading segments.
        if (ptr != 0) {
            ArrayList<ResultText> result = new ArrayList<>();
            int textCount = WhisperLib.getTextSegmentCount(ptr);
            for (int i = 0; i < textCount; i++) {
                String text = WhisperLib.getTextSegment(ptr, i);
                // Segments whose text is null are logged and skipped, so the list can be shorter
                // than textCount.
                if (text != null) {
                    result.add(new ResultText(text));
                } else {
                    Log.e(LOG_TAG, "getTextSegment error：" + i + ">>>" + ptr);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * The benchmark methods call the library statically and never use ptr.
     */
    public String benchMemory(int nthreads) {
        return WhisperLib.benchMemcpy(nthreads);
    }

    public String benchGgmlMulMat(int nthreads) {
        return WhisperLib.benchGgmlMulMat(nthreads);
    }

    public synchronized void release() {
        if (ptr != 0) {
            WhisperLib.freeContext(ptr);
            ptr = 0;
        }
    }


    public void stop() {
        if (ptr != 0) {
            WhisperLib.stopContext(ptr);
            ptr = 0;
        }
    }
}
