/*
 * Drives a screen recording from a MediaProjection. start2 stores the listener and projection;
 * startPush then configures a Recorder (video config, clip and show rects, output source,
 * watermark, mute), and startAudio queues the recorder start on the main looper and launches the
 * audio thread. Capture then runs through RecorderCallback, which reads and writes this class's
 * package-private fields. While a clip is active, display and configuration changes call
 * updateRotation, which switches between the start-up rects and those precomputed by computeCrop.
 * stop tears down in order: stop the recorder, post the audio-thread stop to stopHandler,
 * unregister listeners, release the virtual display.
 */
package com.welnelin.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.media.AudioConfig2;
import app.media.ClipDataListener;
import app.media.CropRectCalculator;
import app.media.VideoConfiguration;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.MusicFilterType;
import com.welnelin.api.StateListener;
import com.welnelin.utils.NativeUtil;
import com.welnelin.utils.RecorderStateException;
import com.alvaza.base.lib.utils.LogUtil;

public class ScreenRecorder {
    /**
     * write data to hardEncoder
     */
    Recorder recorder;
    /**
     * stopping recording
     */
    boolean stopping;
    /**
     * Real size of the default display, taken in the constructor; it sizes the virtual display
     * when a clip is active and is the pixel base of the clip rect.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Density passed to createVirtualDisplay.
     */
    int densityDpi;
    /**
     * cleared when the recorder reports an error
     */
    boolean running = true;
    /**
     * start recording time
     */
    long startTime = 0;
    /**
     * Milliseconds recorded before the latest pause, summed over pauses; onTick adds the time
     * since startTime to give the reported progress.
     */
    long pausedDuration = 0;
    /**
     * Output size from the VideoConfiguration built in startPush; comparing width with height also
     * picks the rotations in the borderless case.
     */
    int videoWidth;
    int videoHeight;
    /**
     * won't write data to encoder, only for execute other logic code,
     * e.g. stopping the audio thread and posting onFailed
     */
    Handler stopHandler;
    /**
     * Projection supplied to start2; RecorderCallback creates the virtual display from it, and the
     * audio thread receives it in prepare.
     */
    MediaProjection mediaProjection;
    /**
     * gen image Texture, and bridge to encoder surface
     */
    VirtualDisplay virtualDisplay;
    private Context context;
    private boolean muted = false;
    /**
     * MIC MUSIC TYPE
     */
    private MusicFilterType micFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;

    /**
     * APP MUSIC TYPE
     */
    private MusicFilterType appFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    /**
     * audio process
     */
    private AudioRecordThread audioRecorder;
    /**
     * Clip rect remapped by computeCrop for use when the display is turned away from its initial
     * rotation; it starts as the full frame.
     */
    private RectF cropRectF = new RectF(0, 0, 1, 1);
    /**
     * Where the video shows the rotated clip, also filled by computeCrop; it is the full frame
     * when borders are removed.
     */
    private RectF displayRectF = new RectF(0, 0, 1, 1);

    StateListener stateListener;
    RecordListener recordListener;
    float micVolume = 1.0F;
    float appVolume = 1.0F;
    private ConfigChangeReceiver configReceiver;
    private int initialRotation;
    /**
     * Normalised 0..1 clip within the screen, taken from CaptureInfo; startPush turns null or
     * empty into the full frame.
     */
    private RectF clipRect = null;
    /**
     * showRectF and showRotation are given to the recorder at start, and again whenever the
     * display returns to its initial rotation.
     */
    private RectF showRectF;
    private int showRotation;
    /**
     * Read by RecorderCallback to size the virtual display, and by both rotation listeners, which
     * act only while it is set.
     */
    boolean clipEnabled = false;
    private boolean enableDataCallback = false;
    private boolean saveOriginalFile = false;
    /**
     * The constructor sets both ids to the default display; the display listener filters on
     * displayId, and updateRotation looks up initialDisplayId.
     */
    private int initialDisplayId;
    private int displayId;
    private boolean removeVideoBorder;
    /**
     * Rotation chosen by updateRotation for the borderless case, reset to 0 at each start.
     */
    private int rotationDegree = 0;
    /**
     * Created once per instance and reused by every recording started on it.
     */
    private Recorder.RecordCallback recorderCallback = new RecorderCallback(this);
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Events for other displays are ignored, and nothing is recomputed unless a clip is
            // active.
            if (displayId == ScreenRecorder.this.displayId && clipEnabled) {
                LogUtil.d("LLScreen", "onDisplayChanged: " + displayId + " " + Thread.currentThread());
                updateRotation();
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };
    /**
     * Looper thread created in startPush so display events reach the listener off the main thread;
     * it is quit in releaseReceivers.
     */
    private HandlerThread displayThread;
    private Handler displayHandler;

