/*
 * Camera recording preview view: a GL surface whose SurfaceRenderer draws camera frames through
 * RecorderPreviewUtil, can hand each frame to an external draw or texture listener, and feeds a
 * Recorder plus the audio buffers from an AudioRecorder2 while recording. A private HandlerThread
 * runs camera restarts and resets, frame processing and previewing-state changes, all posted as
 * numbered messages. Renderer callbacks arrive on the GL thread, and shot results arrive on the
 * main looper or a thread pool. Still shots revolve around one ShotRequest guarded by shotLock:
 * takeShot or takeShotPicture create it, focus completion unblocks it, and onDrawBegin either arms
 * a frame snapshot or starts a camera still capture. The still callback or finishShot then clears
 * it. The effect, media object and AE fragment add, remove and clear methods return null or false
 * until the renderer has reported success and rendererReady is set.
 */
package com.alvaza.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.LogUtils2;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtraDrawInvoker;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.FilterParam;
import com.alvaza.recorder.modal.RecorderMedia;

import effect.BroadcastManager;
import effect.NativeLibLoader;

import model.ShotRequest;
import config.VideoConfig2;

import camerautils.CameraUtil;
import report.ErrorReporter;
import util.PictureSaver;
import util.PictureSizeUtil;
import camerautils.PreviewSizeUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the callback of its own handler thread and as the listener for AudioRecorder2's
 * buffers, recording state and errors.
 */
