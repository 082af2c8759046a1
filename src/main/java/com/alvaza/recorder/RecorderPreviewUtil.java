package com.alvaza.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.SystemClock;

import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.RecorderMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorder preview's scene: the camera layer with its filters and every layer drawn with it
 * (media, blend and filter effects, particles, AE templates, the watermark), the camera's input
 * texture, and the timeline those layers follow while the preview runs or records. The layers are
 * composed by the native scene renderer; the changes to the scene are made on the preview thread
 * ({@link #getHandler()}).
 */
public class RecorderPreviewUtil {
    /** Layer index of the camera; media objects are drawn under it, effects over it. */
    static final int LAYER_MEDIA = -1;
    static final int LAYER_CAMERA = 0;
    static final int LAYER_BLEND = 1;
    static final int LAYER_AE = 2;
    static final int LAYER_FILTER = 3;
    static final int LAYER_WATERMARK = 100;

    private final Context context;
    private final SurfaceRenderer surfaceRenderer;
    private final Recorder recorder;
    private final Handler handler;
    private long nativeHandle;

    private final List<RecorderMedia> medias = new ArrayList<>();
    private final List<Integer> mediaLayers = new ArrayList<>();
    private final List<VisualCustomFilter> customFilters = new ArrayList<>();

    private final RecorderMedia.Controller mediaController;
    private final BlendEffectManager blendEffects;
    private final FilterEffectManager filterEffects;
    private final MediaObjectManager mediaObjects;
    private final ParticleEffectManager particles;
    private final AEFragmentManager aeFragments;
    private RecorderMedia watermarkFrame;

    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int width;
    private int height;

    private boolean previewing;
    private boolean simulateRecording;
    private double speed = 1.0;
    private int aeDuration;
    /** Uptime at which the timeline started, 0 while it is stopped. */
    private long timelineStartUptime;
    private long currentTime;
    private final long createdUptime = SystemClock.uptimeMillis();

    public RecorderPreviewUtil(Context context, SurfaceRenderer surfaceRenderer, Recorder recorder, Handler handler) {
        this.context = context;
        this.surfaceRenderer = surfaceRenderer;
        this.recorder = recorder;
        this.handler = handler;
        nativeHandle = native_create();
        blendEffects = new BlendEffectManager(this);
        filterEffects = new FilterEffectManager(this);
        mediaObjects = new MediaObjectManager(this);
        particles = new ParticleEffectManager(this);
        aeFragments = new AEFragmentManager(this);
        mediaController = RecorderMedia.Controller.createController(getParams().getVideoWidth(), getParams().getVideoHeight(), this);
        addMedia(mediaController, LAYER_CAMERA);
    }

    Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    RecorderParams getParams() {
        return RecorderEngine.getInstance().getConfig();
    }

    Recorder getRecorder() {
        return recorder;
    }

    public RecorderMedia.Controller getMediaController() {
        return mediaController;
    }

    BlendEffectManager getBlendEffects() {
        return blendEffects;
    }

    FilterEffectManager getFilterEffects() {
        return filterEffects;
    }

    MediaObjectManager getMediaObjects() {
        return mediaObjects;
    }

    ParticleEffectManager getParticles() {
        return particles;
    }

    AEFragmentManager getAEFragments() {
        return aeFragments;
    }

    /**
     * Called on the GL thread once the surface has its size: makes the camera's input texture and
     * sets the native scene up for the size.
     */
    void initialize(int width, int height) {
        this.width = width;
        this.height = height;
        if (surfaceTexture == null) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            textureId = tex[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(st -> requestRender());
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.setInputTexture(textureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        native_setup(nativeHandle, surfaceRenderer, width, height, getParams().getVideoWidth(), getParams().getVideoHeight());
        for (VisualCustomFilter filter : customFilters) {
            native_registerCustomFilter(nativeHandle, filter);
        }
    }

    /** The texture the camera draws its frames into; null before {@link #initialize}. */
    SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** Registered on the GL thread; kept so a new surface gets it again. */
    void registerCustomFilter(VisualCustomFilter filter) {
        if (filter != null && !customFilters.contains(filter)) {
            customFilters.add(filter);
            native_registerCustomFilter(nativeHandle, filter);
        }
    }

    /**
     * Adds a layer at a layer index; layers with a higher index are drawn over the lower ones, in
     * the order they were added within one index. Adding a layer again moves it.
     */
    public synchronized void addMedia(RecorderMedia media, int layerIndex) {
        if (media == null) {
            return;
        }
        int old = medias.indexOf(media);
        if (old >= 0) {
            medias.remove(old);
            mediaLayers.remove(old);
        }
        int pos = medias.size();
        for (int i = 0; i < mediaLayers.size(); i++) {
            if (mediaLayers.get(i) > layerIndex) {
                pos = i;
                break;
            }
        }
        medias.add(pos, media);
        mediaLayers.add(pos, layerIndex);
        if (media.isRenderable()) {
            native_addFrame(nativeHandle, media.getInternalFrame(), pos);
        }
        refresh();
    }

    /** Takes a layer out of the scene (the layer itself is not released). */
    public synchronized void removeFrame(RecorderMedia media) {
        int i = medias.indexOf(media);
        if (i >= 0) {
            medias.remove(i);
            mediaLayers.remove(i);
            native_removeFrame(nativeHandle, media.getInternalFrame());
            refresh();
        }
    }

    /** A layer's settings changed: the native scene takes them on the next frame. */
    public synchronized void updateFrame(RecorderMedia media) {
        if (medias.contains(media)) {
            native_updateFrame(nativeHandle, media.getInternalFrame(), media.isPlaying(), media.getProgress());
            refresh();
        }
    }

    synchronized List<RecorderMedia> getMedias() {
        return new ArrayList<>(medias);
    }

    /** Redraws the current frame. */
    public void refresh() {
        requestRender();
    }

    void requestRender() {
        if (surfaceRenderer != null) {
            surfaceRenderer.requestRender();
        }
    }

    /** (Re)makes the watermark layer from the engine's watermark; removed when there is none. */
    void refreshPreviewSize(Context context) {
        if (watermarkFrame != null) {
            removeFrame(watermarkFrame);
            watermarkFrame.release();
            watermarkFrame = null;
        }
        Watermark watermark = RecorderEngine.getInstance().getWatermark();
        if (watermark != null) {
            watermarkFrame = RecorderMedia.createWatermarkFrame(context, watermark, this);
            if (watermarkFrame != null) {
                addMedia(watermarkFrame, LAYER_WATERMARK);
            }
        }
    }

    /**
     * The camera is configured: the camera layer takes the camera's picture size and turn, and is
     * mirrored for the front camera.
     */
    void updateCamera(boolean frontFacing, int sensorOrientation, CameraMedia cameraMedia) {
        int w = getParams().getCameraPreviewWidth();
        int h = getParams().getCameraPreviewHeight();
        mediaController.setCameraSize(w, h, sensorOrientation);
        mediaController.setMirror(frontFacing);
        if (cameraMedia != null) {
            cameraMedia.applyParams(w, h, sensorOrientation);
        }
        refresh();
    }

    /**
     * Binds the camera to its own layer again (after the layer of a template it was drawn in was
     * let go).
     */
    void bindCamera(boolean frontFacing, int orientation, CameraMedia cameraMedia) {
        mediaController.setRecorderMedia(null);
        mediaController.setActive(true);
        updateCamera(frontFacing, orientation, cameraMedia);
    }

    /** Length of the AE template in ms (0 without one). */
    void setAEDuration(int duration) {
        aeDuration = duration;
    }

    /**
     * Starts (true) or stops the timeline the layers follow. Starting plays every effect from the
     * start; stopping pauses them and goes back to the start.
     */
    synchronized void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        if (previewing) {
            timelineStartUptime = SystemClock.uptimeMillis();
            currentTime = RecorderEngine.getInstance().getDelay();
            applyPlayState(false, true);
        } else {
            timelineStartUptime = 0;
            currentTime = 0;
            applyPlayState(true, false);
            blendEffects.rewindAll();
            filterEffects.rewindAll();
            mediaObjects.rewindAll();
            particles.resetAll();
            aeFragments.reset();
            RecorderEngine.getInstance().getMusicController().reset();
        }
        refresh();
    }

    private void applyPlayState(boolean pause, boolean seekTo) {
        blendEffects.applyPlayState(pause, seekTo);
        filterEffects.applyPlayState(pause, seekTo);
        mediaObjects.applyPlayState(pause, seekTo);
        particles.applyPlayState(pause, seekTo);
        RecorderEngine.getInstance().getMusicController().applyPlayState(pause, seekTo);
    }

    /** Recording without an encoder: the timeline runs as when recording, nothing is written. */
    synchronized void setSimulateRecording(boolean simulate) {
        simulateRecording = simulate;
        setPreviewing(simulate);
    }

    boolean isRecording() {
        return simulateRecording || (recorder != null && recorder.isStarted());
    }

    /** The recording speed (1 normal) the effects and music follow. */
    void setSpeed(double speed) {
        this.speed = speed;
        blendEffects.setSpeed(speed);
        filterEffects.setSpeed(speed);
        mediaObjects.setSpeed(speed);
        RecorderEngine.getInstance().getMusicController().setSpeed(speed);
    }

    double getSpeed() {
        return speed;
    }

    /** Time on the recorder timeline (ms): the start delay plus the time run since it started. */
    public synchronized long getCurrentTime() {
        if (timelineStartUptime != 0) {
            currentTime = RecorderEngine.getInstance().getDelay() + (SystemClock.uptimeMillis() - timelineStartUptime);
        }
        return currentTime;
    }

    /** Time since the preview was made (ms). */
    long getPreviewTime() {
        return SystemClock.uptimeMillis() - createdUptime;
    }

    /**
     * One camera frame: the layers are moved to the current time and the frame is composed and
     * drawn.
     */
    void processFrame() {
        // A recording started without a start delay starts the timeline with its first frame.
        if (isRecording() && !previewing) {
            setPreviewing(true);
        }
        long time = getCurrentTime();
        if (previewing || isRecording()) {
            blendEffects.updateTime(time);
            filterEffects.updateTime(time);
            mediaObjects.updateTime(time);
            particles.updateAll(time);
            RecorderEngine.getInstance().getMusicController().updateTime(time);
        }
        if (surfaceTexture != null) {
            native_processFrame(nativeHandle, time);
        }
        requestRender();
    }

    /** Removes every effect, template and medium drawn with the camera. */
    void releaseEffects() {
        blendEffects.removeAll();
        filterEffects.removeAll();
        mediaObjects.removeAll();
        particles.removeAll();
        aeFragments.removeAll();
    }

    void release() {
        releaseEffects();
        if (watermarkFrame != null) {
            removeFrame(watermarkFrame);
            watermarkFrame.release();
            watermarkFrame = null;
        }
        synchronized (this) {
            medias.clear();
            mediaLayers.clear();
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (nativeHandle != 0) {
            native_release(nativeHandle);
            nativeHandle = 0;
        }
    }

    static native void native_init();

    private static native long native_create();

    private static native void native_setup(long handle, SurfaceRenderer renderer, int width, int height, int videoWidth, int videoHeight);

    private static native void native_registerCustomFilter(long handle, VisualCustomFilter filter);

    private static native void native_addFrame(long handle, Object frame, int order);

    private static native void native_removeFrame(long handle, Object frame);

    private static native void native_updateFrame(long handle, Object frame, boolean playing, float progress);

    private static native int native_processFrame(long handle, long time);

    private static native void native_release(long handle);
}
