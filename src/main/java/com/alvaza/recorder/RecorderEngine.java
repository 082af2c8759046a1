/*
 * Fronts the recorder as one shared engine for three kinds of source: a RecorderPreview view
 * placed in a client ViewGroup (types 0 and 3), or a CameraSource bound to a VirtualVideoView
 * (type 2). prepare or createCameraSource set sourceType, and most public methods branch on that
 * field and on whether recorderView or cameraSource exists, forwarding to whichever is live and
 * returning false, null or a fixed value when neither is. Settings such as filter path, filter
 * strength, visual filters, mic factor, noise level and texture flags are kept on the engine so
 * they can be pushed again when a view is created or reports itself prepared. The package-level
 * notify methods are called from the recording side, and most of them repost client callbacks to
 * the main thread through mainHandler. init must run first to set up storage, native libraries and
 * the key check, and reset drops views, callbacks and filters.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderEncodeDataCallBack;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.utils.MiscUtils;

import effect.NativeLibLoader;
import effect.StorageDirs;
import media.VideoConfig;
import report.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 录制功能的引擎。
 */
public class RecorderEngine {

    /**
     * Delivers status messages on the main thread: notifyRecordStatus sends what 1, whose arg1 and
     * arg2 reach onGetRecordStatus with 0 as the third argument. Runnables posted by the notify
     * methods run through this same handler but never pass through this Callback, and returning
     * false lets Handler go on to its own default handling.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // callBack is read at delivery time, so a status queued before reset finds no
                    // callback to call.
                    if (callBack != null) {
                        callBack.onGetRecordStatus(msg.arg1, msg.arg2, 0);
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Created on the first getInstance call and kept for the process; reset clears its state but
     * not the instance.
     */
    private static RecorderEngine instance;
    /**
     * Set only by createCameraSource for source type 2; release and reset recycle it.
     */
    private CameraSource cameraSource;

    /**
     * The ViewGroup passed to prepare, which holds recorderView filling it; reset empties it and
     * drops the reference.
     */
    private ViewGroup parentView;
    private Context context;
    private MusicManager2 musicController;// 音乐控制器
    private IRecorderCallBack callBack;
    /**
     * Recording settings shared with the preview and source, always reached through getConfig,
     * which recreates it if null.
     */
    private CameraConfig config = new CameraConfig();
    private boolean debugEnabled;
    /**
     * The on-screen preview for source types 0 and 3; null before prepare, after release or reset,
     * or when createRecorderView found no camera permission.
     */
    private RecorderPreview recorderView;
    // 源类型：-1 未设置，0 相机预览，2 自定义源，3 外部源
    private int sourceType = -1;
    /**
     * Remembered so notifyPrepared can push it to a new preview; setVisualFilter and reset clear
     * it.
     */
    @Deprecated
    private String filterPath;
    private Watermark watermark;// 水印
    /**
     * Kept within 0 to 1 by setFilterStrength.
     */
    private float filterStrength = 1.0f;
    private int mode = 3;
    private boolean audioEnabled = true;
    private IRecorderInfoCallBack infoCallBack;
    private ExtraDrawFrameListener extraDrawListener;
    private boolean autoFocusEnabled = true;
    private OSDBuilder osdBuilder;
    private MusicFilterType musicFilter = null;
    /**
     * -1 until setNoiseLevel is called; package code reads it through getNoiseLevel.
     */
    private int noiseLevel = -1;
    /**
     * Starts at 100, inside the 0 to 1000 range that setMicFactor enforces.
     */
    private int micFactor = 100;

    private IRecorderEncodeDataCallBack encodeCallBack;
    /**
     * Set by stopRecording while a recording is running; notifyRecordEnd clears it and calls
     * stopRecording again.
     */
    private boolean stopPending;
    /**
     * Start delay in milliseconds from setDelayTime; zeroed by stopRecording when idle and by
     * reset.
     */
    private long delay;
    public long timestamp;
    private IRecorderPreivewCallBack previewCallBack;
    private IRecorderTextureCallBack textureCallBack;

    /**
     * Private so getInstance is the only way to obtain the engine.
     */
    private RecorderEngine() {

    }

    public static RecorderEngine getInstance() {
        if (instance == null) {
            instance = new RecorderEngine();
        }
        return instance;
    }

    /**
     * Returns the same CameraConfig object as getConfig under its RecorderConfig type, so changes
     * made through it change the live configuration.
     */
    public RecorderConfig getRecorderConfig() {
        return getConfig();
    }

    /**
     * Creates the manager lazily and, on each call made while a preview exists, hands it that
     * preview's RecorderPreviewUtil, so a manager created before prepare is linked on the next
     * call after it.
     */
    public MusicManager2 getMusicController() {
        if (musicController == null) {
            musicController = new MusicManager2();
        }
        if (recorderView != null) {
            final RecorderPreviewUtil editorUtil = recorderView.getPreviewUtil();
            musicController.setPreviewUtil(editorUtil);
        }
        return musicController;
    }

    int getSourceType() {
        return sourceType;
    }

    public boolean isAutoExposureLocked() {
        if (recorderView != null) {
            return recorderView.isAeLocked();
        }
        return false;
    }