    /**
     * Rotation, display id and real metrics are read once here. Later rotations are compared
     * against this state, so it fixes the reference orientation for the instance's lifetime.
     */
    public ScreenRecorder(Context context, StateListener listener) {
        this.stateListener = listener;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        initialRotation = defaultDisplay.getRotation();
        initialDisplayId = displayId = defaultDisplay.getDisplayId();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        LogUtil.i("LLScreen", "LLScreen: " + metrics);
    }

    /**
     * Runs from the display listener on displayThread and from ConfigChangeReceiver, hence
     * synchronized. Back at the initial rotation, it restores the start-up rects; otherwise it
     * applies the rects from computeCrop and, when borders are removed, a rotation matched to the
     * video's shape.
     */
    private synchronized void updateRotation() {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = manager.getDisplay(initialDisplayId);
        if (null == display) {
            Log.e("LLScreen", "onConfigurationChanged: display is null," + initialDisplayId);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int rotation = display.getRotation();
        int degree = rotationToDegrees(rotation);
        LogUtil.d("LLScreen", "onConfigurationChanged: "
                + initialRotation + " =? " + rotation + " " + degree +
                "\nsrc:" + displayId + " size:" + screenWidth + "*" + screenHeight +
                " \ndst:" + initialDisplayId + " wh:" + metrics.widthPixels + "*" + metrics.heightPixels + " " + removeVideoBorder);
        // An unchanged rotation, e.g. after turning the device and back, restores exactly what
        // startPush set.
        if (initialRotation == rotation) {
            recorder.setClipRect(clipRect);
            recorder.setShowRect(showRectF, showRotation);
            LogUtil.d("LLScreen", "onConfigurationChanged: a: " + showRotation + clipRect + " " + showRectF);
            return;
        }
        rotationDegree = 0;
        if (removeVideoBorder) {
            // Start at ROTATION_90: on 0 or 180, a landscape video gets 270 with the remapped crop
            // and a portrait one gets 0; on 270, the original clip is kept with 0 for landscape
            // and 270 for portrait.
            if (initialRotation == Surface.ROTATION_90) {
                if (degree == 0 || degree == 180) {
                    rotationDegree = videoWidth > videoHeight ? 270 : 0;
                    recorder.setClipRect(cropRectF);
                } else if (degree == 270) {
                    rotationDegree = videoWidth > videoHeight ? 0 : 270;
                    recorder.setClipRect(clipRect);
                }
            } else if (initialRotation == Surface.ROTATION_270) {
                // Same pattern for a start at ROTATION_270, where the opposite turn is 90.
                if (degree == 0 || degree == 180) {
                    rotationDegree = videoWidth > videoHeight ? 270 : 0;
                    recorder.setClipRect(cropRectF);
                } else if (degree == 90) {
                    rotationDegree = videoWidth > videoHeight ? 0 : 90;
                    recorder.setClipRect(clipRect);
                }
            } else {
                // Any other start rotation: a landscape video gets 0, and a portrait one gets the
                // new degree when it is 90 or 270, otherwise 90; e.g. 720x1280 turned to 270
                // yields 270.
                rotationDegree = videoWidth > videoHeight ? 0 : degree == 90 || degree == 270 ? degree : 90;
                recorder.setClipRect(cropRectF);
            }
            // In the borderless case the show rect always fills the frame; only the rotation
            // varies.
            recorder.setShowRect(new RectF(0, 0, 1, 1), rotationDegree);
        } else {
            // With borders kept, nothing is rotated; the remapped crop is placed within
            // displayRectF.
            recorder.setClipRect(cropRectF);
            recorder.setShowRect(displayRectF, 0);
        }
        LogUtil.d("LLScreen", "onConfigurationChanged:  b: "
                + removeVideoBorder
                + " " + initialRotation
                + " " + rotationDegree
                + " " + clipRect
                + "<>" + cropRectF
                + " " + displayRectF);
    }


    /**
     * Set to null after release, so a second stop skips this.
     */
    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }


