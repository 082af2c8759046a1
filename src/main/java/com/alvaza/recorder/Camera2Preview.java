/*
 * Drives one Camera2 device for the recorder: it sizes the output, picks either a normal or a
 * constrained high-speed session, opens the camera on its own handler thread and streams a
 * repeating preview into the renderer's SurfaceTexture. Device, session and capture callbacks all
 * run on that thread. They report back through RecorderEngine notifications and flags on
 * RecorderPreview. Setters for exposure, white balance, flash, zoom and locks write into the
 * shared preview request builder and reissue the repeating request, while focus taps and stills
 * send one-off captures. cameraId must be set by refreshCameraId or reloadCamera before
 * restartCamera runs setupCamera and openCamera.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.LogUtils2;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;

import fileutils.FileUtils;

import capture.ShotCallback;
import capture.StillCapture;
import capture.VideoRecorder;

import camerautils.CameraUtil;
import camerautils.PreviewSizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Camera2Preview {

    private static final String TAG = "Camera2Preview";

    /**
     * Id handed to CameraManager; set by refreshCameraId or reloadCamera and read by setupCamera,
     * openCamera and onConfigured.
     */
    String cameraId;

    /**
     * LENS_FACING value of cameraId; drives isFrontFacing and applyMirrorSetting, and stays front
     * until refreshCameraId or reloadCamera runs.
     */
    private int cameraFacing = CameraCharacteristics.LENS_FACING_FRONT;

    /**
     * Started in the constructor; its looper backs backgroundHandler, so every device, session and
     * capture callback here runs on this thread.
     */
    private HandlerThread cameraThread = new HandlerThread("CameraThread");

    private CameraDevice cameraDevice;

    /**
     * Wraps recorderContext.surfaceTexture; startPreview releases the old one and creates a new
     * one, and every preview, recording and still session targets it.
     */
    private Surface previewSurface;

    /**
     * Encoder whose input surface is added to high-speed sessions; its recording state picks the
     * autofocus mode and gates duration reports.
     */
    private VideoRecorder videoRecorder;

    /**
     * Path queued by scheduleRecording; while it is non-empty, the next completed capture sequence
     * starts recording to it.
     */
    private String pendingPath;
    /**
     * Wall-clock millis taken when high-speed recording starts; onCaptureStarted subtracts it to
     * report elapsed time.
     */
    private long recordStartTime;
    /**
     * True when the current session is constrained high-speed; it selects burst calls over single
     * requests everywhere, and setupCamera recomputes it.
     */
    boolean highSpeed = true;

    /**
     * Set by setupCamera and used by startPreview as the texture buffer size, so setupCamera has
     * to run first.
     */
    private Size previewSize;
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            // While closeCamera has set closing, a device that opens late is not stored and no
            // preview starts.
            LogUtil.i(TAG, "onOpened: " + closing + "," + device);
            if (!closing) {
                // The device is stored first because startPreview and createPreviewRequest read
                // cameraDevice; cameraInfo gets the id so crop and characteristics queries refer
                // to this device.
                cameraDevice = device;
                applyMirrorSetting();
                cameraInfo.setCameraId(device.getId());
                startPreview();
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            LogUtil.i(TAG, "onDisconnected: " + device);
            device.close();
            // Shared references are cleared only if the disconnected device is still the current
            // one, so a late disconnect from an earlier camera leaves a newer one intact.
            if (cameraDevice == device) {
                cameraDevice = null;
                captureSession = null;
            }
            // A failure event is sent only for disconnects that closeCamera did not request.
            if (!closing) {
                RecorderEngine.getInstance().notifyCameraEvent(-2, "Camera failed");
            }
        }

        @Override
        public void onError(CameraDevice device, int error) {
            LogUtils2.error(TAG, "onError: " + device + ">" + error);
            // Each CameraDevice error constant maps to its own negative event code and message;
            // any other value falls through to the final branch.
            if (error == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE) {
                RecorderEngine.getInstance().notifyCameraEvent(-404, "Fatal (device)");
            } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_DISABLED) {
                RecorderEngine.getInstance().notifyCameraEvent(-403, "Device policy");
            } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_IN_USE) {
                RecorderEngine.getInstance().notifyCameraEvent(-401, "Camera in use");
            } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_SERVICE) {
                RecorderEngine.getInstance().notifyCameraEvent(-405, "Fatal (service)");
            } else if (error == CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE) {
                RecorderEngine.getInstance().notifyCameraEvent(-402, "Maximum cameras in use");
            } else {
                RecorderEngine.getInstance().notifyCameraEvent(-406, "Unknown");
            }
        }
    };
    private CameraCaptureSession captureSession;

    private CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The session is stored before anything else because repeatPreview returns early while
            // captureSession is null.
            captureSession = session;
            // Sensor orientation is re-read for each configured session so the preview transform
            // follows the camera after a switch.
            sensorOrientation = CameraUtil.getSensorOrientation(getAppContext(), cameraId);
            recorderContext.getPreviewUtil().updateCamera(isFrontFacing(), sensorOrientation, recorderContext.getCameraMedia());
            String msg = String.format(Locale.getDefault(), "Use camera %d ,facing front:%s", cameraFacing, isFrontFacing());
            // Only the first configuration after renderer setup reports prepared; the flag is then
            // cleared, so later reconfigurations such as switches send only camera events.
            if (recorderContext.rendererInitializing) {
                // The auth check chooses between success with the texture and code -401 with a
                // null texture.
                if (RecorderEngine.checkAuth()) {
                    RecorderEngine.getInstance().notifyPrepared(1, msg, recorderContext.surfaceTexture);
                } else {
                    RecorderEngine.getInstance().notifyPrepared(-401, "Auth failed", null);
                }
                recorderContext.rendererInitializing = false;
            }
            // Only the extended callback type receives the preview size together with the sensor
            // orientation.
            if (RecorderEngine.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                ((IRecorderTextureCallBackEx) RecorderEngine.getInstance().getTextureCallBack()).onGetCameraPreviewSize(getRecorderParams().getCameraPreviewWidth(), getRecorderParams().getCameraPreviewHeight(), sensorOrientation);
            }
            RecorderEngine.getInstance().notifyCameraEvent(1, msg);

            // recordStarted lets updateRepeatingParam act from now on, and the switch in progress
            // is marked done before the repeating request starts.
            recorderContext.recordStarted = true;
            recorderContext.cameraSwitching = false;
            repeatPreview(previewRequestBuilder);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // Failure is reported but nothing is retried; the device stays open with no session.
            LogUtils2.error(TAG, "onConfigureFailed: " + session);
            RecorderEngine.getInstance().notifyCameraEvent(-2, "Camera failed");
        }
    };
    private CaptureRequest.Builder previewRequestBuilder;

    /**
     * Constrained high-speed sessions need bursts, so in that mode the request is expanded with
     * createHighSpeedRequestList and repeated as a burst; otherwise one repeating request is set.
     * Results go to captureCallback on backgroundHandler. Without a device or session it only
     * logs, and access errors are only printed.
     */
    private void repeatPreview(CaptureRequest.Builder requestBuilder) {
        if (cameraDevice != null) {
            if (captureSession == null) {
                LogUtil.w(TAG, "repeatPreview: " + captureSession + "," + cameraDevice);
                return;
            }
            try {
                if (highSpeed) {
                    // The cast relies on highSpeed matching the kind of session that was created.
                    List requests = ((CameraConstrainedHighSpeedCaptureSession) captureSession).createHighSpeedRequestList(requestBuilder.build());
                    captureSession.setRepeatingBurst(requests, captureCallback, backgroundHandler);
                } else {
                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w(TAG, "repeatPreview: " + captureSession + "," + cameraDevice);
        }
    }

    public RecorderPreview recorderContext;
    /**
     * Bound to cameraThread's looper; passed to every Camera2 call so callbacks arrive on that
     * thread.
     */
    private final Handler backgroundHandler;
    /**
     * AE target range chosen in configureVideoSize; applied only to normal-session requests and
     * null when the camera lists no ranges.
     */
    private Range<Integer> fpsRange;

    /**
     * The camera thread starts as soon as an instance exists, and the white balance is seeded from
     * the recorder parameters.
     */
    public Camera2Preview(RecorderPreview recorderPreview) {
        this.recorderContext = recorderPreview;
        cameraThread.start();
        backgroundHandler = new Handler(cameraThread.getLooper());
        cameraInfo = new CameraInfo(recorderPreview);

        whiteBalance = getRecorderParams().getWhiteBalance();
    }

    /**
     * Writes the current user-controlled state into a builder: AE on, white balance, flash,
     * exposure compensation, zoom crop, optional stabilization and the FPS range. Preview,
     * recording and still requests all pass through here, so they share the same settings. AE and
     * AWB locks are not written here.
     */
    private void applyPreviewSettings(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.CONTROL_AWB_MODE, whiteBalance);
        builder.set(CaptureRequest.FLASH_MODE, flashMode);
        // The NONE sentinel leaves the device's default compensation in place.
        if (exposureCompensation != ExposureConstants.NONE) {
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        }
        Rect rect = cameraInfo.getCropRegion(zoomRatio);
        // A null crop from cameraInfo leaves the device's default region.
        if (rect != null) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, rect);
        }

        if (!highSpeed) {
            CameraCharacteristics characteristics = cameraInfo.getCharacteristics();
            if (characteristics != null && getRecorderParams().isToggleVideoStabilization()) {
                int[] video_stabilization_modes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                // Stabilization is turned on only when the recorder asks for it and the device
                // lists more than one stabilization mode.
                if (video_stabilization_modes != null && video_stabilization_modes.length > 1) {
                    builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                }
            }

        }
        applyFpsRange(builder);
    }

    private RecorderParams getRecorderParams() {
        return recorderContext.getRecorderCore();
    }

    private Context getAppContext() {
        return recorderContext.getContext();
    }

    /**
     * Opening is asynchronous: the result arrives in deviceStateCallback on backgroundHandler,
     * while a synchronous access failure is reported as a camera event.
     */
    private void openCamera() {
        CameraManager manager = (CameraManager) getAppContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.openCamera(cameraId, deviceStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            RecorderEngine.getInstance().notifyCameraEvent(-2, "Camera failed");
        }
    }

    /**
     * Decides highSpeed and previewSize for cameraId. Example: a 1280x720 request at 120 fps takes
     * the first high-speed range whose upper bound is 120, then the first size for it with 921,600
     * pixels; if one exists, high speed is on. Below 60 fps, or with no match, configureVideoSize
     * picks a normal size.
     */
    private void setupCamera() {
        Context appContext = getAppContext();
        CameraManager manager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
            int fps = getRecorderParams().getVideoFrameRate();
            Size frameSize = null;
            // Reset first so only a successful match in this call turns high speed on.
            highSpeed = false;
            if (fps >= 60) {

                Size videoSize = new Size(getRecorderParams().getVideoWidth(), getRecorderParams().getVideoHeight());
                StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Range<Integer>[] availableFpsRanges = streamConfigurationMap.getHighSpeedVideoFpsRanges();

                if (availableFpsRanges != null && availableFpsRanges.length > 0) {
                    Range<Integer> fpsRange = findMatchingFpsRange(availableFpsRanges, fps);

                    Size[] highSpeedVideoSizes = streamConfigurationMap.getHighSpeedVideoSizesFor(fpsRange);
                    if (highSpeedVideoSizes != null) {
                        // High speed is used only for a size with the requested pixel count
                        final int targetRequestedPixels = videoSize.getWidth() * videoSize.getHeight();
                        int len = highSpeedVideoSizes.length;
                        for (int i = 0; i < len; i++) {
                            Size s = highSpeedVideoSizes[i];
                            // Only pixel counts are compared, so a rotated size matches too:
                            // 720x1280 matches a 1280x720 request.
                            if (s.getWidth() * s.getHeight() == targetRequestedPixels) {
                                highSpeed = true;
                                frameSize = s;
                                break;
                            }
                        }
                    }
                }


                if (highSpeed) {
                    previewSize = new Size(frameSize.getWidth(), frameSize.getHeight());
                    // The high-speed size is written into the video configuration so later readers
                    // see the size actually used.
                    getRecorderParams().getVideoConfiguration().setCameraSize(previewSize.getWidth(), previewSize.getHeight());
                } else {
                    // configureVideoSize stores its chosen camera size in the video configuration,
                    // and it is read back straight away.
                    configureVideoSize(cameraCharacteristics);
                    previewSize = new Size(getRecorderParams().getVideoConfiguration().getCameraWidth(), getRecorderParams().getVideoConfiguration().getCameraHeight());
                }
            } else {
                configureVideoSize(cameraCharacteristics);
                previewSize = new Size(getRecorderParams().getVideoConfiguration().getCameraWidth(), getRecorderParams().getVideoConfiguration().getCameraHeight());
            }
            LogUtil.d(TAG, "setupCamera: " + highSpeed + " mCameraId:" + cameraId + " " + previewSize);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs previewSize and an open device. It sizes the texture, replaces previewSurface and
     * rebuilds previewRequestBuilder. It then requests a session holding the preview surface, plus
     * a fresh encoder surface in high-speed mode. The outcome arrives in sessionStateCallback, and
     * the zoom handler learns the camera's maximum zoom.
     */
    private void startPreview() {
        SurfaceTexture previewTexture = recorderContext.surfaceTexture;
        // The buffer size is set before the Surface is made so camera frames arrive at
        // previewSize.
        previewTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        if (previewSurface != null) {
            previewSurface.release();
        }
        previewSurface = new Surface(previewTexture);

        try {
            this.previewRequestBuilder = createPreviewRequest();
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(previewSurface);
            if (highSpeed) {
                // Any earlier recorder is stopped and released, because the new session gets a new
                // encoder surface.
                if (videoRecorder != null) {
                    videoRecorder.stop();
                    videoRecorder.release();
                }
                videoRecorder = new VideoRecorder();
                int frameRate = getRecorderParams().getVideoFrameRate();

                // The encoder is prepared against a temporary cache file so the high-speed session
                // can include its surface; startRecording later prepares one for the real path.
                videoRecorder.prepare(getAppContext(), FileUtils.getTempPath("cache", "mp4"),
                        getRecorderParams().getVideoConfiguration().getVideoBitrate(),
                        frameRate,
                        getRecorderParams().getVideoConfiguration().getVideoWidth(),
                        getRecorderParams().getVideoConfiguration().getVideoHeight(),
                        cameraInfo.getOrientation());
                surfaces.add(videoRecorder.getSurface());
                if (cameraDevice != null) {
                    cameraDevice.createConstrainedHighSpeedCaptureSession(surfaces, sessionStateCallback, backgroundHandler);
                }
            } else {
                highSpeed = false;
                try {
                    if (cameraDevice != null) {
                        cameraDevice.createCaptureSession(surfaces, sessionStateCallback, backgroundHandler);
                    }
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }

            }
            ICameraZoomHandler zoomHandler = recorderContext.zoomHandler;
            if (zoomHandler != null) {
                zoomHandler.initializeZoom(cameraInfo.getMaxZoom());
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isFrontFacing() {
        return cameraFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * False when no recorder exists.
     */
    public boolean isRecording() {
        if (videoRecorder != null) {
            return videoRecorder.isRecording();
        }
        return false;
    }

    public void setContinuousAutoFocus() {

        int autoFocus;
        // Continuous-video focus while recording, continuous-picture otherwise; like every setter
        // here, it has no effect until a session has started.
        if (videoRecorder != null && videoRecorder.isRecording()) {
            autoFocus = CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
        } else {
            autoFocus = CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        }
        updateRepeatingParam(CaptureRequest.CONTROL_AF_MODE, autoFocus);
    }

    /**
     * closing is cleared so onOpened accepts the device, and setupCamera runs before openCamera
     * because startPreview, called from onOpened, reads previewSize and highSpeed.
     */
    void restartCamera() {
        closing = false;
        setupCamera();
        openCamera();
    }

    public void refreshCameraId() {
        // The configured front/back preference picks the id, and the facing is then read back from
        // that id.
        cameraId = CameraUtil.getCameraId(getAppContext(), getRecorderParams().getVideoConfiguration().isFrontCamera());
        cameraFacing = CameraUtil.getFacing(getAppContext(), cameraId);
    }

    /**
     * After the release, videoRecorder is null, so isRecording reports false and duration reports
     * stop; the end is reported with code 1.
     */
    void stopRecording() {
        videoRecorder.stop();
        videoRecorder.release();
        videoRecorder = null;

        RecorderEngine.getInstance().notifyRecordEnd(1, "");
    }

    /**
     * Builds the recording burst through the recorder with the shared settings applied, makes it
     * repeating, and only then notes the start time, starts the encoder and reports the start.
     * Access and I/O errors are only printed.
     */
    private void startHighSpeedRecording() {
        try {
            List recordRequests;
            recordRequests = videoRecorder.createHighSpeedRequests((CameraConstrainedHighSpeedCaptureSession) captureSession, previewSurface, builder -> {
                applyPreviewSettings(builder);
            });
            captureSession.setRepeatingBurst(recordRequests, captureCallback, backgroundHandler);

            recordStartTime = System.currentTimeMillis();
            videoRecorder.start();
            RecorderEngine.getInstance().notifyRecordStart(1, "");
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any recorder with one writing to path, using the configured bitrate, frame rate,
     * size and camera orientation. It then asks for a new constrained high-speed session over the
     * preview and encoder surfaces. Recording actually begins in onConfigured; a configuration
     * failure is only logged.
     */
    public void startRecording(String path) throws CameraAccessException, IOException {
        if (videoRecorder != null) {
            videoRecorder.stop();
            videoRecorder.release();
            videoRecorder = null;
        }
        videoRecorder = new VideoRecorder();

        int videoFrameRate = getRecorderParams().getVideoFrameRate();

        videoRecorder.prepare(getAppContext(), path,
                getRecorderParams().getVideoConfiguration().getVideoBitrate(),
                videoFrameRate,
                getRecorderParams().getVideoConfiguration().getVideoWidth(),
                getRecorderParams().getVideoConfiguration().getVideoHeight(),
                cameraInfo.getOrientation());

        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(previewSurface);
        surfaces.add(videoRecorder.getSurface());
        cameraDevice.createConstrainedHighSpeedCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                captureSession = session;
                startHighSpeedRecording();
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                LogUtils2.error(TAG, "startRecordSysImp:onConfigureFailed: " + session + " " + this);
            }
        }, backgroundHandler);
    }

    /**
     * The scan begins at index 0. It returns the first range whose upper bound equals desiredFps;
     * otherwise it returns the last range scanned, or null when the array is empty.
     */
    private Range<Integer> findMatchingFpsRange(Range<Integer>[] availableFpsRanges, int desiredFps) {
        Range<Integer> fpsRange = null;
        for (int index = 0, len = availableFpsRanges.length; index < len; index++) {
            fpsRange = availableFpsRanges[index];
            // The Integer bound unboxes, so this is a numeric test. Example: [30,120],[120,120]
            // with 120 yields [30,120]; with 240 there is no match and [120,120] comes back.
            if (fpsRange.getUpper() == desiredFps) {
                break;
            }
        }
        return fpsRange;
    }

    /**
     * Picks the normal-mode FPS range and camera output size, then stores the size as the camera
     * size. With auto clip on, the view's aspect ratio steers the choice, for example 1080x1920
     * gives 0.5625, and it is 0 when either side is 0. Otherwise the size nearest the configured
     * video size is chosen from the SurfaceTexture sizes.
     */
    private void configureVideoSize(CameraCharacteristics characteristics) {
        Range[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // Cleared first so a range from an earlier camera is not kept when this one lists none.
        fpsRange = null;
        if (fpsRanges != null) {
            fpsRange = CameraUtil.chooseFpsRange(fpsRanges);
        }
        int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int screenRotation = CameraUtil.getRotation(getAppContext(), sensorOrientation);
        StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        int surfaceWidth = recorderContext.getWidth();
        int surfaceHeight = recorderContext.getHeight();
        Size match;
        if (getRecorderParams().isEnableCameraAutoClip()) {
            float aspectRatio = 0;
            if (surfaceWidth != 0 && surfaceHeight != 0) {
                aspectRatio = surfaceWidth * 1.0f / surfaceHeight;
            }
            match = PreviewSizeUtil.chooseAutoClipSize(getRecorderParams().getTargetSize(), screenRotation, outputSizes, aspectRatio);
        } else {
            match = PreviewSizeUtil.chooseSize(new Size(getRecorderParams().getVideoConfiguration().getVideoWidth(),
                    getRecorderParams().getVideoConfiguration().getVideoHeight()), outputSizes);

        }

        getRecorderParams().getVideoConfiguration().setCameraSize(match.getWidth(), match.getHeight());
    }

    /**
     * The value is kept even without a session, so requests built later use it; the method returns
     * false either way.
     */
    public boolean setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
        updateRepeatingParam(CaptureRequest.CONTROL_AWB_MODE, whiteBalance);
        return false;
    }

    int whiteBalance = CaptureRequest.CONTROL_AWB_MODE_AUTO;

    int flashMode = CameraCharacteristics.FLASH_MODE_OFF;
    int sensorOrientation;

    /**
     * The stored mode reaches every later request through applyPreviewSettings; the method always
     * returns true.
     */
    public boolean setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        updateRepeatingParam(CaptureRequest.FLASH_MODE, flashMode);
        return true;
    }

    /**
     * The lock lives only in previewRequestBuilder, since applyPreviewSettings does not write it,
     * so a rebuilt builder starts without it.
     */
    boolean awbLock = false;


    /**
     * Sentinel meaning no compensation is set, which applyPreviewSettings checks before writing
     * the key.
     */
    int exposureCompensation = ExposureConstants.NONE;
    boolean aeLock = false;
    /**
     * Passed to cameraInfo.getCropRegion for every request built here; it starts at 1.0f.
     */
    float zoomRatio = 1.0f;
    /**
     * Shared callback for repeating preview and recording requests; it also drives the deferred
     * start from scheduleRecording.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {


        @Override
        public void onCaptureFailed(CameraCaptureSession session,
                                    CaptureRequest request,
                                    CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);

            Log.e(TAG, "onCaptureFailed: " + session + " " + failure);
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            // scheduleRecording stops the repeating burst, and its completion lands here.
            // pendingPath is cleared once startRecording succeeds; a failure also clears it and
            // resumes the preview.
            if (highSpeed && !TextUtils.isEmpty(pendingPath)) {
                try {
                    startRecording(pendingPath);
                    pendingPath = null;
                } catch (CameraAccessException | IOException e) {
                    e.printStackTrace();
                    pendingPath = null;
                    repeatPreview(previewRequestBuilder);
                    RecorderEngine.getInstance().notifyCameraEvent(-2, "Camera failed");
                }
            }
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session,
                                     CaptureRequest request,
                                     long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            // Each started frame notifies the preview with a null buffer.
            recorderContext.onPreviewFrame2((byte[]) null);
            if (videoRecorder != null && videoRecorder.isRecording()) {
                // Example: a start at 10,000 ms and a frame at 12,500 ms report 2,500 ms.
                int durationInMs = (int) (System.currentTimeMillis() - recordStartTime);
                RecorderEngine.getInstance().notifyRecordStatus(durationInMs, 0);
            }
        }
    };


    /**
     * Makes a preview-template builder aimed at previewSurface with the current settings.
     * High-speed mode also sets the AE range from 30 up to the target, for example [30,120] at 120
     * fps. It returns null when the device refuses. startPreview and focusAt both use it, so each
     * takes the current field values.
     */
    private CaptureRequest.Builder createPreviewRequest() {
        CaptureRequest.Builder captureRequestBuilder = null;
        try {
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.addTarget(previewSurface);
            applyPreviewSettings(captureRequestBuilder);
            if (highSpeed) {
                int targetFps = getRecorderParams().getVideoFrameRate();
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        new Range<>(30, targetFps));
            } else {
                highSpeed = false;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return captureRequestBuilder;
    }

    /**
     * Set by closeCamera and cleared by restartCamera; the device callbacks read it on the camera
     * thread.
     */
    private boolean closing = false;

    /**
     * Sets closing, clears the id in cameraInfo, then closes the session before the device,
     * logging any exception. Both references end null, so repeatPreview and updateRepeatingParam
     * do nothing afterwards.
     */
    synchronized void closeCamera() {
        closing = true;
        cameraInfo.setCameraId(null);

        if (captureSession != null) {
            try {
                captureSession.close();
            } catch (Exception ex) {
                LogUtil.w(TAG, "closeCamera: mCaptureSession:" + ex.getMessage());
            }
            captureSession = null;
        }


        if (cameraDevice != null) {
            try {
                cameraDevice.close();
            } catch (Exception ex) {
                LogUtil.w(TAG, "closeCamera: mCameraDevice:" + ex.getMessage());
            }
            cameraDevice = null;
        }
    }

    /**
     * Applied only through the current builder; the method returns false either way.
     */
    public boolean setAwbLock(boolean awbLock) {
        this.awbLock = awbLock;
        updateRepeatingParam(CaptureRequest.CONTROL_AWB_LOCK, awbLock);
        return false;
    }

    private void applyMirrorSetting() {
        // Records the facing as the front-camera flag in the video configuration.
        getRecorderParams().getVideoConfiguration().setFrontCamera(cameraFacing == CameraCharacteristics.LENS_FACING_FRONT);
    }

    final CameraInfo cameraInfo;

    /**
     * Recording is deferred: stopping the repeat makes the current sequence complete, and
     * onCaptureSequenceCompleted then calls startRecording with this path only when highSpeed is
     * true.
     */
    public void scheduleRecording(String path) throws CameraAccessException, IOException {
        this.pendingPath = path;
        captureSession.stopRepeating();
    }

    /**
     * Sends one focus request as a single capture, or as a burst expanded from it in high-speed
     * mode, reporting through toCaptureCallback.
     */
    private void captureWithCallback(CaptureRequest.Builder builder, AutoFocusCallback callback) {
        if (highSpeed) {
            List<CaptureRequest> requests = null;
            try {
                requests = ((CameraConstrainedHighSpeedCaptureSession) captureSession).createHighSpeedRequestList(builder.build());
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            try {
                captureSession.captureBurst(requests, toCaptureCallback(callback), backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                captureSession.capture(builder.build(), toCaptureCallback(callback), backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each completed request to onFocus(true) and each failed one to onFocus(false), whatever
     * the AF result says; in a burst, each request of the burst can fire it.
     */
    private CameraCaptureSession.CaptureCallback toCaptureCallback(AutoFocusCallback callback) {
        return new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session,
                                           CaptureRequest request,
                                           TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                if (callback != null) {
                    callback.onFocus(true);
                }
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session,
                                        CaptureRequest request,
                                        CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                if (callback != null) {
                    callback.onFocus(false);
                }
            }
        };
    }

    private void applyFpsRange(CaptureRequest.Builder builder) {
        // High-speed requests are skipped because createPreviewRequest sets their AE range itself.
        if (fpsRange != null && !highSpeed) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }

    /**
     * The stored value reaches later requests too; the method always returns true.
     */
    public boolean setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
        updateRepeatingParam(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        return true;
    }

    /**
     * The lock lives only in previewRequestBuilder; the method always returns true.
     */
    public boolean setAeLock(boolean aeLock) {
        this.aeLock = aeLock;
        updateRepeatingParam(CaptureRequest.CONTROL_AE_LOCK, aeLock);
        return true;
    }

    public boolean setZoom(float zoom) {
        // The ratio is stored even when no crop is available; the return value says whether a crop
        // was applied.
        this.zoomRatio = zoom;
        Rect rect = cameraInfo.getCropRegion(zoom);
        if (rect != null) {
            updateRepeatingParam(CaptureRequest.SCALER_CROP_REGION, rect);
        }
        return rect != null;
    }

    /**
     * Turns a tap into metering rectangles using the current crop and sensor rotation. It builds a
     * fresh preview request with those rectangles for both AF and AE, AUTO focus and a focus
     * trigger, and sends it once; the repeating request is not changed.
     */
    void focusAt(float x, float y, AutoFocusCallback callback) throws CameraAccessException {
        CameraCharacteristics characteristics = cameraInfo.getCharacteristics();
        Integer sensorRotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation is treated as 0 degrees.
        int sensorRotationDegrees = sensorRotation == null ? 0 : sensorRotation;

        Rect crop = cameraInfo.getCropRegion(zoomRatio);
        MeteringRectangle[] rectangles = MeteringHelper.createMeteringRectangles(x, y, crop, sensorRotationDegrees);

        CaptureRequest.Builder requestBuilder = createPreviewRequest();
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);

        captureWithCallback(requestBuilder, callback);
    }

    public void reloadCamera() {
        // Moves to the next camera id and its facing, then setupCamera and openCamera run for it.
        cameraId = CameraUtil.getNextCameraId(getAppContext(), cameraId);
        cameraFacing = CameraUtil.getFacing(getAppContext(), cameraId);
        restartCamera();
    }

    /**
     * Before a session exists or recordStarted is set, the change is dropped. Otherwise repeating
     * stops, the key is set on the shared builder and the builder is repeated again, so the value
     * stays in every later repeat of that builder.
     */
    private <T> void updateRepeatingParam(CaptureRequest.Key<T> key, T value) {
        if (captureSession == null || !recorderContext.recordStarted) {
            return;
        }
        try {
            captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        previewRequestBuilder.set(key, value);
        repeatPreview(previewRequestBuilder);
    }

    private StillCapture stillCapture;

    /**
     * Stops the repeat, prepares a still target of the given size and opens a normal session over
     * the preview and still surfaces. Once it is configured, one still request with the shared
     * settings is captured. On completion, preview resumes with a request built from the current
     * fields rather than previewRequestBuilder.
     */
    public void captureStill(Size size, ShotCallback callback) {
        try {
            captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        stillCapture = new StillCapture();
        stillCapture.prepare(size.getWidth(), size.getHeight(), callback);
        try {
            cameraDevice.createCaptureSession(
                    Arrays.asList(previewSurface, stillCapture.getSurface())
                    , new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {

                            try {
                                captureSession = session;
                                // The still session is a normal one, so high-speed handling is
                                // turned off for later requests.
                                highSpeed = false;
                                CaptureRequest captureRequest = stillCapture.createCaptureRequest(
                                        session, stillCapture.getSurface(), cameraInfo.getOrientation(),
                                        builder -> applyPreviewSettings(builder)
                                );
                                //capture once
                                session.capture(
                                        captureRequest,
                                        new CameraCaptureSession.CaptureCallback() {
                                            @Override
                                            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                                super.onCaptureCompleted(session, request, result);
                                                captureSession = session;
                                                try {
                                                    CaptureRequest.Builder captureRequestBuilder = cameraDevice
                                                            .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                                    captureRequestBuilder.addTarget(previewSurface);
                                                    applyPreviewSettings(captureRequestBuilder);

                                                    session.setRepeatingRequest(captureRequestBuilder.build(), captureCallback, backgroundHandler);
                                                } catch (CameraAccessException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        },
                                        backgroundHandler
                                );
                            } catch (CameraAccessException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "onConfigureFailed: " + session);
                        }
                    },
                    backgroundHandler
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
