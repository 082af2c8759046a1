/*
 * Records microphone audio at 44100 Hz, mono, and hands the samples to an EncodingThread that
 * writes the encoded output file. A dedicated capture thread reads blocks into one shared buffer
 * and queues a copy of each block. AudioRecord's periodic notifications, delivered on the
 * encoder's handler, encode queued chunks. On stop, the capture thread tops up samples to match
 * the elapsed time, releases AudioRecord and sends message 1 to the encoder. The encoder then
 * drains, flushes and quits.
 */
package com.alvaza.internal.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.IOException;

import static android.media.AudioFormat.CHANNEL_IN_MONO;

public final class AudioRecorder2 {
    private static final PcmEncoding pcmFormat = PcmEncoding.PCM_16BIT;
    private File outputFile;
    /**
     * Written by the capture thread and by stopRecording; volatile so the capture loop sees the
     * change and exits.
     */
    private volatile boolean recording = false;
    /**
     * Set by prepare after rounding; used both as AudioRecord's buffer size and as the length of
     * each read.
     */
    private int bufferSize;
    private short[] buffer;
    private AudioRecord audioRecord = null;
    private EncodingThread encoder;
    /**
     * Set on the capture thread once recording starts; the base for the top-up target.
     */
    private long startTime;

    public boolean isRecording() {
        return recording;
    }

    /**
     * Prepares the recorder and encoder, starts capture on a new thread, then blocks until that
     * thread has set the recording flag.
     */
    public void startRecording() throws IOException {
        // A second call while recording returns without preparing again.
        if (recording)
            return;
        prepare();
        audioRecord.startRecording();

        new Thread() {
            long written = 0;

            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // The flag is set before notifyAll so the waiter in startRecording sees it true
                // when it wakes.
                recording = true;
                synchronized (AudioRecorder2.this) {
                    AudioRecorder2.this.notifyAll();
                }
                startTime = System.currentTimeMillis();
                while (recording) {
                    int read = audioRecord.read(buffer, 0, bufferSize);
                    if (read > 0) {
                        written += read;
                        encoder.enqueue(buffer, read);
                    }
                }

                // keep reading until the samples cover the elapsed time
                long target = (System.currentTimeMillis() - startTime) * 44100 / 1000;
                // After 2000 ms the target is 2000*44100/1000 = 88200 samples; a read returning 0
                // or an error ends the top-up early.
                while (written < target) {
                    int read = audioRecord.read(buffer, 0, bufferSize);
                    if (read > 0) {
                        written += read;
                        encoder.enqueue(buffer, read);
                    } else {
                        break;
                    }
                }
                // AudioRecord is stopped and released before the encoder is told to finish, so no
                // further periodic callbacks arrive.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                // Message 1 makes the encoder drain its queue, flush, close and quit its looper.
                Message m = Message.obtain(encoder.getHandler(), 1);
                m.sendToTarget();
            }
        }.start();
        // If the wait is interrupted, startRecording returns even when the flag is still false.
        synchronized (AudioRecorder2.this) {
            try {
                while (!recording) AudioRecorder2.this.wait();   // the capture thread may have set it already
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopRecording() {
        // Clearing the flag ends the capture loop; join then waits up to 1500 ms for the encoder
        // thread, which ends only after message 1 is handled.
        recording = false;
        try {
            encoder.join(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void prepare() throws IOException {
        bufferSize = AudioRecord.getMinBufferSize(44100,
                CHANNEL_IN_MONO, pcmFormat.getEncoding());

        // Round the frame count up to a multiple of 160
        int bytesPerFrame = pcmFormat.getBytesPerSample();
        // If bytesPerFrame is 2 and the minimum is 3528 bytes: 1764 frames, 1764 % 160 = 4, so
        // 1920 frames, or 3840 bytes.
        int numFrames = bufferSize / bytesPerFrame;
        if (numFrames % 160 != 0) {
            numFrames = numFrames + (160 - numFrames % 160);
            bufferSize = numFrames * bytesPerFrame;
        }

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                CHANNEL_IN_MONO,
                pcmFormat.getEncoding(), bufferSize);
        buffer = new short[bufferSize];
        // The encoder library is set up before the encoding thread exists, so encoding can start
        // with the first notification.
        LameUtil.init(44100,
                1,
                44100,
                32,
                7);
        // The constructor opens the output file; a FileNotFoundException propagates out of
        // startRecording.
        encoder = new EncodingThread(outputFile, bufferSize);
        encoder.start();

        // Callbacks run on the encoder's looper thread; getHandler blocks until that looper is
        // ready.
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        // Every 160 frames onPeriodicNotification encodes one queued chunk.
        audioRecord.setPositionNotificationPeriod(160);

    }


    public AudioRecorder2(File outputFile) {
        this.outputFile = outputFile;
    }
}