    /**
     * Undoes the registrations made by startPush; it runs before registering again and from stop.
     */
    private void releaseReceivers() {
        if (configReceiver != null) {
            context.getApplicationContext().unregisterReceiver(configReceiver);
            configReceiver = null;
        }
        if (displayListener != null) {
            DisplayManager manager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
            manager.unregisterDisplayListener(displayListener);
        }
        if (null != displayThread) {
            // quitSafely lets messages already queued run before the looper exits.
            displayThread.quitSafely();
            displayThread = null;
            displayHandler = null;
        }
    }


    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }


    /**
     * Returns false when no audio thread exists, e.g. before start or after stop; audioMode is
     * passed through as is.
     */
    public boolean setAudioGain(int audioMode) {
        if (audioRecorder != null) {
            audioRecorder.switchAudioSource(audioMode);
            return true;
        }
        return false;
    }

    /**
     * Builds a new config on each call: 44100 Hz, 16-bit mono, 64 KiB buffer. The same format goes
     * to both the recorder and the audio thread.
     */
    private AudioConfig2 createAudioConfig() {
        AudioConfig2 config = new AudioConfig2();
        config.reset();
        config.setSampleRate(44100);
        config.setBitsPerSample(16);
        config.setBufferSize(1024 * 64);
        config.setChannels(1);
        return config;
    }


    /**
     * Takes a percent and stores a fraction, e.g. 100 becomes 1.0 and 50 becomes 0.5. It is
     * applied at once only if the audio thread exists; otherwise startAudio applies it on
     * creation.
     */
    public void setAppVolume(int in) {
        appVolume = in / 100.F;
        if (audioRecorder != null) {
            audioRecorder.setSystemVolume(appVolume);
        }
    }


    /**
     * Only a running, unpaused recording can pause. Ticks are cancelled first, then the time since
     * startTime is added to pausedDuration; the result is true only when pauseRecord returns 0.
     */
    public boolean pause() {
        if (recorder != null && recorder.isRecording() && !recorder.isPaused()) {
            recorder.cancelTick();
            boolean result = recorder.pauseRecord() == 0;
            pausedDuration += System.currentTimeMillis() - startTime;
            return result;
        }
        return false;
    }

    /**
     * Only a paused recording resumes. startTime restarts so elapsed time counts from now, and
     * requestFrame is called because pause cancelled the ticks.
     */
    public boolean resume() {
        if (recorder != null && recorder.isRecording() && recorder.isPaused()) {
            startTime = System.currentTimeMillis();
            recorder.requestFrame();
            int flag = recorder.resumeRecord();
            audioRecorder.wakeUp();
            return (flag == 0);
        }
        return false;
    }

    /**
     * Message 100 is queued on the main looper first, so the recorder is started there after this
     * returns. If building or starting the audio thread throws, -101 follows in the same queue and
     * is handled after that start attempt.
     */
    private void startAudio(int audioSource) {
        audioHandler.sendEmptyMessage(100);
        try {
            audioRecorder = new AudioRecordThread();
            audioRecorder.setSystemVolume(appVolume);
            audioRecorder.setMicVolume(micVolume);
            audioRecorder.setRecorder(recorder);
            audioRecorder.setHandler(audioHandler);
            audioRecorder.prepare(createAudioConfig(), audioSource, mediaProjection, micFilterType, appFilterType);
            audioRecorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            audioRecorder = null;
            audioHandler.sendEmptyMessage(-101);
        }
    }


    /**
     * Timing is reset even when the projection is null; in that case false is returned and nothing
     * else changes. Otherwise true only means the start was set in motion; failures arrive through
     * stateListener.
     */
    public boolean start2(CaptureInfo info, RecordListener listener, MediaProjection projection) {
        pausedDuration = 0;
        startTime = System.currentTimeMillis();
        if (projection == null) {
            return false;
        }
        recordListener = listener;
        mediaProjection = projection;
        startPush(info);
        return true;
    }


    /**
     * The flag is always stored but reaches the recorder only while both the recorder and the
     * audio thread exist; startPush overwrites it from CaptureInfo.
     */
    public void setMute(boolean mute) {
        muted = mute;
        if (recorder != null && audioRecorder != null) {
            recorder.setAudioMute(muted);
        }
    }


    /**
     * mode 2 sets the app filter, 1 the mic filter, and any other value sets both.
     */
    public void setFilterType(MusicFilterType musicFilterType, int mode) {
        if (mode == 2) {
            appFilterType = musicFilterType;
        } else if (mode == 1) {
            micFilterType = musicFilterType;
        } else {
            micFilterType = musicFilterType;
            appFilterType = musicFilterType != null ? MusicFilterType.valueOf(musicFilterType.ordinal()) : null;
        }
        // Forwarded only while both the recorder and the audio thread exist, with the mode passed
        // as given.
        if (recorder != null && audioRecorder != null) {
            audioRecorder.setFilterType(musicFilterType, mode);
        }
    }

    /**
     * Runs on the main looper. -101 and -100 stop the recorder, drop the audio thread and report
     * -3. 100 starts the recorder and turns a RecorderStateException into onFailed with its result
     * code.
     */
    private Handler audioHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LogUtil.i("LLScreen", "handleMessage: " + msg.what);
            switch (msg.what) {
                case -101:
                    recorder.requestStop(false, false);
                    audioRecorder = null;
                    if (stateListener != null) {
                        stateListener.onFailed(-3, "Audio recorder start failed!");
                    }
                    break;
                case -100:
                    recorder.requestStop(false, false);
                    audioRecorder = null;
                    if (stateListener != null) {
                        stateListener.onFailed(-3, "Audio recorder start failed!!");
                    }
                    break;
                case 100:
                    try {
                        // startTime is reset here, so progress counts from the actual recorder
                        // start rather than from start2.
                        startTime = System.currentTimeMillis();
                        recorder.setAudioOptions(enableDataCallback, saveOriginalFile);
                        recorder.startRecord();
                    } catch (RecorderStateException e) {
                        e.printStackTrace();
                        if (stateListener != null) {
                            stateListener.onFailed(e.getResult(), e.getMessage());
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Order matters: the video size and removeVideoBorder are set before computeCrop, which reads
     * them, and the recorder is fully configured before startAudio queues its start.
     */
    private void startPush(CaptureInfo builder) {
        LogUtil.i("LLScreen", "doPush: " + builder);
        setAppVolume(builder.getAppFactor());
        setMicVolume(builder.getMicFactor());
        enableDataCallback = builder.isEnableDataCallback();
        saveOriginalFile = builder.isSaveOriginalFile();
        // A Handler built with only a callback binds to the calling thread's looper. It is handed
        // to the Recorder and used by stop() and onRecordError, and consumes only message 1.
        stopHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // 1 = stop the audio thread
                if (msg.what == 1) {
                    if (audioRecorder != null) {
                        audioRecorder.stopRecording();
                        audioRecorder = null;
                    }
                    return true;
                }
                return false;
            }
        });
        recorder = new Recorder(context, 0, stopHandler);
        recorder.setCallback(recorderCallback);
        // A video path starting with "rt" selects record type 1, and any other path selects type
        // 2; getVideoPath must not be null.
        recorder.setRecordType(builder.getVideoPath().startsWith("rt")
                ? 1
                : 2);
        recorder.applyAudioConfig(createAudioConfig());
        VideoConfiguration vc = NativeUtil.createVideoConfiguration(builder);
        videoWidth = vc.getVideoWidth();
        videoHeight = vc.getVideoHeight();
        float widthHeight = screenWidth / (float) screenHeight;
        recorder.setQuality(0);
        rotationDegree = 0;
        removeVideoBorder = builder.mRemoveVideoBorder;
        clipRect = builder.getClipRectF();
        // Null or empty falls back to the full frame, so clipRect is non-null and non-empty from
        // here on.
        if (null == clipRect || clipRect.isEmpty()) {
            clipRect = new RectF(0, 0, 1, 1);
        }
        clipEnabled = null != clipRect && !clipRect.isEmpty();

        LogUtil.i("LLScreen", "doPush: " + videoWidth + "*" + videoHeight + " " + clipRect);

        if (clipEnabled) {
            // Drops registrations from an earlier start so receivers and listeners are not
            // registered twice.
            releaseReceivers();
            configReceiver = new ConfigChangeReceiver();
            context.getApplicationContext().registerReceiver(configReceiver,
                    new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

            DisplayManager manager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
            displayThread = new HandlerThread("DisplayHandlerThread");
            displayThread.start();
            displayHandler = new Handler(displayThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.d("LLScreen", "handleMessage: " + msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj);
                    super.handleMessage(msg);
                }
            };
            // Display changes are delivered on displayThread, while the configuration broadcast
            // arrives on the main thread.
            manager.registerDisplayListener(displayListener, displayHandler);

            // Pixel-space clip, e.g. (0, 0, 1, 0.5) on 1080x1920 becomes 1080x960, giving
            // clipWidthHeight 1.125.
            RectF showClipRectF = new RectF(clipRect);
            showClipRectF.left *= screenWidth;
            showClipRectF.right *= screenWidth;
            showClipRectF.top *= screenHeight;
            showClipRectF.bottom *= screenHeight;
            // Precomputes cropRectF and displayRectF for rotated states.
            computeCrop(clipRect, screenWidth, screenHeight);
            float clipWidthHeight = showClipRectF.width() / showClipRectF.height();
            if (removeVideoBorder) {
                showRectF = new RectF(0, 0, 1, 1);
                // Borderless: fill the frame and pick the rotation from the start orientation and
                // video shape; e.g. a start at ROTATION_90 gives 90 for 720x1280 and 0 for
                // 1280x720.
                if (initialRotation == Surface.ROTATION_90) {
                    showRotation = videoWidth > videoHeight ? 0 : 90;
                } else if (initialRotation == Surface.ROTATION_270) {
                    showRotation = videoWidth > videoHeight ? 0 : 270;
                } else {
                    showRotation = videoWidth > videoHeight ? 270 : 0;
                }
            } else {
                showRotation = 0;
                // With borders, a rect of the clip's aspect is centred in the video and
                // normalised.
                showRectF = computeDisplayRect(videoWidth, videoHeight, clipWidthHeight);
            }
            LogUtil.d("LLScreen", "doPush: "
                    + " showRectF: " + showRectF
                    + " >" + clipWidthHeight + "<>" + widthHeight
                    + " mClipRectF: " + clipRect
                    + " vc:" + vc);
        } else {
            showRectF = new RectF(0, 0, 1, 1);
        }
        // These are the rects updateRotation returns to whenever the display is back at
        // initialRotation.
        recorder.setShowRect(showRectF, showRotation);
        recorder.setClipRect(clipRect);
        recorder.setColorFormat(-1);
        // Both callbacks read stateListener at call time; with no listener, the clip path is null
        // and data is dropped.
        recorder.setSource(builder.getVideoPath(), builder.getSplitFileSize(), new ClipDataListener() {
            @Override
            public String getClipPath() {
                return (stateListener != null ? stateListener.getClipPath() : null);
            }

            @Override
            public void onGetData(byte[] data, int which) {
                if (stateListener != null) {
                    stateListener.onGetData(data, which);
                }
            }
        });
        recorder.setOsdImage(builder.getWatermarkPath(), builder.getWaterRectF());
        muted = builder.isMuted();
        micFilterType = builder.getFilterTypeMic();
        appFilterType = builder.getFilterTypeApp();
        recorder.setOrientation(builder.getNsLevel());
        recorder.setAudioMute(muted);
        // The preview size is set to the output size.
        vc.setPreviewSize(videoWidth, videoHeight);
        recorder.applyVideoConfig(vc);
        int audioSource = builder.getAudioSource();
        // Last step, because starting audio also queues the recorder start.
        startAudio(audioSource);
    }

    /**
     * Same percent-to-fraction conversion as setAppVolume, applied to the mic.
     */
    public void setMicVolume(int in) {
        micVolume = in / 100.F;
        if (audioRecorder != null) {
            audioRecorder.setMicVolume(micVolume);
        }
    }

    /**
     * Maps the clip rect into the centred area the rotated screen occupies
     * and computes the matching display rect of the video.
     */
    private void computeCrop(RectF rectF, int srcWidth, int srcHeight) {
        // Example, portrait 1080x1920 with a full clip: ch = (int)(1080 / 1.778) = 607 and offsetY
        // = (1920 - 607) / 2 = 656, so x runs 0..1080 and y 656..1263, giving cropRectF (0, 0.342,
        // 1, 0.658). Axes swap: top/bottom feed left/right, and 1-right/1-left feed top/bottom, a
        // quarter turn.
        RectF srcRectF = new RectF(rectF);
        srcRectF.left *= srcWidth;
        srcRectF.right *= srcWidth;
        srcRectF.top *= srcHeight;
        srcRectF.bottom *= srcHeight;
        RectF dstRectF = new RectF();
        if (srcHeight > srcWidth) {
            int ch = (int) (srcWidth / ((float) srcHeight / (float) srcWidth));
            int offsetY = (srcHeight - ch) / 2;
            dstRectF.left = srcWidth * rectF.top;
            dstRectF.right = srcWidth * rectF.bottom;
            dstRectF.top = ch * (1 - rectF.right) + offsetY;
            dstRectF.bottom = ch * (1 - rectF.left) + offsetY;
        } else {
            // Landscape, e.g. 1920x1080: cw = (int)(0.5625 * 1080) = 607 and offsetX = 656, so a
            // full clip maps to x 656..1263 and y 0..1080.
            int cw = (int) ((float) srcHeight / (float) srcWidth * srcHeight);
            int offsetX = (srcWidth - cw) / 2;
            dstRectF.left = cw * (1 - rectF.bottom) + offsetX;
            dstRectF.right = cw * (1 - rectF.top) + offsetX;
            dstRectF.top = srcHeight * rectF.left;
            dstRectF.bottom = srcHeight * rectF.right;
        }
        // Normalised back to 0..1 against the same screen size.
        cropRectF.left = dstRectF.left / srcWidth;
        cropRectF.right = dstRectF.right / srcWidth;
        cropRectF.top = dstRectF.top / srcHeight;
        cropRectF.bottom = dstRectF.bottom / srcHeight;
        if (removeVideoBorder) {
            displayRectF.set(0, 0, 1, 1);
        } else {
            Rect rect = new Rect();
            // Height over width is the clip's aspect after a quarter turn; the rect centred at
            // that aspect in the video, divided by the video size, becomes displayRectF.
            float clipWidthHeight = srcRectF.height() / srcRectF.width();
            CropRectCalculator.computeCenterRect(clipWidthHeight, videoWidth, videoHeight, rect);
            displayRectF.set((float) rect.left / videoWidth, (float) rect.top / videoHeight,
                    (float) rect.right / videoWidth, (float) rect.bottom / videoHeight);
        }
    }

    /**
     * Unlike computeCrop, the aspect passed here is width over height, unrotated; the centred rect
     * is divided by the video size, e.g. a left edge of 160 in a 1280-wide video gives 0.125.
     */
    private RectF computeDisplayRect(int videoWidth, int videoHeight, float clipWidthHeight) {
        Rect rect = new Rect(0, 0, videoWidth, videoHeight);
        CropRectCalculator.computeCenterRect(clipWidthHeight, videoWidth,
                videoHeight, rect);
        return new RectF(rect.left / (float) videoWidth, rect.top / (float) videoHeight,
                rect.right / (float) videoWidth, rect.bottom / (float) videoHeight);
    }


    /**
     * Sets stopping first so onTick submits no more frames, then cancels ticks, asks the recorder
     * to stop, posts message 1 so the audio thread stops on stopHandler's looper, removes
     * listeners and frees the virtual display. result is only logged, and true is always returned.
     */
    public boolean stop(boolean result, boolean quitTask) {
        LogUtil.i("LLScreen", "stop: " + result
                + " isClearTask:"
                + quitTask + " > " + running);

        stopping = true;
        if (recorder != null) {
            recorder.cancelTick();
            recorder.requestStop(running, quitTask);
        }
        if (null != stopHandler) {
            stopHandler.sendEmptyMessage(1);
        }
        releaseReceivers();
        LogUtil.i("LLScreen", "stop: " + ScreenRecorder.this);

        releaseVirtualDisplay();
        return true;
    }

    /**
     * Maps a Surface.ROTATION_* constant to degrees; any other value, including ROTATION_0, gives
     * 0.
     */
    private int rotationToDegrees(int rotation) {
        if (Surface.ROTATION_90 == rotation) {
            return 90;
        }
        if (Surface.ROTATION_270 == rotation) {
            return 270;
        }
        if (Surface.ROTATION_180 == rotation) {
            return 180;
        }
        return 0;
    }

    /**
     * Registered on the application context during startPush; it reacts only to configuration
     * changes while a clip is active.
     */
    class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i("LLScreen", "onReceive: " + clipEnabled + " " + action);
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action) && clipEnabled) {
                updateRotation();
            }
        }
    }


}
