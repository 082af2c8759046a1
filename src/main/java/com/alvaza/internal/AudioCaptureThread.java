/*
 * Captures 16-bit PCM from the microphone and/or other apps' playback through AudioRecord, scales
 * each source by its gain, hands each source's buffer to the listener, then sums them with
 * clamping and feeds the mix to the recorder. configure sets the format and sources, and
 * startRecording opens the sources before it spawns the loop thread. pause and resume only flip
 * flags that the loop polls. switchSource reopens the sources while holding the object lock, which
 * the loop also takes for its reads. stopRecording clears started, waits up to one second for the
 * loop, then releases the sources. Gains staged by the setters reach the loop only after
 * updateGain.
 */
package com.alvaza.internal;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;

/**
 * Captures sound from the microphone and/or what other apps play (Android 10+, through a
 * MediaProjection), applies each source's gain, mixes the two and hands the PCM to the
 * recorder and the listener. Runs on its own thread between startRecording and stopRecording.
 */
public class AudioCaptureThread {
    /**
     * Bit flags tested with &, so a sourceType of 3 opens both the microphone and the app capture.
     */
    private static final int SOURCE_MIC = 1;
    private static final int SOURCE_APP = 2;
    /** Message sent to the handler when capture can't start. */
    private static final int MSG_START_FAILED = -100;

    private Handler handler;
    private AudioDataListener listener;
    private Recorder recorder;
    /**
     * Staged gains, used only by the calling thread; the volatile applied copies below are the
     * ones the loop thread reads.
     */
    private double micGain = 1, appGain = 1;
    private volatile double appliedMicGain = 1, appliedAppGain = 1;
    private int sampleRate = 44100;
    private int channels = 2;
    private volatile int sourceType = SOURCE_MIC;
    private MediaProjection projection;
    private AudioRecord mic;
    private AudioRecord app;
    private Thread thread;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean switching;
    /**
     * Counts interleaved shorts across all channels, not frames; only the loop thread adds to it,
     * and getTotalTimeMs converts it to time.
     */
    private long samplesWritten;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    public void setMicGain(double gain) {
        // A negative gain is clamped to 0, which mutes the source; the value takes effect only
        // after updateGain.
        micGain = Math.max(0, gain);
    }

    public void setAppGain(double gain) {
        appGain = Math.max(0, gain);
    }

    /** Makes the last set gains take effect. */
    public void updateGain() {
        appliedMicGain = micGain;
        appliedAppGain = appGain;
    }

