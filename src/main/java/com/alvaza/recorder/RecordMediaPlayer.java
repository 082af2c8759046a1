package com.alvaza.recorder;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvaza.recorder.modal.RecorderMedia;

import java.io.File;
import java.io.IOException;

/**
 * A player for a medium that plays along with the recording (a background video, a blend effect, a
 * music track). The native player decodes it, drawing into the bound {@link RecorderMedia} layer
 * and mixing its audio into the recorder; this class keeps the play state and the clock the
 * recorder timeline follows. Times are in milliseconds.
 */
class RecordMediaPlayer {

    protected final RecorderPreviewUtil previewUtil;
    private long nativeHandle;
    private String path;
    private int duration;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean muted;
    private boolean seekPending;
    private double speed = 1.0;
    /** Position when the clock was last set (play, pause, seek). */
    private int basePosition;
    /** Uptime at which basePosition was taken, while playing. */
    private long baseUptime;
    private RecorderMedia media;
    private Recorder recorder;
    /** Recorder time at which this player's timeline begins; set by the resource controls. */
    long timelineStart;

    RecordMediaPlayer(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    /**
     * Opens the file and reads its duration.
     *
     * @throws IOException when the file does not exist or has no duration
     */
    void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !(path.startsWith("asset://") || new File(path).exists())) {
            throw new IOException("Invalid media path: " + path);
        }
        release();
        this.path = path;
        nativeHandle = native_open(path);
        int d = native_getDuration(nativeHandle);
        if (d <= 0) {
            d = readDuration(path);
        }
        duration = d;
        prepared = duration > 0;
        basePosition = 0;
        seekPending = false;
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    String getDataSource() {
        return path;
    }

    void setLooping(boolean looping) {
        this.looping = looping;
    }

    boolean isLooping() {
        return looping;
    }

    /** The layer the video frames are drawn into (null for audio only). */
    void setMedia(RecorderMedia media) {
        this.media = media;
        native_setMedia(nativeHandle, media != null ? media.getInternalFrame() : null);
    }

    RecorderMedia getMedia() {
        return media;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
        native_setVolume(nativeHandle, muted ? 0 : 100);
    }

    boolean isMuted() {
        return muted;
    }

    /** The recorder the audio is mixed into; null leaves the audio out of the recording. */
    void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    Recorder getRecorder() {
        return recorder;
    }

    boolean isPrepared() {
        return prepared;
    }

    int getDuration() {
        return duration;
    }

    synchronized void play() {
        if (!prepared || playing) {
            return;
        }
        baseUptime = SystemClock.uptimeMillis();
        playing = true;
        native_play(nativeHandle, basePosition);
    }

    synchronized void pause() {
        if (!playing) {
            return;
        }
        basePosition = getPosition();
        playing = false;
        native_pause(nativeHandle);
    }

    synchronized void stop() {
        playing = false;
        basePosition = 0;
        native_pause(nativeHandle);
    }

    boolean isPlaying() {
        return playing;
    }

    /** Moves the position, kept within the duration. */
    synchronized void seekTo(int msec) {
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        baseUptime = SystemClock.uptimeMillis();
        native_seekTo(nativeHandle, basePosition);
    }

    /** Current position: the clock advanced by the playback speed, wrapped when looping. */
    synchronized int getPosition() {
        if (!playing) {
            return basePosition;
        }
        long pos = basePosition + (long) ((SystemClock.uptimeMillis() - baseUptime) * speed);
        if (duration > 0) {
            if (looping) {
                pos %= duration;
            } else {
                pos = Math.min(pos, duration);
            }
        }
        return (int) pos;
    }

    /** Marks that the next timeline update must move the position (after a start or a seek). */
    void setSeeking(boolean seeking) {
        seekPending = seeking;
    }

    boolean isSeekPending() {
        return seekPending;
    }

    synchronized void setSpeed(double speed) {
        if (speed <= 0 || Double.isNaN(speed) || Double.isInfinite(speed)) {
            return;
        }
        if (playing) {
            basePosition = getPosition();
            baseUptime = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        native_setSpeed(nativeHandle, speed);
    }

    double getSpeed() {
        return speed;
    }

    synchronized void release() {
        playing = false;
        prepared = false;
        if (nativeHandle != 0) {
            native_release(nativeHandle);
            nativeHandle = 0;
        }
    }

    static native void native_init();

    private static native long native_open(String path);

    private static native int native_getDuration(long handle);

    private static native void native_setMedia(long handle, Object frame);

    private static native void native_setVolume(long handle, int volume);

    private static native void native_play(long handle, int fromMs);

    private static native void native_pause(long handle);

    private static native void native_seekTo(long handle, int msec);

    private static native void native_setSpeed(long handle, double speed);

    private static native void native_release(long handle);
}