class RecorderPreview extends GL2ViewBase implements Handler.Callback, AudioRecorder2.Listener {
    private static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.append(0, 90);
        ROTATION_DEGREES.append(1, 0);
        ROTATION_DEGREES.append(2, 270);
        ROTATION_DEGREES.append(3, 180);
    }

    private static final String TAG = "RecorderCore(Preview)";

    /**
     * Message codes for handleMessage on handlerThread. Several callers remove a code before
     * sending it again, so only one copy of it waits in the queue.
     */
    private static final int MSG_RENDERER_PREPARED = 1;
    private static final int MSG_RESTART_CAMERA = 2;
    private static final int MSG_RESET_PREVIEW_CAMERA = 3;
    private static final int MSG_ON_THUMBNAIL_PREVIEW = 4;
    private static final int MSG_RESET_STATE_PREVIEWING = 5;
    private static final int MSG_DRAW_FRAME_AE = 6;
    private static final int MSG_RELEASE = 7;
    private static final int MSG_RESET_STATE = 8;

    /**
     * Owns the effect lists, media controller and frame processing; it is built after initRenderer
     * so it can receive the renderer, the recorder and the handler.
     */
    private final RecorderPreviewUtil previewUtil;
    /**
     * Camera2 wrapper whose cameraInfo, highSpeed, aeLock, awbLock and whiteBalance fields are
     * read directly by the getters below.
     */
    private final Camera2Preview cameraController;
    /**
     * Set from previewUtil in onInitialized on the GL thread; its transform matrix is read for
     * each frame handed to an external listener, and onDestroyed detaches its frame listener.
     */
    SurfaceTexture surfaceTexture;
    /**
     * The single pending still shot, or null; the request, draw and snapshot paths touch it under
     * shotLock, and it is cleared by saveSnapshot, the still-capture callback or finishShot.
     */
    private ShotRequest shotRequest;
    /**
     * Created lazily by getCameraMedia; clearAEFragments clears its layer and rebinds it to the
     * camera.
     */
    private CameraMedia cameraMedia;
    private final Object shotLock = new Object();
    /**
     * Set by onDrawBegin when a snapshot shot is due and read by onDrawFrame for the same frame,
     * which then grabs the raw camera texture into shotRequest.snapshot; any draw that does not
     * arm a snapshot resets it to false.
     */
    private boolean needSnapshot;
    /**
     * Only used to log how long the renderer took to deliver the snapshot bitmap.
     */
    private long snapshotTime;
    /**
     * True from the moment a shot request is accepted until the still callback or finishShot ends
     * it; while true, takeShot returns false and takeShotPicture does nothing.
     */
    private boolean shotInProgress;
    ICameraZoomHandler zoomHandler;

    /**
     * Set on the handler thread when the renderer reports success and cleared on the GL thread in
     * onInitializing; the add, remove and clear methods refuse work while it is false.
     */
    boolean rendererReady;
    boolean recordStarted;
    /**
     * Volatile because switchCamera reads and sets it on the caller thread; while it is true,
     * further switch requests return false.
     */
    volatile boolean cameraSwitching;

    boolean rendererInitializing;

    /**
     * Owns the looper behind handler; release quits it safely and joins it, so no message runs on
     * it after release returns.
     */
    private HandlerThread handlerThread;
    private final Handler handler;
    private Recorder recorder;
    /**
     * Index 0 is read as the width and index 1 as the height when fixRendererAspect derives an
     * aspect ratio.
     */
    private final int[] videoSize;
    /**
     * Degrees accepted by setRotation while the recorder is inactive; getDisplayRotation turns it
     * into the recording rotation.
     */
    private int rotation;
    /**
     * Start of the current shot, used only in timing logs.
     */
    private long shotStartTime;
    private SurfaceRenderer surfaceRenderer;

    /**
     * Milliseconds by which onPreviewFrame2 postpones frame processing; set to 100 when the camera
     * switches or an effect, media object or fragment is added, and reset to 0 each time a
     * processing message runs.
     */
    private int frameDelay;
    /**
     * When true, onPreviewFrame2 queues no frame processing; clearAEFragments(true) sets it and
     * each add method clears it.
     */
    private boolean freezeFrames;
    /**
     * Listens on BroadcastManager for custom filter registrations; the filter is registered
     * through queueEvent so it happens on the GL thread, and a broadcast without the extra is
     * ignored.
     */
    private final BroadcastReceiver customFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_register_custom_filter")) {
                VisualCustomFilter customFilter = (VisualCustomFilter) intent.getSerializableExtra("_custom_filter");
                if (customFilter != null) {
                    queueEvent(() -> previewUtil.registerCustomFilter(customFilter));
                }
            }
        }
    };
    /**
     * Non-null while an audio capture feeds onAudioData; dropped when recording stops or fails, or
     * when the recorder reports any status.
     */
    private AudioRecorder2 audioRecorder;

    /**
     * Thumbnail mode passes translucent true and depth size 16 to initRenderer, stacks the surface
     * on top, sets blend mode 0 and background 0 and gives the recorder a green clear colour;
     * normal mode is opaque with depth size 0. The renderer listeners read previewUtil and
     * handler, which are assigned only after initRenderer returns, so they depend on the renderer
     * calling them after construction has finished.
     */
    public RecorderPreview(Context context, int[] videoSize, boolean isRecThumbnail) {
        super(context);
        this.videoSize = videoSize;
        // In layout edit mode no renderer is set up and surfaceRenderer stays null.
        if (!isInEditMode()) {
            if (isRecThumbnail) {
                initRenderer(true, 16, 8);
                setZOrderMediaOverlay(true);
                setZOrderOnTop(true);
                surfaceRenderer.setBlendMode(0);
                surfaceRenderer.setBackgroundColor(0);
            } else {
                initRenderer(false, 0, 8);
            }
        }
        handlerThread = new HandlerThread("RecorderPThread-" + hashCode());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        // In simulate-record mode no Recorder is built and recorder stays null; recording then
        // only toggles previewUtil's simulated state.
        if (!getRecorderCore().isEnableSimulateRecord()) {
            recorder = new Recorder(RecorderEngine.getInstance().getSourceType());
            // On any status callback from the recorder, whatever its code or status, the audio
            // capture is stopped and dropped.
            recorder.setOnStatusListener((code, status) -> {
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                    audioRecorder = null;
                }
            });
        }

        previewUtil = new RecorderPreviewUtil(getContext(), surfaceRenderer, recorder, handler);
        if (isRecThumbnail && recorder != null) {
            recorder.setClearColor(Color.GREEN);
        }

        cameraController = new Camera2Preview(this);

        // The receiver stays registered until release unregisters it.
        IntentFilter intentFilter = new IntentFilter("action_register_custom_filter");
        BroadcastManager.getInstance().registerReceiver(customFilterReceiver, intentFilter);
    }

    /**
     * Enables audio on the recorder, then either starts a new AudioRecorder2 whose buffers come
     * back through onAudioData, or, when one is already running, only starts the recorder's audio
     * side again. With no audio config and no existing capture, nothing beyond enabling audio
     * happens.
     */
    private void startRecorderAndAudio() {
        if (recorder == null) {
            return;
        }
        recorder.setSilentAudio(false);
        recorder.setAudioEnabled(true);

        if (RecorderEngine.getInstance().getConfig().getAudioConfig() != null && audioRecorder == null) {
            try {
                audioRecorder = new AudioRecorder2(RecorderEngine.getInstance().getConfig().getAudioConfig(), this);
                audioRecorder.startRecording();
                recorder.startAudio();
            } catch (final Exception e) {
                recorder.setAudioEnabled(false);
                recorder.stopRecord(false);
                audioRecorder = null;
                RecorderEngine.getInstance().notifyRecordFailed(-3, "Audio recorder start failed," + e.getMessage());
                ErrorReporter.report(e);
            }
        } else if (null != audioRecorder && audioRecorder.isRunning()) {
            try {
                recorder.startAudio();
            } catch (RecorderException e) {
                RecorderEngine.getInstance().notifyRecordFailed(-4, "Audio recorder start failed," + e.getMessage());
            }
        }
    }

    /**
     * Runs on the handler thread after focus completes, or on the caller thread for a front
     * camera. Only a request that asked to focus first is marked, and that mark is what lets
     * onDrawBegin and the snapshot listener go ahead.
     */
    private void onFocusFinished() {
        synchronized (shotLock) {
            if (shotRequest != null && shotRequest.focusFirst) {
                shotRequest.focusDone = true;
            }
        }
    }

    /**
     * Called once the renderer is ready. Source type 3 starts frame processing directly; any other
     * type restarts the camera, removing a queued restart first so only one is pending.
     */
    private void sendRecordFrame() {
        if (rendererReady) {
            if (RecorderEngine.getInstance().getSourceType() == 3) {
                handler.sendEmptyMessage(MSG_ON_THUMBNAIL_PREVIEW);
            } else {
                handler.removeMessages(MSG_RESTART_CAMERA);
                handler.obtainMessage(MSG_RESTART_CAMERA).sendToTarget();
            }
        }
    }

    /**
     * Drops queued frame processing and resets, then queues exactly one reset that clears
     * recordStarted and closes the camera.
     */
    private void clearPendingMessages() {
        handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
        handler.removeMessages(MSG_RESET_STATE);
        handler.obtainMessage(MSG_RESET_STATE).sendToTarget();
    }

    /**
     * Stops a running recording, then empties the handler queue, which also discards the
     * previewing-state message stopRecording just queued and any delayed focus callback, and
     * finally queues one camera reset. Called from release and surfaceDestroyed.
     */
    private synchronized void stopAll() {
        if (isRecording()) {
            stopRecording();
        }
        handler.removeCallbacksAndMessages(null);
        clearPendingMessages();
    }

    /**
     * Runs on the main looper under shotLock after onDrawBegin sees a request that needs a full
     * still capture. The size is the request's requestedSize when both sides are positive, else
     * the output size PreviewSizeUtil picks for targetHeight then targetWidth, else the output
     * size closest to the view.
     */
    private void takePicture() {
        final long st = System.currentTimeMillis();
        CameraCharacteristics cameraCharacteristics1 = cameraController.cameraInfo.getCharacteristics();
        if (cameraCharacteristics1 == null) {
            return;
        }
        StreamConfigurationMap map = cameraCharacteristics1.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size targetSize;
        Size[] customOutputSizes = map.getOutputSizes(ImageReader.class);

        // requestedSize is only filled in by takeShot's secondaryPath branch when the caller
        // passed a 0 side.
        if (shotRequest.requestedSize != null &&
                shotRequest.requestedSize.getWidth() > 0 &&
                shotRequest.requestedSize.getHeight() > 0) {
            targetSize = shotRequest.requestedSize;
        } else {
            targetSize = PreviewSizeUtil.findSize(customOutputSizes, shotRequest.targetHeight, shotRequest.targetWidth);
            if (targetSize == null) {
                LogUtils2.error(TAG, "takePicture:  is null");
                targetSize = PictureSizeUtil.findClosest(customOutputSizes, getWidth(), getHeight());
            }
        }
        LogUtil.i(TAG, "takePicture: " + targetSize);
        final PictureSaver saver = new PictureSaver(getContext(), shotRequest, isFrontFacing());
        final long startTimeStill = System.currentTimeMillis();
        // The request is cleared before the data is checked, so another shot can start while this
        // one is still being saved; a null result ends the shot without any notification.
        cameraController.captureStill(targetSize, data -> {
            shotInProgress = false;
            shotRequest = null;
            if (data != null) {
                LogUtil.i(TAG, "takePicture: takePicture: " + data.length + "  data:" + (System.currentTimeMillis() - st) + " ms , data:" + (System.currentTimeMillis() - startTimeStill) + ",  all:" + (System.currentTimeMillis() - shotStartTime) + " ms");
                long start = System.currentTimeMillis();
                // Saving runs on the pool, and the saved path is reported with code 1.
                ThreadPoolUtils.executeEx(() -> {
                    String path = saver.save(data);
                    LogUtil.i(TAG, "takePicture: end: " + (System.currentTimeMillis() - st) + " ms  ,all:" + (System.currentTimeMillis() - shotStartTime) + " ms ,saveData:" + (System.currentTimeMillis() - start) + " ms");
                    RecorderEngine.getInstance().notifyScreenShot(1, path);
                });
            }
        });
    }

    /**
     * The render size is the longer display side, at least 1280, capped by the max preview size
     * and then raised to the min preview size. Example with max 1920 and min 720: a 2400x1080
     * display gives max(2400,1280)=2400, min(1920,2400)=1920, then 1920; a 1280x720 display gives
     * 1280.
     */
    private void fixRendererSize() {
        final int displayWxH = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        int r = Math.min(getRecorderCore().getMaxPreviewSize(), Math.max(displayWxH, 1280));
        r = Math.max(getRecorderCore().getMinPreviewSize(), r);
        surfaceRenderer.setRenderSize(r);
    }

    /**
     * Clears recordStarted and closes the camera; it runs on the handler thread for queued resets
     * and on the caller thread from release.
     */
    private synchronized void resetPreviewState() {
        if (recordStarted) {
            recordStarted = false;
        }
        cameraController.closeCamera();
    }

    /**
     * An aspect ratio is derived from videoSize only when the config has none (NaN), and deriving
     * it also rewrites the configured video size to a 720 short side. Example: {1280,720} gives
     * 1.778 and setVideoSize(1280,720); {720,1280} gives 0.5625 and setVideoSize(720,1280). Both
     * sides 0 give NaN, which is passed on unchanged.
     */
    private void fixRendererAspect() {
        float asp = getRecorderCore().getAspectRatio();
        if (Float.isNaN(asp)) {
            float videoAsp = videoSize[0] * 1.f / videoSize[1];
            if (!Float.isNaN(videoAsp)) {
                if (videoAsp >= 1f) {
                    getRecorderCore().setVideoSize((int) (720 * videoAsp), 720);
                } else {
                    getRecorderCore().setVideoSize(720, (int) (720 / videoAsp));
                }
                asp = getRecorderCore().getAspectRatio();
            }
            LogUtil.i(TAG, "fixRendererAsp: fixed " + asp + " " + videoAsp + " mWh:" + Arrays.toString(videoSize));
        }
        surfaceRenderer.setAspectRatio(asp);
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public RecorderPreviewUtil getPreviewUtil() {
        return previewUtil;
    }

    /**
     * Returns null when there is no cameraInfo; the other camera getters here read cameraInfo
     * without such a check.
     */
    public int[] getCameraSizes() {
        CameraInfo cameraInfo = cameraController.cameraInfo;
        if (cameraInfo != null) {
            return cameraInfo.getSupportedSizes();
        } else {
            return null;
        }
    }

    public int[] getCameraFpsRange() {
        return cameraController.cameraInfo.getFpsRangeArray();
    }

    public int getWhiteBalance() {
        return cameraController.whiteBalance;
    }

    public boolean isCameraFrontFacing() {
        return cameraController.cameraInfo.isFrontFacing();
    }

    public boolean isRecordStarted() {
        return recordStarted;
    }

    public boolean isFrontFacing() {
        return cameraController.isFrontFacing();
    }

    public boolean isRecorderRecording() {
        if (recorder != null) {
            return recorder.isRecording();
        } else {
            return false;
        }
    }

    public boolean isRecorderPaused() {
        if (recorder != null) {
            return recorder.isPaused();
        } else {
            return false;
        }
    }

    /**
     * True while the renderer is not ready or the recorder reports started; outside source type 3
     * it is also true until recordStarted is set. startRecord2 starts nothing while this is true.
     */
    public boolean isPreparing() {
        if (RecorderEngine.getInstance().getSourceType() == 3) {
            return !rendererReady || (recorder != null && recorder.isStarted());
        }
        return !rendererReady || !recordStarted ||
                (recorder != null && recorder.isStarted());
    }

    public synchronized boolean isShotInProgress() {
        return shotInProgress;
    }

    /**
     * Asks previewUtil for a render on the handler thread.
     */
    void sendFrameDrawn() {
        handler.sendEmptyMessage(MSG_DRAW_FRAME_AE);
    }

    public int getRecorderState() {
        if (null != recorder) {
            return recorder.getState();
        } else {
            return -1;
        }
    }

    public void updatePreviewSize() {
        previewUtil.refreshPreviewSize(getContext());
    }

    /**
     * Effects are released on the handler thread, after any messages already queued.
     */
    public void sendRelease() {
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    /**
     * Resets speed to 1 and queues setPreviewing(false), since an empty message has arg1 0. Then
     * it stops by mode: simulate mode reports the end with code 1 at once, high-speed mode stops
     * the camera's own recording, and otherwise the audio capture is stopped and dropped before
     * the recorder stops.
     */
    public boolean stopRecording() {
        previewUtil.setSpeed(1D);
        handler.sendEmptyMessage(MSG_RESET_STATE_PREVIEWING);
        if (getRecorderCore().isEnableSimulateRecord()) {
            previewUtil.setSimulateRecording(false);
            RecorderEngine.getInstance().notifyRecordEnd(1, null);
            return true;
        } else if (cameraController.highSpeed) {
            cameraController.stopRecording();
            return true;
        } else {
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
                audioRecorder = null;
            }
            return recorder.stopRecord(true);
        }
    }

    /**
     * Only source type 0 can switch. The switch itself, closing and reloading the camera, runs
     * later on the handler thread, and frameDelay of 100 holds back the next frame processing by
     * 100 ms.
     */
    public boolean switchCamera() {
        if (handler != null && RecorderEngine.getInstance().getSourceType() == 0) {
            if (cameraSwitching) {
                LogUtils2.warn(TAG, "Camera switching...");
                return false;
            }
            cameraSwitching = true;
            handler.obtainMessage(MSG_RESET_PREVIEW_CAMERA).sendToTarget();
            frameDelay = 100;
            return true;
        }
        return false;
    }

    /**
     * arg1 1 makes handleMessage call setPreviewing(true); stopRecording sends the same code with
     * arg1 0.
     */
    public void sendStartPreview() {
        handler.obtainMessage(MSG_RESET_STATE_PREVIEWING, 1, 0).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RENDERER_PREPARED:
                // arg1 1 is the success code from onInitialized, and a repeated success is
                // ignored. Any other code, such as -6 when no SurfaceTexture exists, goes to
                // notifyPrepared with the text of msg.obj. Both cases refresh the preview size.
                if (msg.arg1 == 1) {
                    if (rendererReady) {
                        return true;
                    }
                    rendererReady = true;
                    rendererInitializing = true;
                    cameraController.refreshCameraId();
                    sendRecordFrame();
                } else {
                    Object obj = msg.obj;
                    String message = obj != null ? obj.toString() : null;
                    RecorderEngine.getInstance().notifyPrepared(msg.arg1, message, surfaceTexture);
                }
                updatePreviewSize();
                break;
            case MSG_RESTART_CAMERA:
                cameraController.restartCamera();
                break;
            // Closes the camera and clears recordStarted before reloading it.
            case MSG_RESET_PREVIEW_CAMERA: {
                resetPreviewState();
                cameraController.reloadCamera();
            }
            break;
            // Shares this monitor with onPreviewFrame2 and clearAEFragments. Resetting frameDelay means
            // only the first frame after a change is delayed.
            case MSG_ON_THUMBNAIL_PREVIEW:
                synchronized (this) {
                    frameDelay = 0;
                    previewUtil.processFrame();
                }
                break;
            // arg1 is 1 only when sent by sendStartPreview.
            case MSG_RESET_STATE_PREVIEWING:
                if (previewUtil != null) {
                    previewUtil.setPreviewing(msg.arg1 == 1);
                }
                break;
            case MSG_DRAW_FRAME_AE:
                if (previewUtil != null) {
                    previewUtil.requestRender();
                }
                break;
            case MSG_RELEASE:
                if (previewUtil != null) {
                    previewUtil.releaseEffects();
                }
                break;
            // Queued by clearPendingMessages; it closes the camera on this thread.
            case MSG_RESET_STATE:
                resetPreviewState();
                break;
        }
        return false;
    }

    /**
     * Uses continuous auto focus, so the centre coordinates do not pick a focus point.
     */
    public void focusCenter() {
        focusAt(true, getWidth() / 2, getHeight() / 2, null, false);
    }

    /**
     * Each clear and remove method here returns false, and each add returns null, while
     * previewUtil is missing or the renderer is not ready.
     */
    public boolean clearBlendEffects() {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getBlendEffects().removeAll();
        } else {
            return false;
        }
    }

    public boolean clearFilterEffects() {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getFilterEffects().removeAll();
        } else {
            return false;
        }
    }

    public boolean clearMediaObjects() {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getMediaObjects().removeAll();
        } else {
            return false;
        }
    }

    public boolean clearParticleEffects() {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getParticles().removeAll();
        } else {
            return false;
        }
    }

    /**
     * The receiver is removed and recording stopped first, which queues a camera reset; quitSafely
     * still runs that already-due reset before the thread ends, and join waits for the end. An
     * interrupt during join is swallowed and handlerThread is cleared either way. The renderer and
     * previewUtil are released after that.
     */
    public void release() {
        BroadcastManager.getInstance().unregisterReceiver(customFilterReceiver);
        stopAll();
        if (recorder != null) {
            recorder.release();
        }

        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                handlerThread.join();
            } catch (InterruptedException ignored) {
            }
            handlerThread = null;
        }

        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;
        }

        // Closes the camera again on the caller thread, whether or not the queued reset ran.
        resetPreviewState();
        if (previewUtil != null) {
            previewUtil.getBlendEffects().removeAll();
            previewUtil.release();
        }
    }

    public int getRecorderFps() {
        if (null != recorder) {
            return recorder.getFps();
        } else {
            return -1;
        }
    }

    public boolean isAeLocked() {
        return cameraController.aeLock;
    }

    /**
     * Holds this object's monitor, also used by clearAEFragments, addAEFragment and
     * onPreviewFrame2, while it stops everything and tells the renderer the surface is gone before
     * the base class handles the destruction.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            stopAll();
            if (surfaceRenderer != null) {
                surfaceRenderer.onSurfaceDestroyed();
            }
            super.surfaceDestroyed(holder);
        }
    }

    public boolean isAwbLocked() {
        return cameraController.awbLock;
    }

    public Camera2Preview getCameraController() {
        return cameraController;
    }

    /**
     * Builds the camera media on first use from previewUtil's media controller and returns the
     * same instance afterwards.
     */
    public CameraMedia getCameraMedia() {
        if (cameraMedia == null) {
            cameraMedia = new CameraMedia(previewUtil.getMediaController());
        }
        return cameraMedia;
    }

    /**
     * Returns 0 unless recordStarted is set and camera characteristics are available.
     */
    public int getSensorOrientation() {
        if (recordStarted) {
            CameraCharacteristics characteristics = cameraController.cameraInfo.getCharacteristics();
            if (characteristics != null) {
                return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
            }
        }
        return 0;
    }

    RecorderParams getRecorderCore() {
        return RecorderEngine.getInstance().getConfig();
    }

    public Range<Integer> getFpsRange() {
        return cameraController.cameraInfo.getFpsRange();
    }

    /**
     * Quarter turns are swapped and half turns kept: 90 gives 270, 270 gives 90, 0 and 180 stay.
     * Values beyond 360 are reduced first, so 450 becomes 90 and then 270; -90 gives -90 + 180 =
     * 90.
     */
    public int getDisplayRotation() {
        int rot = rotation % 360;
        if (rot % 180 != 0) {
            rot += 180;
            rot %= 360;
        }
        return rot;
    }

    /**
     * Throws IllegalStateException if the native library is not loaded. Requests an OpenGL ES 3
     * context and the EGL config before creating the renderer, and maps the fit mode to renderer
     * codes 0, 1 and 2; any other mode keeps the renderer's default. It then sets aspect and size
     * and attaches the listeners, with setRenderer last.
     */
    protected void initRenderer(boolean translucent, int depthSize, int stencilSize) {
        if (!NativeLibLoader.isLoaded()) {
            throw new IllegalStateException("RecorderCore not initialized!");
        }
        setEGLContextClientVersion(3);
        initEGLConfig(translucent, depthSize, stencilSize);
        surfaceRenderer = new SurfaceRenderer(this);
        AspectRatioFitMode fillMode = getRecorderCore().getAspectRatioFitMode();
        if (fillMode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            surfaceRenderer.setFillMode(0);
        } else if (fillMode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            surfaceRenderer.setFillMode(1);
        } else if (fillMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            surfaceRenderer.setFillMode(2);
        }
        fixRendererAspect();
        fixRendererSize();
        surfaceRenderer.setRendererListener(new SurfaceRenderer.RendererListener() {
            @Override
            public void onInitializing(SurfaceRenderer renderer, int width, int height) {
                rendererReady = false;
                rendererInitializing = false;
                previewUtil.initialize(width, height);
                LogUtil.i(TAG, String.format("onInitializing size:(%d,%d)", width, height));
            }

            @Override
            public void onInitialized(SurfaceRenderer renderer) {
                surfaceTexture = previewUtil.getSurfaceTexture();
                int bizCode = surfaceTexture != null ? 1 : -6;
                if (bizCode == 1 && !getRecorderCore().isEnableSimulateRecord() && recorder != null) {
                    recorder.attachRenderer(renderer);
                    recorder.setSharedContext(EGL14.eglGetCurrentContext());
                }
                handler.obtainMessage(MSG_RENDERER_PREPARED, bizCode, 0).sendToTarget();
            }

            @Override
            public int onDrawBegin(SurfaceRenderer renderer) {
                synchronized (shotLock) {
                    if (shotRequest != null && (!shotRequest.focusFirst || shotRequest.focusDone)) {
                        if (!shotRequest.captureRequested) {
                            needSnapshot = true;
                            snapshotTime = System.currentTimeMillis();
                            return 1;
                        }
                        if (!shotRequest.stillStarted) {
                            shotRequest.stillStarted = true;
                            post(() -> {
                                synchronized (shotLock) {
                                    takePicture();
                                }
                            });
                        }
                    }
                }
                needSnapshot = false;
                if (RecorderEngine.getInstance().getExtraDrawListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderEngine.getInstance().getExtraDrawListener()).onDrawFrameBegin();
                }
                return 0;
            }

            @Override
            public void onDrawFrameEnd(SurfaceRenderer renderer, long textureId) {
                if (RecorderEngine.getInstance().getExtraDrawListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderEngine.getInstance().getExtraDrawListener()).onDrawFrameEnd();
                } else if (RecorderEngine.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderEngine.getInstance().getTextureCallBack()).onDrawFrameEnd();
                }
            }

            @Override
            public void onDestroyed(SurfaceRenderer renderer) {
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                }
                if (RecorderEngine.getInstance().getExtraDrawListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderEngine.getInstance().getExtraDrawListener()).onDestroyed();
                }

                if (!getRecorderCore().isEnableSimulateRecord() && recorder != null) {
                    recorder.uninitializeTransmit();
                }
            }

        });
        surfaceRenderer.setInfoListener(new SurfaceRenderer.InfoListener() {
            @Override
            public void onInfo(SurfaceRenderer renderer, int what, int extra, Object obj) {
                RecorderEngine.getInstance().notifyInfo(what, extra, obj);
            }
        });
        surfaceRenderer.setFrameProcessor(new SurfaceRenderer.FrameProcessor() {
            private final float[] transformMatrix = new float[16];
            private ExtraDrawFrame frame;

            @Override
            public long onDrawFrame(SurfaceRenderer renderer, int inputTextureId, int textureTarget, Object onDrawFrameListener) {
                // Grabs the raw input texture once per shot, before any external listener runs,
                // and only when a secondaryPath is set; startTime keeps the preview time, which
                // finishShot later copies to the engine timestamp.
                if (needSnapshot) {
                    synchronized (shotLock) {
                        if (shotRequest != null && !TextUtils.isEmpty(shotRequest.secondaryPath) && shotRequest.snapshot == null) {
                            shotRequest.startTime = previewUtil.getCurrentTime();
                            shotRequest.snapshot = captureFrame(renderer, inputTextureId, textureTarget);
                        }
                    }
                }
                if (RecorderEngine.getInstance().getExtraDrawListener() != null) {
                    // The frame wrapper and the transform matrix array are created once and reused
                    // for every later frame.
                    if (frame == null) {
                        frame = new ExtraDrawFrame();
                        frame.internalObj = new ExtraDrawInvoker(renderer, null);
                    }

                    fillFrame(frame, transformMatrix, inputTextureId, textureTarget);

                    if (recordStarted) {
                        long ret = RecorderEngine.getInstance().getExtraDrawListener().onDrawFrame(frame, previewUtil.getCurrentTime(), null);
                        // recordStarted is read again because another thread may clear it during
                        // the listener call; in that case the listener's result is dropped and the
                        // input texture returned.
                        if (!recordStarted) {
                            return inputTextureId;
                        }
                        // When the listener drew into a different texture, glFinish blocks until
                        // that GPU work completes before the id is handed on.
                        if (ret > 0 && ret != inputTextureId) {
                            GLES20.glFinish();
                        }
                        return ret;
                    } else {

                        return inputTextureId;
                    }
                } else if (RecorderEngine.getInstance().getTextureCallBack() != null) {
                    surfaceTexture.getTransformMatrix(transformMatrix);

                    int tid = RecorderEngine.getInstance().getTextureCallBack().onDrawFrame(inputTextureId, transformMatrix, textureTarget);
                    if (tid > 0 && tid != inputTextureId) {
                        GLES20.glFinish();
                    }
                    return tid;
                }
                return 0L;
            }

            @SuppressWarnings("SuspiciousNameCombination")
            private void fillFrame(ExtraDrawFrame extraDrawFrame, float[] transformMatrix, int inputTextureId, int textureTarget) {
                // degress is the sensor orientation plus 180: sensor 90 gives 270, 270 gives 90, 0
                // gives 180.
                surfaceTexture.getTransformMatrix(transformMatrix);
                extraDrawFrame.textureId = inputTextureId;
                extraDrawFrame.width = getRecorderCore().getVideoWidth();
                extraDrawFrame.height = getRecorderCore().getVideoHeight();
                extraDrawFrame.degress = (cameraController.sensorOrientation + 180) % 360;
                extraDrawFrame.flags = textureTarget;
            }

            // For 90 or 270 degrees the sides are swapped, so oz1 is the video height. The scaling
            // then reduces to h = oz1 and w = oz2, and createFrameBitmap receives h as its width.
            // Example: 720x1280 video, sensor 90, degrees 270: oz1 = 1280, oz2 = 720, w =
            // 1280*720/1280 = 720, h = 1280, giving a 1280x720 bitmap. With sensor 0 (degrees 180)
            // the bitmap is 720x1280.
            private Bitmap captureFrame(SurfaceRenderer renderer, int inputTextureId, int textureTarget) {
                float[] transformMatrix = new float[16];
                ExtraDrawFrame extraDrawFrame = new ExtraDrawFrame();
                extraDrawFrame.internalObj = new ExtraDrawInvoker(renderer, null);
                fillFrame(extraDrawFrame, transformMatrix, inputTextureId, textureTarget);
                int oz1, oz2;
                if (extraDrawFrame.degress % 180 == 90) {
                    oz1 = extraDrawFrame.height;
                    oz2 = extraDrawFrame.width;
                } else {
                    oz1 = extraDrawFrame.width;
                    oz2 = extraDrawFrame.height;
                }
                int longerSide = Math.max(oz1, oz2);
                int w, h;
                if (oz1 > oz2) {
                    w = (int) (longerSide * oz2 * 1.0f / oz1);
                    h = longerSide;
                } else {
                    h = (int) (longerSide * oz1 * 1.0f / oz2);
                    w = longerSide;
                }
                if (oz1 < h) {
                    h = oz1;
                    w = oz2;
                }
                return createFrameBitmap(extraDrawFrame, h, w);
            }

        });
        // Receives the renderer's bitmap under shotLock and saves it only if the same readiness
        // condition as in onDrawBegin still holds.
        surfaceRenderer.setSnapshotListener((renderer, bmp) -> {
            synchronized (shotLock) {
                LogUtil.i(TAG, "onSnapshot: bmp:" + (System.currentTimeMillis() - snapshotTime) + " ms");
                if (shotRequest != null && (!shotRequest.focusFirst || shotRequest.focusDone)) {
                    saveSnapshot(bmp);
                }
            }
        });
        setRenderer(surfaceRenderer);
    }

    /**
     * Under this object's monitor, cancels queued frame processing and freezes or unfreezes frame
     * scheduling according to pause. When recorder media exists, it is deactivated, the camera
     * layer cleared, and the camera rebound on the handler thread using the orientation of the
     * current camera id. Returns the result of removing all fragments.
     */
    public synchronized boolean clearAEFragments(boolean pause) {
        if (previewUtil != null && rendererReady) {
            handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
            freezeFrames = pause;
            RecorderMedia.Controller controller = previewUtil.getMediaController();
            RecorderMedia recorderMedia = controller.getRecorderMedia();
            if (recorderMedia != null) {
                recorderMedia.setActive(false);
                if (cameraMedia != null) {
                    cameraMedia.clearLayer();
                }
                handler.post(() -> {
                    int t = CameraUtil.getCameraOrientation(getContext(), cameraController.cameraId);
                    previewUtil.bindCamera(isFrontFacing(), t, cameraMedia);
                });
            }

            return previewUtil.getAEFragments().removeAll();
        } else {
            return false;
        }
    }

    public void setPreviewMirror(boolean isMirror) {
        RecorderMedia.Controller controller = previewUtil.getMediaController();
        if (controller != null) {
            controller.setMirror(isMirror);
        }

    }

    public boolean setAeLock(boolean aeLock) {
        return cameraController.setAeLock(aeLock);
    }

    public boolean setAwbLock(boolean awbLock) {
        return cameraController.setAwbLock(awbLock);
    }

    public void setAudioMute(boolean mute) {
        if (recorder != null) {
            recorder.setMute(mute);
        }
    }

    /** Applies the engine's mic factor to the recorder (as setRecorderMicFactor does). */
    public void applyMicFactor() {
        setRecorderMicFactor();
    }

    /** Runs the task on the GL thread. */
    public void runOnGlThread(Runnable runnable) {
        queueEvent(runnable);
    }

    /** Marks recording as not started, leaving the camera open. */
    public synchronized void resetRecording() {
        recordStarted = false;
    }

    /** The media that shows the camera. */
    public MediaObject getMediaObject() {
        return getCameraMedia();
    }

    public void setRecorderMicFactor() {
        if (recorder != null) {
            recorder.setMicFactor(RecorderEngine.getInstance().getMicFactor());
        }
    }

    /**
     * Pushes the engine's music filter, as its enum ordinal, and its noise level to the recorder;
     * does nothing without a recorder.
     */
    public void syncRecorderConfig() {
        if (recorder != null) {
            recorder.setMusicFilter(RecorderEngine.getInstance().getMusicFilter().ordinal());
            recorder.setNoiseLevel(RecorderEngine.getInstance().getNoiseLevel());
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap of the given size and lets the frame draw into it;
     * captureFrame passes its height value as the width.
     */
    private Bitmap createFrameBitmap(ExtraDrawFrame extraDrawFrame, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        extraDrawFrame.asBitmap(bmp);
        return bmp;
    }

    /**
     * Throws -4 if already recording. The speed is applied even when nothing starts. Simulate mode
     * reports a begin with code 1 and switches previewUtil to simulated recording. Otherwise
     * nothing happens while isPreparing() is true. High-speed cameras record by themselves and
     * report -2 on failure, and the normal path starts the recorder, sets its rotation from
     * getDisplayRotation, then starts audio.
     */
    public void startRecord2(String videoRecordPath, String filter, double speed) throws RecorderException {
        if (isRecording()) {
            throw new RecorderException(-4, "Recording...");
        }
        LogUtils2.debug(TAG, "startRecord(" + speed + "): " + videoRecordPath);
        previewUtil.setSpeed(speed);
        if (getRecorderCore().isEnableSimulateRecord()) {
            RecorderEngine.getInstance().notifyRecordBegin(1, null);
            previewUtil.setSimulateRecording(true);
        } else if (!isPreparing()) {
            if (cameraController.highSpeed) {
                try {
                    cameraController.scheduleRecording(videoRecordPath);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    RecorderEngine.getInstance().notifyRecordFailed(-2, "Camera failed," + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    RecorderEngine.getInstance().notifyRecordFailed(-2, "Camera failed," + e.getMessage());
                }
            } else {
                recorder.startRecord(videoRecordPath, filter, speed);
                recorder.setRecordRotation(getDisplayRotation());
                startRecorderAndAudio();
            }

        }
    }

    @Override
    public void onAudioData(short[] buf, int read) {
        int ret1 = recorder.audioEncodeAndTransmit(buf, read);
        if (ret1 <= 0) {
            LogUtils2.warn(TAG, "Audio encode failed," + NativeErrorInfo.fromCode(ret1).errorInfo);
        }
    }

    @Override
    public boolean isRecording() {
        if (cameraController.highSpeed) {
            return cameraController.isRecording();
        } else if (previewUtil != null) {
            return previewUtil.isRecording();
        } else {
            return false;
        }
    }

    public void setZoomHandler(ICameraZoomHandler icameraZoomHandler) {
        zoomHandler = icameraZoomHandler;
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        RecorderMedia.Controller controller = previewUtil.getMediaController();
        if (controller != null && skinBeauty != null) {
            controller.setSkinBeauty(skinBeauty);
        }
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        RecorderMedia.Controller controller = previewUtil.getMediaController();
        if (controller != null) {
            controller.setFaceAdjustment(faceAdjustment);
        }
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra faceAdjustment) {
        RecorderMedia.Controller controller = previewUtil.getMediaController();
        if (controller != null) {
            controller.setFaceAdjustmentExtra(faceAdjustment);
        }
    }

    public void setFilterStrength(float strength) {
        if (previewUtil != null) {
            previewUtil.getMediaController().setFilterIntensity(strength);
        }
    }

    @Deprecated
    public void setFilterPath(String path) {
        if (previewUtil != null) {
            previewUtil.getMediaController().setFilterFile(getContext(), path);
        }
    }

    public void setFilterConfig(VisualFilterConfig vfxConfig) {
        if (previewUtil != null) {
            previewUtil.getMediaController().setFilter(getContext(), vfxConfig);
        }
    }

    public void setFilterConfigs(List<VisualFilterConfig> list) {
        if (previewUtil != null) {
            previewUtil.getMediaController().setToneList(getContext(), list);
        }
    }

    public synchronized RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo fragmentInfo, RecorderAEFragmentCtrl.Parameters params) {
        if (previewUtil != null && rendererReady) {
            freezeFrames = false;
            handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
            frameDelay = 100;
            RecorderAEFragmentCtrl ctrl = previewUtil.getAEFragments().add(getContext(), fragmentInfo, params);
            previewUtil.setAEDuration((int) (fragmentInfo.getDuration() * 1000));
            return ctrl;
        } else {
            return null;
        }
    }

    public synchronized boolean removeAEFragment(AEFragmentInfo fragmentInfo) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getAEFragments().remove(fragmentInfo);
        } else {
            return false;
        }
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject object) {
        if (previewUtil != null && rendererReady) {
            freezeFrames = false;
            handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
            frameDelay = 100;
            return previewUtil.getBlendEffects().getOrCreate(object);
        } else {
            return null;
        }
    }

    public RecorderParticleEffectCtrl addParticleEffect(Particle object) {
        if (previewUtil != null && rendererReady) {
            freezeFrames = false;
            handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
            frameDelay = 100;
            return previewUtil.getParticles().addParticle(object);
        } else {
            return null;
        }
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject object, boolean overwrite) {
        if (previewUtil != null && rendererReady) {
            freezeFrames = false;
            handler.removeMessages(MSG_ON_THUMBNAIL_PREVIEW);
            frameDelay = 100;
            return previewUtil.getMediaObjects().add(object, overwrite);
        } else {
            return null;
        }
    }

    public boolean removeMediaObject(MediaObject object) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getMediaObjects().remove(object);
        } else {
            return false;
        }
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo, int trackIndex) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getFilterEffects().add(effectInfo, trackIndex);
        } else {
            return null;
        }
    }

    public boolean removeFilterEffect(EffectInfo effectInfo) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getFilterEffects().remove(effectInfo);
        } else {
            return false;
        }
    }

    public boolean removeBlendEffect(BlendEffectObject object) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getBlendEffects().removeEffect(object);
        } else {
            return false;
        }
    }

    public boolean removeParticleEffect(Particle object) {
        if (previewUtil != null && rendererReady) {
            return previewUtil.getParticles().removeParticle(object);
        } else {
            return false;
        }
    }

    /**
     * When isFrontFacing() is true, no focus is attempted and the shot waits on nothing. Auto
     * focus reports success after a fixed 800 ms. A tap is normalized to 0..1 of the view, so x =
     * 540 on a 1080-wide view gives 0.5.
     */
    public void focusAt(boolean autoFocus, int x, int y, AutoFocusCallback callback, boolean autoLock) {
        // Both focus paths report through the handler thread, which is where onFocusFinished marks
        // a focus-first shot as done.
        if (!isFrontFacing()) {
            if (autoFocus) {
                cameraController.setContinuousAutoFocus();
                handler.postDelayed(() -> {
                    if (callback != null) {
                        callback.onFocus(true);
                    }
                    onFocusFinished();
                }, 800);
            } else {
                try {
                    cameraController.focusAt(x * 1.0f / getWidth(), y * 1.0f / getHeight(), isFinished ->
                            handler.post(() -> {
                                if (callback != null) {
                                    callback.onFocus(true);
                                }
                                onFocusFinished();
                            }));
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            onFocusFinished();
        }
    }

    /**
     * Returns a new bitmap, mirrored top to bottom when RecorderCore reports the front camera and
     * turned 180 degrees about its centre otherwise. The source is recycled on the pool, so
     * callers must use only the returned bitmap.
     */
    private Bitmap flipBitmap(Bitmap src) {
        Matrix m = new Matrix();
        if (RecorderCore.isFaceFront()) {
            m.postScale(1, -1);   //镜像垂直翻转
        } else {
            m.postRotate(180, src.getWidth() / 2.f, src.getHeight() / 2.f);
        }
        final Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        ThreadPoolUtils.executeEx(src::recycle);
        return dst;
    }

    public boolean setExposureCompensation(int compensation) {
        return cameraController.setExposureCompensation(compensation);
    }

    /**
     * Gives each camera frame to the preview callback sized by the video configuration, or null
     * with 0x0 when data is null, then schedules frame processing unless frozen; with frameDelay
     * above 0 it waits that many milliseconds.
     */
    void onPreviewFrame2(byte[] data) {
        if (RecorderEngine.getInstance().getPreviewCallBack() != null) {
            VideoConfig2 config = getRecorderCore().getVideoConfiguration();
            if (data != null) {
                RecorderEngine.getInstance().getPreviewCallBack().onPreviewFrame(data, config.getWidth(), config.getHeight());
            } else {
                RecorderEngine.getInstance().getPreviewCallBack().onPreviewFrame(null, 0, 0);
            }
        }
        synchronized (this) {
            if (!freezeFrames) {
                if (frameDelay > 0) {
                    handler.sendEmptyMessageDelayed(MSG_ON_THUMBNAIL_PREVIEW, frameDelay);
                } else {
                    handler.sendEmptyMessage(MSG_ON_THUMBNAIL_PREVIEW);
                }
            }
        }
    }

    /**
     * Returns false if a shot is already running or if, for a 0 size, camera characteristics are
     * missing. A 0 width or height is replaced by the camera output size closest to the view,
     * turned to match the view's orientation.
     */
    public boolean takeShot(boolean focusFirst, String primaryPath, String secondaryPath, int width, int height, int encodeMode, Callback callback) {
        shotStartTime = System.currentTimeMillis();
        Size requestedSize = null;
        boolean fixSquareRatio = false;
        if (width == 0 || height == 0) {
            int w = getWidth();
            int h = getHeight();
            float ratio = w * 1f / h;
            CameraCharacteristics characteristics = cameraController.cameraInfo.getCharacteristics();
            if (characteristics != null) {
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                final Size[] ss = map.getOutputSizes(ImageReader.class);
                LogUtil.i(TAG, "shotPicture: size:" + Arrays.toString(ss));
                requestedSize = PictureSizeUtil.findClosest(ss, w, h);
                // A view within 0.05 of square (1080x1120 gives 0.964) whose chosen size is under
                // 1440 wide switches to a 3:4 output size if one exists, and the secondaryPath
                // branch then makes the target square. Example on a 1080x1080 view with a 3:4 size
                // of 1280x960: height 1280 and width 960, swapped to 1280x960 because the ratio is
                // 1, then the target becomes 960x960.
                if (requestedSize.getWidth() < 1440 && Math.abs(ratio - 1.f) < 0.05f) {//强制1:1 ,改为3:4
                    Size ratioSize = PreviewSizeUtil.findSizeByRatio(ss, .75f);
                    if (ratioSize != null) {
                        LogUtil.i(TAG, "shotPicture: fix ratio 3:4 dst:" + ratioSize.getWidth() + "*" + ratioSize.getHeight() + ", src:" + requestedSize);
                        requestedSize = ratioSize;
                    }
                    fixSquareRatio = true;
                }
                LogUtil.i(TAG, "shotPicture: dst:" + requestedSize + " view:" + w + "*" + h);
                height = Math.max(requestedSize.getWidth(), requestedSize.getHeight());
                width = Math.min(requestedSize.getWidth(), requestedSize.getHeight());
                if (ratio >= 1f) {
                    int t = width;
                    width = height;
                    height = t;
                }
                LogUtil.i(TAG, "shotPicture: " + width + "*" + height);
            } else {
                return false;
            }
        } else {
            LogUtil.i(TAG, "shotPicture: " + width + "*" + height);
        }
        // Takes copy2 of the current filters; only the secondaryPath branch passes it into the
        // request.
        FilterParam filterParam = previewUtil.getMediaController().getFilters().copy2();
        if (!TextUtils.isEmpty(secondaryPath)) {
            synchronized (shotLock) {
                if (shotInProgress) {
                    return false;
                }
                shotRequest = new ShotRequest(true, callback, filterParam);
                shotRequest.requestedSize = requestedSize;
                // focusFirst must be set before focusCenter: for a front camera focusCenter calls
                // onFocusFinished at once, re-entering shotLock on this thread, and focusDone is
                // marked only if focusFirst is already true.
                if (focusFirst) {
                    shotRequest.focusFirst = true;
                    focusCenter();
                } else {
                    shotRequest.focusFirst = false;
                }
                shotRequest.primaryPath = primaryPath;
                if (fixSquareRatio) {
                    shotRequest.targetWidth = shotRequest.targetHeight = Math.min(width, height);
                } else {
                    shotRequest.targetWidth = width;
                    shotRequest.targetHeight = height;
                }
                shotRequest.encodeMode = encodeMode;
                shotRequest.secondaryPath = secondaryPath;
                shotInProgress = true;
                return true;
            }
        } else {
            synchronized (shotLock) {
                if (shotInProgress) {
                    return false;
                }
                // Without a secondaryPath the request carries no callback, filter copy or
                // requestedSize, and captureRequested false sends it down the snapshot path in
                // onDrawBegin.
                shotRequest = new ShotRequest();
                shotRequest.captureRequested = false;
                if (focusFirst) {
                    shotRequest.focusFirst = true;
                    focusCenter();
                } else {
                    shotRequest.focusFirst = false;
                }
                shotRequest.primaryPath = primaryPath;
                shotRequest.targetWidth = width;
                shotRequest.targetHeight = height;
                shotRequest.encodeMode = encodeMode;
                shotRequest.secondaryPath = secondaryPath;
                shotInProgress = true;
                return true;
            }
        }
    }

    @Override
    public void setRecordingState(boolean recording) {
        recorder.setRecording(recording);
    }

    @Override
    public void onRecordError() {
        recorder.setSilentAudio(true);
        recorder.setAudioEnabled(false);
        recorder.stopRecord(false);
        audioRecorder = null;
        RecorderEngine.getInstance().notifyRecordFailed(-3, "Audio recorder start failed,");
    }

    /**
     * Changes are accepted only while a recorder exists and is not active, so the rotation stays
     * the same during a recording and stays 0 in simulate mode.
     */
    public void setRotation(int rotation) {
        if (null != recorder) {
            if (!recorder.isActive()) {
                if (this.rotation != rotation) {
                    this.rotation = rotation;
                }
            }
        }
    }

    /**
     * Clears the engine timestamp and queues a request whose result goes to callBack; with no
     * target size set, saveSnapshot takes it from the bitmap. Returns without notice if a shot is
     * already running.
     */
    public void takeShotPicture(boolean focusFirst, ShotPictureCallBack callBack) {
        RecorderEngine.getInstance().timestamp = 0L;
        synchronized (shotLock) {
            if (shotInProgress) {
                return;
            }
            shotRequest = new ShotRequest();
            if (focusFirst) {
                shotRequest.focusFirst = true;
                focusCenter();
            } else {
                shotRequest.focusFirst = false;
            }
            shotRequest.callBack = callBack;
            shotInProgress = true;
        }
    }

    public void setEffectFlags(boolean videoEffects, boolean preserveAudioTrack) {
        previewUtil.getMediaController().setFlipFlags(videoEffects, preserveAudioTrack);
    }

    /**
     * Called under shotLock. The request is kept in a local so that clearing shotRequest at once
     * stops later frames from using it, while shotInProgress stays true until finishShot ends on
     * the pool. A zero target side takes the bitmap's size, so a 1080x1920 bitmap sets a 1080x1920
     * target.
     */
    private void saveSnapshot(Bitmap previewShot) {
        final ShotRequest request = shotRequest;
        if (request.targetHeight == 0 || request.targetWidth == 0) {
            request.targetWidth = previewShot.getWidth();
            request.targetHeight = previewShot.getHeight();
        }
        ThreadPoolUtils.executeEx(() -> finishShot(request, previewShot, request.snapshot));
        shotRequest = null;
    }

    /**
     * With a callBack, the preview bitmap goes to it and nothing is saved here. Otherwise the raw
     * snapshot is flipped, saved to secondaryPath with the engine timestamp set to its capture
     * time, and recycled. Then the preview bitmap is saved to primaryPath if one is set, and code
     * 1 is reported with primaryPath. Any exception or OutOfMemoryError reports -7 to the callback
     * or the engine.
     */
    private void finishShot(ShotRequest request, Bitmap previewShot, Bitmap snapshot) {
        try {
            if (request.callBack != null) {
                request.callBack.onShotPicture(previewShot);
            } else {
                if (snapshot != null) {
                    if (!TextUtils.isEmpty(request.secondaryPath)) {
                        RecorderEngine.getInstance().timestamp = request.startTime;
                        // flipBitmap recycles the unflipped bitmap, so snapshot now refers to the
                        // new copy, which is recycled after saving.
                        snapshot = flipBitmap(snapshot);
                        PictureSaver.saveShot(request, snapshot, request.secondaryPath);
                    }
                    if (!snapshot.isRecycled()) {
                        snapshot.recycle();
                    }
                }
                if (!TextUtils.isEmpty(request.primaryPath)) {
                    PictureSaver.saveShot(request, previewShot, request.primaryPath);
                }
                RecorderEngine.getInstance().notifyScreenShot(1, request.primaryPath);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            if (request.callBack != null) {
                request.callBack.onShotFailed(-7, e.getMessage());
            } else {
                RecorderEngine.getInstance().notifyScreenShot(-7, e.getMessage());
            }
        } finally {
            // the bitmap handed to a callback belongs to the caller
            if (request.callBack == null && previewShot != null && !previewShot.isRecycled()) {
                ThreadPoolUtils.executeEx(() -> {
                    try {
                        previewShot.recycle();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                });
            }
            // Ends the shot whatever happened, so the next takeShot is accepted.
            shotRequest = null;
            shotInProgress = false;
        }
    }
}