    public int[] getSupportedSizes() {
        if (recorderView != null) {
            return recorderView.getCameraSizes();
        }
        return null;
    }

    public int[] getSupportedFpsRanges() {
        if (recorderView != null) {
            return recorderView.getCameraFpsRange();
        }
        return null;
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public int getWhiteBalance() {
        if (recorderView != null) {
            return recorderView.getWhiteBalance();
        }
        return 1;
    }

    public boolean setAutoWhiteBalanceLock(boolean lock) {
        if (recorderView != null) {
            return recorderView.setAwbLock(lock);
        }
        return false;
    }

    public boolean isAutoWhiteBalanceLocked() {
        if (recorderView != null) {
            return recorderView.isAwbLocked();
        }
        return false;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isCameraFrontFacing() {
        if (recorderView != null) {
            return recorderView.isCameraFrontFacing();
        }
        return false;
    }

    /**
     * The editor base check runs first and the enablePEBase check only when it does not return 0;
     * the later result decides: 0 passes, 1 and -1 log and fail, any other value passes. For
     * example, 1 from the first check and -1 from the second gives false with the
     * not-yet-available log.
     */
    static boolean checkAuth() {
        int auth = AlvaZaAuth.enableEditorBase();
        if (auth != 0)
            auth = AlvaZaAuth.enablePEBase();
        switch (auth) {
            case 0:
                return true;
            case 1:
                Log.e("RecorderCore", "This feature has expired, please contact us!");
                return false;
            case -1:
                Log.e("RecorderCore", "This feature is not yet available!");
                return false;
            default:
                return true;
        }
    }

    IRecorderTextureCallBack getTextureCallBack() {
        return textureCallBack;
    }

    /**
     * True only when a texture callback is set and previewTextureFlag is on; setExtraDrawListener
     * writes the same flag, so whichever of the two setters ran last decides it.
     */
    public boolean hasTextureCallBack() {
        return textureCallBack != null && previewTextureFlag;
    }

    /**
     * Reports the hasExtra value from whichever of setTextureCallBack or setExtraDrawListener ran
     * last.
     */
    public boolean isDrawEnabled() {
        return previewExtraFlag;
    }

    IRecorderPreivewCallBack getPreviewCallBack() {
        return previewCallBack;
    }

    ExtraDrawFrameListener getExtraDrawListener() {
        return extraDrawListener;
    }

    /**
     * Only the key is tested for emptiness; secr may be empty. The full init runs when wk is empty
     * or the main auth is not yet set up; otherwise only wk is registered through initOther. It
     * uses the application context that init stores before calling here.
     */
    private boolean initAuth(final String key, final String secr, final String wk) {
        if (TextUtils.isEmpty(key)) {
            Log.e("RecorderCore", "appkey or appSecret is null");
            return false;
        }
        if (TextUtils.isEmpty(wk) || !AlvaZaAuth.isMainIsInited())
            AlvaZaAuth.init(context, key, secr, wk);
        else
            AlvaZaAuth.initOther(wk);
        return true;
    }

    /**
     * Recreates the config if the field is null, so callers never receive null.
     */
    CameraConfig getConfig() {
        if (config == null) {
            config = new CameraConfig();
        }
        return config;
    }

    /**
     * 在GL线程中执行
     *
     * @param runnable 要执行的任务
     */
    public boolean runOnGlThread(Runnable runnable) {
        // The runnable is queued on the preview's GL thread; without a preview it is not run at
        // all and false is returned.
        if (recorderView != null) {
            recorderView.runOnGlThread(runnable);
            return true;
        }
        return false;
    }

    public boolean isBeautifyEnabled() {
        return getConfig().isEnableBeautify();
    }

    public void setBeautifyEnabled(boolean b) {
        getConfig().setEnableBeautify(b);
        if (recorderView != null) {
            recorderView.setPreviewMirror(b);
        }
    }

    public boolean hasOsdBuilder() {
        return osdBuilder != null;
    }

    public boolean supportsJellyBeanMr2() {
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    public void setDebugEnabled(boolean b) {
        debugEnabled = b;
        LogUtil.enableDebug(b);
    }

    /**
     * With a preview this reports whether its recorder is recording, whatever sourceType holds;
     * only without a preview is a type 2 custom source asked for readiness.
     */
    public boolean isSourceReady() {
        if (recorderView != null) {
            return recorderView.isRecorderRecording();
        } else if (sourceType == 2 && cameraSource != null) {
            return cameraSource.isReady();
        }
        return false;
    }

    public boolean switchCamera() {
        if (recorderView != null) {
            return recorderView.switchCamera();
        }
        return false;
    }

    /**
     * 获取录制状态码,见{@link RecorderCore }
     */
    public int getStatusCode() {
        // A recorder state comes back only while recording and not paused; every other case,
        // including no preview, returns the fixed code -28.
        if (recorderView != null && recorderView.isRecording()
                && !recorderView.isRecorderPaused()) {
            return recorderView.getRecorderState();
        }
        return -28;
    }

    /**
     * 释放录制视图及相关资源
     */
    public void release() {
        // Unlike reset, this keeps parentView, callBack and the stored settings. parentView is set
        // whenever recorderView exists, because prepare assigns it before creating the view.
        // clearAllResource(false) runs even with no preview, and cameraSource is recycled but the
        // field stays set, while sourceType returns to -1 so later type 2 branches skip it.
        if (recorderView != null) {
            parentView.removeView(recorderView);
            recorderView.release();
            recorderView = null;
        }
        RecorderCore.clearAllResource(false);
        if (musicController != null)
            musicController.reset();
        if (cameraSource != null)
            cameraSource.recycle();
        sourceType = -1;
    }


    /**
     * 停止录制
     */
    public void stopRecording() {
        // Nothing is stopped here while a recording runs: the request is only flagged for
        // notifyRecordEnd. When idle, the delay is cleared and the preview's recording state
        // reset.
        if (isRunning()) {
            stopPending = true;
        } else {
            delay = 0;
            if (recorderView != null) {
                recorderView.resetRecording();
            }
        }
    }

    /**
     * @return 是否已经处于运行状态
     */
    public boolean isRunning() {
        // Types 0 and 3 ask the preview and type 2 asks the custom source; type -1, or a missing
        // object, gives false.
        if (sourceType == 0 || sourceType == 3) {
            if (recorderView != null) {
                return recorderView.isRecording();
            }
        } else if (sourceType == 2 && cameraSource != null) {
            return cameraSource.isRunning();
        }
        return false;
    }

    public boolean clearParticleEffects() {
        if (recorderView != null) {
            return recorderView.clearParticleEffects();
        }
        return false;
    }

    /**
     * Unlike stopRecording, this asks the active source to end the recording; for preview types it
     * acts only while isRunning is true, so an idle preview returns false without a call.
     */
    public boolean stopRecord() {
        if (sourceType == 0 || sourceType == 3) {
            if (recorderView != null) {
                if (isRunning()) {
                    return recorderView.stopRecording();
                }
            }
        } else if (sourceType == 2 && cameraSource != null) {
            return cameraSource.stopRecord();
        }
        return false;
    }

    public boolean clearBlendEffects() {
        if (recorderView != null) {
            return recorderView.clearBlendEffects();
        }
        return false;
    }

    public boolean clearFilterEffects() {
        if (recorderView != null) {
            return recorderView.clearFilterEffects();
        }
        return false;
    }

    public boolean clearMediaObjects() {
        if (recorderView != null) {
            return recorderView.clearMediaObjects();
        }
        return false;
    }

    public boolean isPreparing() {
        if (recorderView != null) {
            return recorderView.isPreparing();
        }
        return false;
    }

    /**
     * Returns the engine to its state before prepare. Fields such as micFactor, noiseLevel,
     * musicFilter, audioEnabled, watermark and config are kept, and the music manager is dropped
     * without calling its reset, unlike release.
     */
    public void reset() {
        timestamp = 0;
        try {
            sourceType = -1;
            // Emptying the main queue first means posted Runnables and status messages queued
            // earlier never run after the callbacks below are cleared.
            mainHandler.removeCallbacksAndMessages(null);
            musicController = null;
            delay = 0;
            stopPending = false;
            filterPath = null;
            visualFilters = null;
            filterStrength = 1.0f;
            previewCallBack = null;
            // Going through setTextureCallBack also clears both texture flags and sends them to
            // the preview, which still exists at this point.
            setTextureCallBack(null, false);
            infoCallBack = null;
            callBack = null;
            if (cameraSource != null) {
                cameraSource.recycle();
                cameraSource = null;
            }
            if (recorderView != null) {
                // The view's own handler queue is emptied before release so nothing queued on it
                // runs against a released view.
                if (recorderView.getHandler() != null) {
                    recorderView.getHandler().removeCallbacksAndMessages(null);
                }
                recorderView.release();
                recorderView = null;
            }
            osdBuilder = null;
            if (parentView != null) {
                parentView.removeAllViews();
                parentView = null;
            }
        } catch (Exception e) {
        }
    }

    public boolean setFlashMode(int flashMode) {
        if (recorderView != null) {
            return recorderView.getCameraController().setFlashMode(flashMode);
        }
        return false;
    }

    public boolean setWhiteBalance(int whiteBalance) {
        if (recorderView != null) {
            return recorderView.getCameraController().setWhiteBalance(whiteBalance);
        }
        return false;
    }

    public boolean clearMusic() {
        return getMusicController().removeAll();
    }

    public boolean isPaused() {
        return recorderView != null && recorderView.isRecorderPaused();
    }

    public boolean setMicFactor(int factor) {
        // Clamped to 0 to 1000, so 1500 becomes 1000 and -5 becomes 0. The factor is stored even
        // when it returns false because nothing is attached.
        micFactor = Math.max(0, Math.min(factor, 1000));
        if (recorderView != null) {
            recorderView.applyMicFactor();
            return true;
        } else if (sourceType == 2 && cameraSource != null) {
            cameraSource.applyMicFactor();
            return true;
        }
        return false;
    }

    public int getMicFactor() {
        return micFactor;
    }

    /**
     * callBack is checked before posting and again inside the Runnable, because reset can null it
     * between the post and the main-thread run.
     */
    void notifyCameraEvent(final int event, final String data) {
        if (null != callBack && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onCamera(event, data);
                    }
                }
            });
        }
    }

    /**
     * Posts whatever callback is set; only a callback that also implements IRecorderCallBackShot
     * receives the shot result, and others get nothing.
     */
    void notifyScreenShot(final int error, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && callBack instanceof IRecorderCallBackShot)
                    ((IRecorderCallBackShot) callBack).onScreenShot(error, path);
            }
        });
    }

    /**
     * The begin callback is posted, but when error is 1 or more and a preview exists,
     * sendFrameDrawn runs at once on the caller's thread, before the posted callback. With no
     * callBack set, neither happens.
     */
    void notifyRecordStart(final int error, final String path) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null)
                        callBack.onRecordBegin(error, path);
                }
            });
            if (error >= 1 && recorderView != null) {
                recorderView.sendFrameDrawn();
            }
        }
    }

    /**
     * The end callback is posted; then a stop flagged during the recording is consumed.
     * stopPending is cleared before stopRecording is called, so if isRunning still reports true
     * the flag is simply set again rather than looping, and otherwise delay is zeroed and the
     * preview reset.
     */
    void notifyRecordEnd(final int error, final String path) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null)
                        callBack.onRecordEnd(error, path);
                }
            });
        }
        if (stopPending) {
            stopPending = false;
            stopRecording();
        }
    }

    void notifyRecordFailed(final int error, final String path) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null)
                        callBack.onRecordFailed(error, path);
                }
            });
        }
    }

    /**
     * Unlike notifyRecordStart, this calls onRecordBegin directly on the caller's thread without
     * posting.
     */
    void notifyRecordBegin(final int error, final String path) {
        if (callBack != null) {
            callBack.onRecordBegin(error, path);
        }
    }

    /**
     * Sent even with no callBack set, because mainHandler's Callback checks it only at delivery.
     */
    void notifyRecordStatus(final int what, final int arg) {
        mainHandler.obtainMessage(1, what, arg).sendToTarget();
    }

    /**
     * Runs on the caller's thread; the info callback is not moved to the main thread.
     */
    void notifyInfo(final int which, final int extra, final Object object) {
        if (infoCallBack != null) {
            infoCallBack.onInfo(which, extra, object);
        }
    }

    public boolean clearAEFragments(boolean freezeFrames) {
        if (recorderView != null) {
            return recorderView.clearAEFragments(freezeFrames);
        }
        return false;
    }

    /**
     * Seconds in, milliseconds stored, truncated: 1.5 gives 1500 and 0.0004 gives 0, which routes
     * to stopRecording. Any nonzero delay calls sendStartPreview on a current preview, and this is
     * returned for chaining.
     */
    public RecorderEngine setDelayTime(final float f) {
        delay = (long) (f * 1000f);
        if (delay == 0) {
            stopRecording();
        } else {
            if (recorderView != null) {
                recorderView.sendStartPreview();
            }
        }
        return this;
    }

    public boolean isFrontFacing() {
        if (recorderView != null) {
            return recorderView.isFrontFacing();
        }
        return false;
    }

    /**
     * The flag is only stored; with a preview, the music manager is bound to the preview's
     * recorder. startRecord calls this before each preview recording so that binding is refreshed.
     */
    public void setAudioEnabled(boolean b) {
        audioEnabled = b;
        if (recorderView != null) {
            getMusicController().setRecorder(recorderView.getRecorder());
        }
    }

    /**
     * A preview takes precedence; the custom source is muted only when no preview exists.
     */
    public void setMute(boolean b) {
        if (recorderView != null) {
            recorderView.setAudioMute(b);
        } else if (sourceType == 2 && cameraSource != null) {
            cameraSource.setMute(b);
        }
    }

    /**
     * 传入"none"时清除滤镜
     *
     * @param path 滤镜名称
     */
    @Deprecated
    public void setFilter(String path) {
        // Only the value none, in any letter case, has an effect: the preview's filter path is
        // cleared.
        if (recorderView != null) {
            if ("none".equalsIgnoreCase(path)) {
                recorderView.setFilterPath((String) null);
            }
        }
    }

    /**
     * 设置滤镜路径
     *
     * @param name 配置文件
     */
    @Deprecated
    public void setFilterPath(String name) {
        // Stored even without a preview so notifyPrepared can apply it later; null passes through
        // to the preview as null.
        filterPath = name;
        if (recorderView != null) {
            recorderView.setFilterPath(name);
        }
    }

    /**
     * 设置/自动设置视图方向
     *
     * @param rotatDegree 视角方向
     */
    public void setCameraOrientation(int rotatDegree) {
        if (recorderView != null) {
            recorderView.setRotation(rotatDegree);
        }
    }

    public int getCameraDirection() {
        if (recorderView != null) {
            return recorderView.getSensorOrientation();
        }
        return -1;
    }

    public int getRecorderFps() {
        if (recorderView != null && recorderView.isRecording() && recorderView.isRecorderPaused()) {
            return recorderView.getRecorderFps();
        }
        return -1;
    }

    /**
     * Whether to enable caf (camera auto focus)
     *
     * @param enable true为开启
     */
    public void setAutoFocusEnabled(boolean enable) {
        autoFocusEnabled = enable;
    }

    int getNoiseLevel() {
        return noiseLevel;
    }

    MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    IRecorderEncodeDataCallBack getEncodeCallBack() {
        return encodeCallBack;
    }

    public long getDelay() {
        return delay;
    }

    /**
     * Storage directories are created from path first, and an IllegalAccessException there returns
     * false before any native setup. The native loader and image reader setup are skipped in
     * strictMode or below their API levels, while the three native_init calls run on every
     * successful path. The result is that of the key check.
     */
    public boolean init(final Context context, final String key, final String secr, final String path, final String wk, boolean strictMode) {
        try {
            StorageDirs.initDirs(context, new File(path));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        // The application context outlives any Activity passed in, so the shared engine holds no
        // Activity.
        this.context = context.getApplicationContext();
        CoreUtils.init(this.context);
        CpuInfoReader.readCpuAllInfo();
        if (CoreUtils.hasJellyBean() && !strictMode) {
            NativeLibLoader.init(context, null);
        }
        if (CoreUtils.hasKitKat() && !strictMode) {
            ExImageReader.native_init();
        }
        RecorderPreviewUtil.native_init();
        Recorder.native_init();
        RecordMediaPlayer.native_init();
        return initAuth(key, secr, wk);
    }

    public void setOsdBuilder(final OSDBuilder builder) {
        osdBuilder = builder;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
        if (recorderView != null) {
            recorderView.updatePreviewSize();
        }
    }

    /**
     * Copies the client config, then caps the frame rate at 120 (240 becomes 120) and sets the
     * encoder resolution from the requested shape. Hardware encoding is forced off when the copied
     * key frame time is 0 and the device fails checkSupportAllKeyFrame; otherwise it stays on only
     * at Jelly Bean MR2 or later and when the client asked for it. A null config changes nothing.
     */
    public void applyConfig(RecorderConfig config) {
        if (config != null) {
            getConfig().applyChange(config);
            getConfig().setVideoFrameRate(Math.min(120, config.getVideoFrameRate()));
            applyVideoSize(config.getVideoWidth(), config.getVideoHeight());
            if (this.config.getKeyFrameTime() == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
                this.config.setEnableHW(false);
            } else {
                this.config.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && config.isEnableHW());
            }
        }
    }

    /**
     * Only the shape of the request is used, not its numbers: equal width and height give
     * 1280x960, and anything else gives 1280x720 on KitKat and later or 640x480 before. For
     * example, 720x720 gives 1280x960, and 1080x1920 on KitKat gives 1280x720.
     */
    private void applyVideoSize(final int videoWidth, final int videoHeight) {
        final VideoConfig config = getConfig().getVideoConfiguration();
        if (videoHeight == videoWidth) {
            config.setResolution(1280, 960);
        } else {
            if (CoreUtils.hasKitKat()) {
                config.setResolution(1280, 720);
            } else {
                config.setResolution(640, 480);
            }
        }
    }

    /**
     * Registering an encode callback turns hardware encoding off and immediately starts a
     * recording with the fixed path PATH_FUN_MIXAUDIO, an empty filter and speed 1.0. With no
     * source set up (type -1), that start does nothing.
     */
    public void setEncodeCallBack(
            IRecorderEncodeDataCallBack encodeCallBack) {
        getConfig().setEnableHW(false);
        this.encodeCallBack = encodeCallBack;
        startRecord("PATH_FUN_MIXAUDIO", "", 1.0);
    }

    /**
     * 开启录像
     *
     * @param path 视频路径
     */
    public void startRecord(final String path, String filter, double speed) {
        // Speed is clamped to 0.1 to 10, so 20 becomes 10 and 0 becomes 0.1.
        speed = Math.max(0.1, Math.min(10.0, speed));
        if (sourceType == 0 || (sourceType == 3 && recorderView != null)) {
            // For preview sources a null filter becomes an empty string. A RecorderException goes
            // both to the client through notifyRecordFailed and to ErrorReporter, while other
            // exceptions go only to ErrorReporter.
            try {
                if (filter == null) {
                    filter = "";
                }
                setAudioEnabled(audioEnabled);
                recorderView.startRecord2(path, filter, speed);
            } catch (RecorderException e) {
                notifyRecordFailed(e.getErrorCode(), e.getMessage());
                ErrorReporter.report(e);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } else if (sourceType == 2 && cameraSource != null) {
            // The custom source receives the filter as given, null included; a RecorderException
            // reaches the client only when a callback is set, and it is not sent to ErrorReporter.
            try {
                cameraSource.startRecord(path, filter, speed);
            } catch (RecorderException e) {
                if (callBack != null) {
                    notifyRecordFailed(e.getErrorCode(), e.getMessage());
                }
            }
        }
    }

    public void focusCenter() {
        if (recorderView != null) {
            recorderView.focusCenter();
        }
    }

    /**
     * 点击屏幕对焦
     */
    public void focusAt(int x, int y, AutoFocusCallback callback, boolean autoFocus) {
        if (recorderView != null) {
            recorderView.focusAt(false, x, y, callback, autoFocus);
        }
    }

    public boolean takePicture(boolean needWatermaker, String path,
                               String nowFilename, int width, int height, int quality, Callback callback) {
        // Refuses when both path and nowFilename are empty or a shot is already running; quality
        // is clamped to 20 to 100, so 10 becomes 20 and 150 becomes 100.
        if (recorderView != null) {
            if (TextUtils.isEmpty(path) && TextUtils.isEmpty(nowFilename)) {
                Log.e("RecorderCore",
                        "shotPicture: path is null && originalPath is null");
                return false;
            }
            if (recorderView.isShotInProgress()) {
                return false;
            }
            quality = Math.min(100, Math.max(20, quality));
            return recorderView.takeShot(needWatermaker, path, nowFilename,
                    width, height, quality, callback);
        }
        return false;
    }

    public boolean takeShot(boolean needWatermark,
                            ShotPictureCallBack shotCallBack) {
        // A shot already in progress is reported to the callback as failure -7 and returns false;
        // no preview or a null callback returns false with no callback at all.
        if (recorderView != null && shotCallBack != null) {
            if (recorderView.isShotInProgress()) {
                shotCallBack.onShotFailed(-7, "shooting...");
                return false;
            }
            recorderView.takeShotPicture(needWatermark, shotCallBack);
            return true;
        }
        return false;
    }

    /**
     * Filter path, filter strength and visual filters kept on the engine are pushed to the newly prepared
     * view before the client hears of it, so settings made before prepare take effect.
     * External-source callbacks also receive the SurfaceTexture, which is null from the
     * two-argument overload.
     */
    void notifyPrepared(final int source, final String path, final SurfaceTexture surfaceTexture) {
        // These pushes run on the caller's thread before the client callback is posted;
        // setFilterPath writes the field back to itself, so its only effect is reaching the
        // preview.
        setFilterPath(filterPath);
        setFilterStrength(filterStrength);
        setVisualFilters(visualFilters);
        if (callBack != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        // Ext-source callbacks get the three-argument onPrepared; all others get
                        // the two-argument form, and the SurfaceTexture is not passed to them.
                        if (callBack instanceof IRecorderExtSourceCallBack) {
                            ((IRecorderExtSourceCallBack) callBack)
                                    .onPrepared(source, path, surfaceTexture);
                        } else {
                            callBack.onPrepared(source, path);
                        }
                    }
                }
            });
        }
    }

    void notifyPrepared(final int source, final String path) {
        notifyPrepared(source, path, null);
    }

    public int encryptVideo(String path) {
        return Recorder.apiRDVideoEncypt(path);
    }

    public void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        previewCallBack = callBack;
    }

    public void setTextureCallBack(IRecorderTextureCallBack callBack, boolean hasExtra) {
        textureCallBack = callBack;
        setTextureFlags(callBack != null, hasExtra);
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener, boolean hasExtra) {
        extraDrawListener = listener;
        setTextureFlags(listener != null, hasExtra);
    }

    /**
     * Shared by setTextureCallBack and setExtraDrawListener, so the later call of the two sets
     * both flags; createRecorderView sends them again to each new preview.
     */
    private boolean previewTextureFlag;
    private boolean previewExtraFlag;

    /**
     * The flags are stored and sent to a current preview; with no preview, they wait for
     * createRecorderView.
     */
    private void setTextureFlags(boolean flag, boolean extra) {
        previewTextureFlag = flag;
        previewExtraFlag = extra;
        if (recorderView != null) {
            recorderView.setEffectFlags(flag, extra);
        }
    }

    public int getEncryptStatus(final String path) {
        return Recorder.apiIsRDEncyptVideo(path);
    }

    /**
     * 镜头缩放条调整
     *
     * @param range 缩放值
     */
    public boolean setZoom(float range) {
        if (recorderView != null) {
            return recorderView.getCameraController().setZoom(range);
        }
        return false;
    }

    public int getZoomValue() {
        if (recorderView != null) {
            // zoomRatio is cast to int, dropping the fraction: 2.7 reports 2.
            return (int) recorderView.getCameraController().zoomRatio;
        }
        return 0;
    }

    /**
     * 设置滤镜强度
     *
     * @param strength 滤镜强度
     */
    public void setFilterStrength(float strength) {
        // Clamped to 0 to 1: 1.4 becomes 1 and -0.2 becomes 0. The clamped value is stored for
        // notifyPrepared and also sent to the preview.
        filterStrength = Math.max(0, Math.min(strength, 1));
        if (recorderView != null) {
            recorderView.setFilterStrength(filterStrength);
        }
    }

    public float getFilterStrength() {
        return filterStrength;
    }

    /** The camera's flash mode (2 is the torch), 0 without a preview. */
    public int getFlashMode() {
        if (recorderView != null) {
            return recorderView.getCameraController().flashMode;
        }
        return 0;
    }

    /** The preview's current time on the recorder timeline (ms), 0 without a preview. */
    public long getCurrentTime() {
        if (recorderView != null && recorderView.getPreviewUtil() != null) {
            return recorderView.getPreviewUtil().getCurrentTime();
        }
        return 0;
    }

    private void createRecorderView(Context context, int[] size, boolean enable) {
        // Without the CAMERA permission no view is built, the client hears onPermissionFailed on
        // the caller's thread, and prepare then adds nothing to the parent. The flags are applied
        // again in both cases and reach the preview only if one was created.
        if (MiscUtils.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            if (callBack != null) {
                callBack.onPermissionFailed(-101, "Request permission android.permission.CAMERA");
            }
        } else {
            recorderView = new RecorderPreview(context, size, enable);
        }
        setTextureFlags(previewTextureFlag, previewExtraFlag);
    }

    /**
     * Any earlier preview is detached and released. The parent is then cleared, and a new preview
     * is sized from the parent's current width and height, which are 0 if the parent has not been
     * laid out yet. sourceType becomes 3 for IRecorderExtSourceCallBack clients and 0 otherwise,
     * even when no preview could be created.
     */
    public void prepare(ViewGroup parent, boolean enable, IRecorderCallBack callBack) {
        if (parent == null) {
            throw new NullPointerException("Invalid parent.");
        }
        this.callBack = callBack;
        if (recorderView != null) {
            if (parentView != null) {
                parentView.removeView(recorderView);
            }
            recorderView.release();
            recorderView = null;
        }
        parentView = parent;
        parent.removeAllViews();
        createRecorderView(parent.getContext(), new int[]{parentView.getWidth(), parentView.getHeight()}, enable);
        if (recorderView != null) {
            // -1 for both dimensions is MATCH_PARENT, so the preview fills the parent.
            parentView.addView(recorderView, new ViewGroup.LayoutParams(-1, -1));
        }
        if (callBack instanceof IRecorderExtSourceCallBack) {
            sourceType = 3;
        } else {
            sourceType = 0;
        }
    }

    public void setInfoCallBack(IRecorderInfoCallBack callBack) {
        infoCallBack = callBack;
    }

    public IRecorderSourceCustom createCameraSource(final Context context, final VirtualVideoView playerView, IRecorderCallBack callBack) {
        this.callBack = callBack;
        // A custom source is created only when no source is set or one of type 2 already is.
        // Otherwise a preview type is active, so notifyPrepared reports -202 to the client and
        // null is returned.
        if (sourceType == -1 || sourceType == 2) {
            sourceType = 2;
            cameraSource = new CameraSource(playerView);
        } else {
            notifyPrepared(-202, "Camera source prepared.");
            return null;
        }
        return cameraSource;
    }

    public boolean startWithView(final VirtualVideoView playerView, IRecorderCallBack callBack) {
        // True only when a view is given and createCameraSource returned a source.
        return playerView != null && createCameraSource(playerView.getContext(), playerView, callBack) != null;
    }

    public void setMusicFilter(MusicFilterType filter) {
        // Stored first, then synced into whichever of the preview or custom source exists, the
        // preview taking precedence.
        musicFilter = filter;
        if (recorderView != null) {
            recorderView.syncRecorderConfig();
        } else if (sourceType == 2 && cameraSource != null) {
            cameraSource.syncMusic();
        }
    }

    public boolean setNoiseLevel(int level) {
        // Stored regardless; returns true only when a preview or custom source was synced with the
        // new level.
        noiseLevel = level;
        if (recorderView != null) {
            recorderView.syncRecorderConfig();
            return true;
        } else if (sourceType == 2 && cameraSource != null) {
            cameraSource.syncMusic();
            return true;
        }
        return false;
    }

    /**
     * Maps a nonempty file or asset to a short numeric alias starting at 111: the first new path
     * gets 111 and the next 112, while a known path returns its stored alias without being opened
     * again. A missing file, an IO error or a stream whose available() is 0 yields null and no
     * alias, and the stream is closed in finally on every path.
     */
    public String resolvePath(final Context context, final String path) {
        InputStream is = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            // Known paths are looked up by their hashCode key in pathHashes.
            if (!TextUtils.isEmpty(pathHashes.get(path.hashCode()))) {
                return pathHashes.get(path.hashCode());
            }

            if (path.startsWith("asset://") && context != null) {
                String localPath = path;

                localPath = path.startsWith("asset:///") ? localPath
                        .replace("asset:///", "") : localPath
                        .replace("asset://", "");

                is = context.getAssets().open(localPath);
            } else {
                is = new FileInputStream(path);
            }
            // available() is the emptiness test, so only a stream reporting at least one byte gets
            // an alias; nextAlias advances only here.
            if (is.available() > 0) {
                String name = String.valueOf(nextAlias++);
                pathMap.put(name, path);
                pathHashes.put(path.hashCode(), name);
                return name;
            }
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The path must be among pathMap's values; its alias is found through the hash entry, and both
     * entries are removed. An empty or unknown path returns false.
     */
    public boolean removePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (pathMap.containsValue(path)) {
            String name = pathHashes.get(path.hashCode());
            pathMap.remove(name);
            if (name != null && !TextUtils.isEmpty(name)) {
                pathHashes.remove(path.hashCode());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清理所有临时缓冲路径
     */
    public boolean clearPaths() {
        // nextAlias also returns to 111, so aliases handed out after clearing start again from
        // 111.
        pathMap.clear();
        pathHashes.clear();
        nextAlias = 111;
        return true;
    }

    /**
     * Mutable pair of ints with value equality; hashCode is first times 32713 plus second, so (1,
     * 2) hashes to 32715.
     */
    public static class IntPair {
        public int first;
        public int second;

        public IntPair(final int first, final int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(final Object o) {
            if (o instanceof IntPair) {
                IntPair p = (IntPair) o;
                return p.first == first && p.second == second;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return first * 32713 + second;
        }
    }

    /**
     * pathMap holds alias to original path in insertion order. pathHashes holds path.hashCode() to
     * alias. clearPaths() empties both together. nextAlias is the next alias, so one freed by
     * removePath is not given again while a later one is in use.
     */
    private final LinkedHashMap<String, String> pathMap = new LinkedHashMap<>();
    private final SparseArray<String> pathHashes = new SparseArray<>();
    private int nextAlias = 111;

    public List<String> getPaths() {
        return null;
    }

    /**
     * 设置单个滤镜配置，并清除滤镜路径
     *
     * @param filter 滤镜配置
     */
    public void setVisualFilter(VisualFilterConfig filter) {
        // Clears the stored filterPath, so a later notifyPrepared pushes null rather than the old
        // path. The single config goes only to a current preview and is not stored, unlike
        // setVisualFilters.
        filterPath = null;
        if (recorderView != null) {
            recorderView.setFilterConfig(filter);
        }
    }

    /**
     * 设置允许视频库自带的滤镜
     *
     * @param filters List
     */
    public void setVisualFilters(List<VisualFilterConfig> filters) {
        // The list reference itself is stored and reapplied by notifyPrepared; reset clears it.
        visualFilters = filters;
        if (recorderView != null) {
            recorderView.setFilterConfigs(filters);
        }
    }

    private List<VisualFilterConfig> visualFilters;


    /**
     * 增加滤镜效果
     *
     * @param object 混合效果
     * @return 返回true表示设置成功
     */
    public boolean removeBlendEffect(final BlendEffectObject object) {
        if (recorderView != null) {
            return recorderView.removeBlendEffect(object);
        }
        return false;
    }

    /**
     * 获取BlendEffectCtrl
     */
    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject blend) {
        if (recorderView != null) {
            return recorderView.addBlendEffect(blend);
        }
        return null;
    }

    public boolean removeParticle(Particle e) {
        if (recorderView != null) {
            return recorderView.removeParticleEffect(e);
        }
        return false;
    }

    public RecorderParticleEffectCtrl addParticle(Particle particle) {
        if (recorderView != null) {
            return recorderView.addParticleEffect(particle);
        }
        return null;
    }

    public boolean removeFilterEffect(EffectInfo info) {
        if (recorderView != null) {
            return recorderView.removeFilterEffect(info);
        }
        return false;
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo info) {
        if (recorderView != null) {
            return recorderView.addFilterEffect(info, 0);
        }
        return null;
    }

    /**
     * Goes through getMusicController, so music added before prepare is held by the manager
     * created there.
     */
    public boolean addMusic(Music music) {
        return getMusicController().addMusic(music);
    }

    public boolean removeMusic(Music music) {
        return getMusicController().removeMusic(music);
    }

    public RecorderAEFragmentCtrl addAeFragment(AEFragmentInfo info,
                                                RecorderAEFragmentCtrl.Parameters parameters) {
        if (recorderView != null) {
            return recorderView.addAEFragment(info, parameters);
        }
        return null;
    }

    public boolean removeAeFragment(AEFragmentInfo info) {
        if (recorderView != null) {
            return recorderView.removeAEFragment(info);
        }
        return false;
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject mediaObject,
                                                  boolean addRender) {
        if (recorderView != null) {
            return recorderView
                    .addMediaObject(mediaObject, addRender);
        }
        return null;
    }

    public boolean removeMediaObject(MediaObject mediaObject) {
        if (recorderView != null) {
            return recorderView
                    .removeMediaObject(mediaObject);
        }
        return false;
    }

    public MediaObject getMediaObject() {
        if (recorderView != null) {
            return recorderView.getMediaObject();
        }
        return null;
    }

    public boolean setAutoExposureLock(boolean lock) {
        if (recorderView != null) {
            return recorderView.setAeLock(lock);
        }
        return false;
    }

    public boolean setExposure(int level) {
        // Stored in the config first; without a preview this returns true with the level kept only
        // in the config, and with a preview the result is the preview's.
        getConfig().setExposureCompensation(level);
        if (recorderView != null) {
            return recorderView.setExposureCompensation(level);
        }
        return true;
    }

    public int getExposureCompensation2() {
        // Returns the last level stored by setExposure, not a value read from the camera.
        return getConfig().getExposureCompensation();
    }

    public Range<Integer> getFpsRange() {
        // null until the preview reports that its recording has started.
        if (recorderView != null && recorderView.isRecordStarted()) {
            return recorderView.getFpsRange();
        }
        return null;
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        // The handler is not stored on the engine, so one set before prepare is not passed to the
        // preview.
        if (recorderView != null) {
            recorderView.setZoomHandler(zoomHandler);
        }
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        // Like the face adjustment setters below, only a current preview receives this; nothing is
        // kept for a later preview.
        if (recorderView != null) {
            recorderView.setSkinBeauty(skinBeauty);
        }
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        if (recorderView != null) {
            recorderView.setFaceAdjustment(faceAdjustment);
        }
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra) {
        if (recorderView != null) {
            recorderView.setFaceAdjustmentExtra(faceAdjustmentExtra);
        }
    }
}
