/*
 * Wraps AudioRecorder2 to record into the file given at construction; start, stop and isRecording
 * delegate to it.
 */
package com.alvaza.utils;

import com.alvaza.internal.recorder.AudioRecorder2;

import java.io.File;
import java.io.IOException;

/**
 * 录音 类。
 */
public class AudioRecorder {
    private AudioRecorder2 recorder;

    public AudioRecorder(File outputFile) {
        recorder = new AudioRecorder2(outputFile);
    }

    /**
     * 是否正在录音
     *
     * @return true：正在录音    false：未录音
     */
    public boolean isRecording() {
        // isRecording and stop accept a null recorder, although the constructor always creates
        // one.
        if (recorder != null) {
            return recorder.isRecording();
        }
        return false;
    }

    public void start() throws IOException {
        recorder.startRecording();
    }

    public void stop() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }
}