    /**
     * @param sourceType AudioRecord.CAPTURE_AUDIO_* bits: 1 microphone, 2 other apps' sound
     */
    public void configure(AudioEncodeConfig config, int sourceType, MediaProjection projection) {
        if (config != null) {
            if (config.getSampleRate() > 0) {
                // Non-positive values keep the previous setting, so the defaults of 44100 Hz
                // stereo stay in force.
                sampleRate = config.getSampleRate();
            }
            if (config.getChannels() > 0) {
                channels = config.getChannels();
            }
        }
        // Must be called before startRecording, since openSources and the loop's chunk size read
        // these fields only when recording starts.
        this.sourceType = sourceType;
        this.projection = projection;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Recorded length, ms (what reached the recorder). */
    public int getTotalTimeMs() {
        // Example: 88200 shorts at 44100 Hz stereo gives 88200 * 1000 / 88200 = 1000 ms; max(1,
        // ...) keeps a zero rate from dividing by zero.
        return (int) (samplesWritten * 1000L / Math.max(1, sampleRate * channels));
    }

    public void startRecording() {
        if (started) {
            return;
        }
        // On failure, any source that did open (for example the mic, before the app builder threw)
        // is released before the handler is told.
        if (!openSources()) {
            releaseSources();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_FAILED);
            }
            return;
        }
        // Set before the thread starts, so the loop's while (started) check does not exit at once.
        started = true;
        paused = false;
        thread = new Thread(this::loop, "AudioCaptureThread");
        thread.start();
    }

    public boolean pause() {
        if (!started || paused) {
            return false;
        }
        paused = true;
        return true;
    }

    public boolean resume() {
        if (!started || !paused) {
            return false;
        }
        paused = false;
        return true;
    }

    /** Changes the sources while recording. */
    public void switchSource(int sourceType, MediaProjection projection) {
        // Set before taking the lock, so the loop sleeps instead of queuing for the lock; the
        // result of openSources is ignored, and with no source open the loop produces silence.
        switching = true;
        synchronized (this) {
            releaseSources();
            this.sourceType = sourceType;
            this.projection = projection;
            openSources();
        }
        switching = false;
    }

    public void stopRecording() {
        // The loop exits after its current iteration; the join is capped at 1000 ms, and releasing
        // under the lock keeps a read still in progress from meeting a released AudioRecord.
        started = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        synchronized (this) {
            releaseSources();
        }
    }

    private int channelMask() {
        return channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }

    @SuppressLint("MissingPermission")
    private boolean openSources() {
        int min = AudioRecord.getMinBufferSize(sampleRate, channelMask(), AudioFormat.ENCODING_PCM_16BIT);
        // At least the device minimum, otherwise 100 ms of 16-bit audio: 44100 * 2 / 10 * 2 =
        // 17640 bytes.
        int size = Math.max(min, sampleRate * channels / 10 * 2);
        try {
            if ((sourceType & SOURCE_MIC) != 0) {
                mic = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask(),
                        AudioFormat.ENCODING_PCM_16BIT, size);
                // An uninitialised mic reports failure; the caller then releases it.
                if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
                    return false;
                }
                mic.startRecording();
            }
            // App capture needs a projection and Android 10 (Q) or later; otherwise it is skipped
            // without error.
            if ((sourceType & SOURCE_APP) != 0 && projection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AudioPlaybackCaptureConfiguration cfg = new AudioPlaybackCaptureConfiguration.Builder(projection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .build();
                app = new AudioRecord.Builder()
                        .setAudioPlaybackCaptureConfig(cfg)
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRate).setChannelMask(channelMask()).build())
                        .setBufferSizeInBytes(size)
                        .build();
                app.startRecording();
            }
            // Succeeds when a source opened, or when none was requested (sourceType 0), in which
            // case the loop emits silence; requesting app capture alone on an older device returns
            // false.
            return mic != null || app != null || sourceType == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void releaseSources() {
        for (AudioRecord r : new AudioRecord[]{mic, app}) {
            if (r != null) {
                try {
                    // stop throws IllegalStateException on a record that is not recording; it is
                    // ignored so that release still runs.
                    r.stop();
                } catch (IllegalStateException ignored) {
                }
                r.release();
            }
        }
        mic = null;
        app = null;
    }

    private void loop() {
        // 20 ms of interleaved samples: 44100 * 2 / 50 = 1764 shorts per read.
        int chunk = sampleRate * channels / 50; // 20 ms
        short[] micBuf = new short[chunk];
        short[] appBuf = new short[chunk];
        short[] mix = new short[chunk];
        while (started) {
            // While paused nothing is read or sent, so samplesWritten, and with it the total time,
            // leaves out paused spans.
            if (paused || switching) {
                sleep(10);
                continue;
            }
            int micLen = 0, appLen = 0;
            synchronized (this) {
                if (mic != null) {
                    // read blocks until data arrives; negative error codes count as zero length.
                    micLen = Math.max(0, mic.read(micBuf, 0, chunk));
                    applyGain(micBuf, micLen, appliedMicGain);
                }
                if (app != null) {
                    appLen = Math.max(0, app.read(appBuf, 0, chunk));
                    applyGain(appBuf, appLen, appliedAppGain);
                }
            }
            // With sources open but no data, the iteration produces nothing; with no sources at
            // all, a silent chunk is sent as mic data after a 20 ms sleep.
            if (micLen == 0 && appLen == 0) {
                if (mic == null && app == null) {
                    // No source: silence keeps the timeline running.
                    sleep(20);
                    micLen = chunk;
                    java.util.Arrays.fill(micBuf, (short) 0);
                } else {
                    continue;
                }
            }
            AudioDataListener l = listener;
            if (l != null) {
                if (micLen > 0) {
                    l.onMICData(micBuf, micLen);
                }
                if (appLen > 0) {
                    l.onAppData(appBuf, appLen);
                }
            }
            // The mix is as long as the longer read; the shorter source is padded with zeros.
            int len = Math.max(micLen, appLen);
            for (int i = 0; i < len; i++) {
                // Summed in int and clamped: 30000 + 10000 = 40000 becomes 32767.
                int v = (i < micLen ? micBuf[i] : 0) + (i < appLen ? appBuf[i] : 0);
                mix[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            }
            Recorder r = recorder;
            if (r != null && len > 0) {
                r.audioEncodeAndTransmit(mix, len);
                samplesWritten += len;
            }
        }
    }

    private static void applyGain(short[] buf, int len, double gain) {
        // A gain of 1 leaves the buffer untouched and skips the loop.
        if (gain == 1) {
            return;
        }
        for (int i = 0; i < len; i++) {
            // Example: 20000 * 2.0 = 40000 clamps to 32767; a gain of 0 gives silence.
            int v = (int) Math.round(buf[i] * gain);
            buf[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the loop still runs until started is cleared.
            Thread.currentThread().interrupt();
        }
    }
}
