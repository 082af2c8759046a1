/*
 * Captures mono 16-bit PCM from the camcorder microphone on its own thread and passes each buffer
 * to a Listener. startRecording starts the AudioRecord and the thread, and run reads buffers in a
 * loop while the running flag holds, drops the first few and hands the rest to onAudioData.
 * stopRecording clears the flag, waits under the audioRecord monitor until run sets loopDone, then
 * stops and releases the AudioRecord. The running flag and loopDone are shared between the
 * caller's thread and the reader thread and are guarded by that same monitor.
 */
package com.alvaza.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.LogUtils2;

import config.AudioConfig2;
import recorderutils.RecorderLog;

class AudioRecorder2 extends Thread {
    /**
     * Also serves as the lock for running and loopDone and for the wait/notify handshake between
     * stopRecording and run.
     */
    private final AudioRecord audioRecord;
    private Listener listener;
    // run state
    private boolean running = false;
    private int bufferSize = 0;
    // recording state
    private long startTime = 0L;
    private int sampleRate = 44100;
    private long frameCount = 0L;
    /**
     * Set on the first read to the sample count that the time since startRecording accounts for:
     * 200 ms at 44100 Hz gives 8820.
     */
    private long recordedSamples = 0L;
    private long timeOffset = 0L;
    // set by run() once its loop has ended
    private boolean loopDone = false;

    public AudioRecorder2(AudioConfig2 config, Listener listener) {

        if (listener == null) {
            throw new NullPointerException("AudioRecorder listener invalid.");
        }
        // Samples are read into and delivered as shorts, so 16-bit PCM is used for every bit depth.
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        // The platform minimum for this rate, mono and 16-bit; run sizes its short array to the
        // same count.
        bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, encoding);
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.CAMCORDER,
                config.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO,
                encoding,
                bufferSize);
        sampleRate = config.getSampleRate();
        this.listener = listener;


    }

    private void setRunning(Boolean b) {
        synchronized (audioRecord) {
            running = b;
        }
    }


    /**
     * Works once per instance, since Thread.start throws on a second call and stopRecording
     * releases the AudioRecord. A failure to start the AudioRecord is only printed, and the reader
     * thread still starts.
     */
    public void startRecording() {
        try {
            audioRecord.startRecording();
            startTime = System.currentTimeMillis();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        setRunning(true);
        start();
    }

    public void stopRecording() {

        if (isRunning()) {

            setRunning(false);

            // Waiting here until run has left its loop means no read is in progress when the
            // AudioRecord is stopped and released below.
            synchronized (audioRecord) {
                try {
                    while (!loopDone) {
                        audioRecord.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        listener.setRecordingState(false);
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }

    }

    @Override
    public void run() {
        int result = 0;

        // One array is reused for every read, so a listener that keeps data past onAudioData must
        // copy it.
        short[] samples = new short[bufferSize];

        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
        // reset state
        listener.setRecordingState(false);
        frameCount = 0L;
        boolean needSetRecording = true;

        // Frames counted below this number are dropped to skip the start of the capture.
        int discardFrames = 3;

        while (isRunning()) {
            long readStart = 0;

            long readEnd = 0;
            try {
                if (frameCount == 0) {
                    readStart = System.currentTimeMillis();
                    result = audioRecord.read(samples, 0, bufferSize);
                    readEnd = System.currentTimeMillis();
                    recordedSamples = (long) (int) (System.currentTimeMillis() - startTime) * sampleRate / 1000L;
                } else {
                    readStart = System.currentTimeMillis();
                    result = audioRecord.read(samples, 0, bufferSize);
                    readEnd = System.currentTimeMillis();
                }

                // a read that returns faster than half the buffer's duration means more leading frames are skipped
                if (readEnd - readStart < result * 1000L / sampleRate / 2) {
                    discardFrames = 5;
                }


                // A zero or negative result ends the loop; only a failure on the very first read
                // is reported as an error.
                if (result <= 0) {
                    LogUtil.e("AudioRecorder", frameCount + "Read PCM data failed! result = " + result);

                    setRunning(false);
                    listener.setRecordingState(false);

                    if (frameCount == 0) {
                        listener.onRecordError();
                    }
                }

            } catch (Exception e) {

                // An exception reports the error and logs it but leaves running set, so the loop
                // goes on to the next read.
                listener.setRecordingState(false);
                listener.onRecordError();

                String err = "AudioRecorderRead PCM data failed! result = " + result;
                RecorderLog.record(err);
                LogUtils2.error("AudioRecorder", err);
            }
            if (listener.isRecording()) {
                // Data goes out only once frameCount reaches discardFrames (3, or 5 after a fast
                // read), and the first delivered buffer switches the listener's state to
                // recording.
                if (frameCount != 0 && frameCount >= discardFrames) {

                    if (needSetRecording) {
                        needSetRecording = false;
                        listener.setRecordingState(true);
                    }

                    listener.onAudioData(samples, result);

                }

                frameCount++;
            }
            Thread.yield();
        }


        // Setting loopDone and notifying under the lock wakes the wait loop in stopRecording.
        synchronized (audioRecord) {
            loopDone = true;
            audioRecord.notifyAll();
        }
    }


    public boolean isRunning() {
        synchronized (audioRecord) {
            return running;
        }
    }

    /**
     * Holds the recording state that run both sets and checks, receives each kept buffer with the
     * count returned by read, and is told of read failures.
     */
    public static interface Listener {
        void setRecordingState(boolean isRecording);

        boolean isRecording();

        void onAudioData(short[] pcmBuffer, int bufferLength);

        void onRecordError();
    }
}
