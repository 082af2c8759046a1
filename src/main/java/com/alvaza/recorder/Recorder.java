package com.alvaza.recorder;

import android.opengl.EGLContext;

import com.alvaza.internal.editor.SurfaceRenderer;

/**
 * The recorder's encoder: takes the rendered preview frames and the microphone PCM and writes the
 * video file. The encoding itself is done by the native recorder; this class keeps the recording
 * state that the preview and the engine read.
 */
class Recorder {

    /** Told when the recorder's status changes (started, stopped, failed). */
    interface OnStatusListener {
        void onStatus(int code, int status);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_PAUSED = 3;

    private final int sourceType;
    private long nativeHandle;
    private OnStatusListener statusListener;
    private int state = STATE_IDLE;
    private boolean audioEnabled = true;
    private boolean silentAudio;
    private boolean mute;
    private int clearColor;
    private int rotation;
    private int fps;
    private int micFactor = 100;
    private int nsLevel = -1;
    private int musicFilter;
    private String path;
    private SurfaceRenderer renderer;

    /**
     * @param sourceType where frames come from: 0 camera preview, 2 custom source (a player view),
     *                   3 external source
     */
    Recorder(int sourceType) {
        this.sourceType = sourceType;
        nativeHandle = native_create(sourceType);
    }

    void setOnStatusListener(OnStatusListener listener) {
        statusListener = listener;
    }

    private void notifyStatus(int code, int status) {
        if (statusListener != null) {
            statusListener.onStatus(code, status);
        }
    }

    void setClearColor(int color) {
        clearColor = color;
        native_setClearColor(nativeHandle, color);
    }

    /** Records silence instead of the microphone (the audio track stays). */
    void setSilentAudio(boolean silent) {
        silentAudio = silent;
    }

    /** Microphone gain factor, 0 to 1000 (100 leaves the level unchanged). */
    void setMicFactor(int micFactor) {
        this.micFactor = micFactor;
        native_setAudioParam(nativeHandle, micFactor, nsLevel, musicFilter);
    }

    void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    /** Noise suppression level of the microphone (-1 off). */
    void setNoiseLevel(int nsLevel) {
        this.nsLevel = nsLevel;
        native_setAudioParam(nativeHandle, micFactor, nsLevel, musicFilter);
    }

    void setMusicFilter(int filter) {
        musicFilter = filter;
        native_setAudioParam(nativeHandle, micFactor, nsLevel, musicFilter);
    }

    void setMute(boolean mute) {
        this.mute = mute;
    }

    boolean isMute() {
        return mute;
    }

    void attachRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    void setSharedContext(EGLContext context) {
        native_setSharedContext(nativeHandle, context != null ? context.getNativeHandle() : 0);
    }

    /** Drops the renderer link when the GL surface goes away. */
    void uninitializeTransmit() {
        renderer = null;
        native_uninitializeTransmit(nativeHandle);
    }

    /**
     * Opens the output file and starts the video encoder.
     *
     * @param path   output video path
     * @param filter filter name (may be empty)
     * @param speed  recording speed
     */
    synchronized void startRecord(String path, String filter, double speed) throws RecorderException {
        if (state != STATE_IDLE) {
            throw new RecorderException(-4, "Recording...");
        }
        if (path == null || path.isEmpty()) {
            throw new RecorderException(-1, "Invalid output path.");
        }
        int ret = native_startRecord(nativeHandle, path, filter == null ? "" : filter, speed, rotation);
        if (ret < 0) {
            throw new RecorderException(NativeErrorInfo.fromCode(ret).appResult, "Recorder start failed," + NativeErrorInfo.fromCode(ret).errorInfo);
        }
        this.path = path;
        state = STATE_STARTED;
        RecorderEngine.getInstance().notifyRecordStart(1, path);
    }

    /** Starts the audio track of a started recording. */
    synchronized void startAudio() throws RecorderException {
        if (state == STATE_IDLE) {
            throw new RecorderException(-5, "Recorder not started.");
        }
        state = STATE_RECORDING;
    }

    /** Set by the audio thread while it is capturing. */
    synchronized void setRecording(boolean recording) {
        if (state == STATE_IDLE) {
            return;
        }
        state = recording ? STATE_RECORDING : STATE_PAUSED;
    }

    /**
     * Closes the output. With notify the client hears onRecordEnd with the path.
     *
     * @return whether a recording was running
     */
    synchronized boolean stopRecord(boolean notify) {
        if (state == STATE_IDLE) {
            return false;
        }
        native_stopRecord(nativeHandle);
        state = STATE_IDLE;
        String p = path;
        path = null;
        notifyStatus(0, STATE_IDLE);
        if (notify) {
            RecorderEngine.getInstance().notifyRecordEnd(1, p);
        }
        return true;
    }

    /**
     * Encodes microphone PCM into the recording. Silence is written when muted or silent.
     *
     * @return the native result (above 0 when encoded)
     */
    int audioEncodeAndTransmit(short[] buf, int read) {
        if (!audioEnabled || state == STATE_IDLE) {
            return 1;
        }
        if (mute || silentAudio) {
            buf = new short[read];
        }
        return native_audioEncode(nativeHandle, buf, read);
    }

    void setRecordRotation(int rotation) {
        this.rotation = rotation;
    }

    int getRecordRotation() {
        return rotation;
    }

    boolean isStarted() {
        return state != STATE_IDLE;
    }

    boolean isActive() {
        return state == STATE_STARTED || state == STATE_RECORDING;
    }

    boolean isRecording() {
        return state == STATE_RECORDING;
    }

    boolean isPaused() {
        return state == STATE_PAUSED;
    }

    int getState() {
        return state;
    }

    /** Frames per second the encoder currently gets. */
    int getFps() {
        int f = native_getFps(nativeHandle);
        return f > 0 ? f : fps;
    }

    int getSourceType() {
        return sourceType;
    }

    String getPath() {
        return path;
    }

    synchronized void release() {
        if (state != STATE_IDLE) {
            stopRecord(false);
        }
        if (nativeHandle != 0) {
            native_release(nativeHandle);
            nativeHandle = 0;
        }
        renderer = null;
    }

    /** Encrypts a recorded video in place; returns the native result. */
    static int apiRDVideoEncypt(String path) {
        return native_encrypt(path);
    }

    /** 1 when the video is encrypted, 0 when not, below 0 on error. */
    static int apiIsRDEncyptVideo(String path) {
        return native_isEncrypted(path);
    }

    static native void native_init();

    private static native long native_create(int sourceType);

    private static native void native_setClearColor(long handle, int color);

    private static native void native_setAudioParam(long handle, int micFactor, int nsLevel, int musicFilter);

    private static native void native_setSharedContext(long handle, long eglContext);

    private static native void native_uninitializeTransmit(long handle);

    private static native int native_startRecord(long handle, String path, String filter, double speed, int rotation);

    private static native void native_stopRecord(long handle);

    private static native int native_audioEncode(long handle, short[] buf, int len);

    private static native int native_getFps(long handle);

    private static native void native_release(long handle);

    private static native int native_encrypt(String path);

    private static native int native_isEncrypted(String path);
}
