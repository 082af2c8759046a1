/*
 * Drives a native screen-recording and live-streaming engine from one worker HandlerThread, so
 * that start, per-frame encoding and stop all run in order on the same thread. Callers configure
 * the recorder with setSource, setRecordType and the config setters, then call startRecord. That
 * posts a command string to the worker, where startStream calls the native start and reports
 * through RecordCallback. submitFrame posts texture frames with their timestamps split across two
 * ints, and encodeFrame encodes each one; a failing result stops the recording. requestStop posts
 * the stop, and native return codes are mapped through findErrorInfo before they reach the
 * callback and callbackHandler.
 */
package com.welnelin.screen;

import app.media.AudioConfig2;
import app.media.ClipDataListener;
import app.media.MediaPathUtils;
import app.media.VideoConfiguration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.welnelin.api.MusicFilterType;
import com.welnelin.utils.RecorderStateException;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
class Recorder implements Handler.Callback {
    private static final String TAG = "Recorder";
    //录屏线程
    private HandlerThread workerThread;
    /**
     * 录屏工作线程
     */
    private Handler workHandler;
    /**
     * Receives result messages from postResult with what 1, arg1 the record type and arg2 the app
     * result code.
     */
    private Handler callbackHandler;
    private Context context;
    /**
     * Joins the four fields of the start command built in startRecordNoCheck.
     */
    private final String separator = "*";
    private int recorderId = 0;
    //1: 直播, 2: 本地录制
    private int recordType = 2;
    /**
     * Must be set through setSource before startRecord, because startRecordNoCheck calls
     * startsWith on it directly.
     */
    private String localPath = null;
    private int bitrate = 3500; //码率
    /**
     * Passed to the native start call; setColorFormat accepts only 17 or -1.
     */
    private int colorFormat = 17;
    /**
     * Passed unchanged to the native start call; -1 is used until setOrientation is called.
     */
    private int orientation = -1;
    private ClipDataListener splitListener;
    /**
     * The first entry is the path from setSource, and each clip path handed out by
     * getSplitVideoPath is added after it.
     */
    private List<String> outputPaths = new ArrayList<>();
    /**
     * Read only through getMaxDurationMicros, which clamps it to the range 0 to 30 seconds.
     */
    private int maxDurationSeconds = 0;
    /**
     * Set in startRecordNoCheck for content and file URIs, and passed to the native start call.
     */
    private boolean alvazaMissing = false;
    private boolean muteAudio = false;
    private boolean mixAudio = true;

    /**
     * Guarded by the instance lock, because caller threads read it while the worker thread sets it
     * in startStream and stopRecord.
     */
    private boolean recording;
    private boolean paused = false;
    /**
     * Set under the lock when a start is posted and cleared by startStream on the worker, so a
     * second start during that window throws instead of queueing.
     */
    private boolean starting;
    /**
     * Set by requestStop and cleared by stopRecord, so duplicate stop requests are refused until
     * the pending stop has run.
     */
    private boolean stopping;
    /**
     * Written under the lock by setTextureId and read by encodeFrame on the worker thread.
     */
    private int textureId;
    private int frameCount = 0;

    /**
     * Drawn into each frame by encodeFrame; stopRecord recycles it, so setOsdImage must be called
     * again before the next recording.
     */
    private Bitmap osdBitmap;
    private RectF osdRect;

    private RecordCallback callback;
    private long m_nNativeHandle;

    //native错误码与应用错误码对照表
    private static final ErrorInfo[] ERROR_CODES = new ErrorInfo[]{
            new ErrorInfo(2, -8, "录制失败！"),
            new ErrorInfo(3, -10, "推送直播数据失败！"),
            new ErrorInfo(4, -11, "打开视频编码器失败！"),
            new ErrorInfo(5, -12, "打开音频编码器失败！"),
            new ErrorInfo(6, -13, "打开视频解码器失败！"),
            new ErrorInfo(7, -14, "打开音频编码器失败！"),
            new ErrorInfo(8, -15, "视频编码失败！"),
            new ErrorInfo(9, -16, "音频编码失败！"),
            new ErrorInfo(10, -17, "视频解码失败！"),
            new ErrorInfo(11, -18, "音频编码失败！"),
            new ErrorInfo(14, -19, "无效参数！"),
    };

    /**
     * Runs the native initialize call first, then starts a worker thread whose name includes
     * recorderId. The handler is bound to that thread's looper with this class as its callback, so
     * every posted message runs in handleMessage on the worker.
     */
    public Recorder(Context context, int recorderId, Handler callbackHandler) {
        LogUtil.i(TAG, "Recorder: " + Thread.currentThread().getName());
        this.context = context;
        this.recorderId = recorderId;
        this.callbackHandler = callbackHandler;
        initialize(7, new int[]{1});
        workerThread = new HandlerThread("ScreenRecorderThread" + this.recorderId);
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper(), this);
    }

    private void onTexturePrepared(int textureId) {
        if (callback != null) {
            callback.onTextureReady(textureId);
        }
    }

    void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    public boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }

    /**
     * Posts a tick message only while recording; the worker then calls onTick on the callback.
     */
    void requestFrame() {
        synchronized (this) {
            if (recording && workHandler != null) {
                workHandler.sendEmptyMessage(10);
            }
        }
    }

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    public void setAudioOptions(boolean muteAudio, boolean mixAudio) {
        this.muteAudio = muteAudio;
        this.mixAudio = mixAudio;
    }

    /**
     * Forwards encoded bytes to the clip listener; without a listener the data is dropped.
     */
    public void writeFile(byte[] array, int length) {
        if (splitListener != null) {
            splitListener.onGetData(array, length);
        }
    }

    /**
     * Mode bit 2 is checked before bit 1, so mode 3 opens "rw", mode 1 opens "w", and anything
     * else opens "r". detachFd hands the raw descriptor to the caller, which then owns and must
     * close it. Returns -1 when the file is not found or no descriptor comes back.
     */
    public int getFD(String path, int mode) {
        try {
            Uri uri = MediaPathUtils.toUri(path);
            String modeStr = null;
            if ((mode & 2) == 2) {
                modeStr = "rw";
            } else if ((mode & 1) == 1) {
                modeStr = "w";
            } else {
                modeStr = "r";
            }
            ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, modeStr);
            if (fileDescriptor != null) {
                return fileDescriptor.detachFd();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stores the listener's raw clip path in outputPaths but returns it with a file name appended.
     * Returns null when no listener is set.
     */
    public String getSplitVideoPath() {
        String savePath = null;
        if (splitListener != null) {
            savePath = splitListener.getClipPath();
            outputPaths.add(savePath);
            savePath = MediaPathUtils.appendFileName(context, savePath);
        }
        return savePath;
    }

    public void onGetNotifyStatus(int nNotifyStatus) {
        LogUtil.i(TAG, "onGetNotifyStatus: " + nNotifyStatus);
    }

    private boolean isLive() {
        return recordType == 1;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            if (workHandler == null) {
                return true;
            }
            switch (message.what) {
                case 4:
                case 7:
                    encodeFrame(message);
                    break;
                case 5:
                    startStream(String.valueOf(message.obj));
                    break;
                case 6:
                    stopRecord(message.arg1 == 1, message.arg2 == 1);
                    break;
                // Result 1 never counts as an error, so this only re-posts itself every 500 ms
                // while recording; removing it first keeps at most one pending copy.
                case 9:
                    handleEncodeResult(1);
                    workHandler.removeMessages(9);
                    if (isRecording()) {
                        Message msg = workHandler.obtainMessage(9);
                        workHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case 10:
                    if (callback != null) {
                        callback.onTick();
                    }
                    break;
                default:
                    Log.e(TAG, "handleMessage: " + message.what);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private int applyDuration() {
        return initialize(9, new int[]{getMaxDurationMicros()});
    }

    private ErrorInfo findErrorInfo(int nRetCode) {
        int errorLine = 0;
        int errorNo = 0;
        if (nRetCode < -65535) {
            nRetCode = -nRetCode;
            errorLine = nRetCode >> 16;
            errorNo = nRetCode & 0xFFFF;
        }
        int appResult = 0;
        Log.e(TAG, "getNativeErrorInfo: " + errorLine + " " + nRetCode + "--" + errorNo);
        for (int i = 0; i < ERROR_CODES.length; i++) {
            if (ERROR_CODES[i].errorNo == errorNo) {
                Log.e(TAG, String.format("errorLine:%d,errorNo:%d,appResult:%d", errorLine,
                        ERROR_CODES[i].errorNo, ERROR_CODES[i].appResult));
                return ERROR_CODES[i];
            }
        }
        String appMsg = "";
        return new ErrorInfo(appResult = -errorNo, appResult, appMsg, errorLine);
    }

    /**
     * Results above zero count as success and are ignored. Zero or below stops the recording
     * directly on this worker thread, posts the code to callbackHandler and then reports
     * onRecordError.
     */
    private void handleEncodeResult(int nEncodeResultOrNotifyStaus) {
        if (nEncodeResultOrNotifyStaus <= 0) {
            Log.e(TAG, "handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus :" + nEncodeResultOrNotifyStaus);
            int appResult = nEncodeResultOrNotifyStaus;
            String kei = "";
            ErrorInfo errorInfo = findErrorInfo(nEncodeResultOrNotifyStaus);
            if (errorInfo != null) {
                kei = errorInfo.message;
                appResult = errorInfo.appResult;
                Log.e(TAG, "handleVideoEncodeOrNotify->" + errorInfo);
            } else {
                if (recordType == 1) {
                    appResult = -10;
                    kei = "推送直播数据失败！";
                } else if (recordType == 2) {
                    appResult = -1;
                    kei = "本地录制失败！";
                }

                Log.e(TAG, "handleVideoEncodeOrNotify-live " + appResult + "---kei" + kei);
            }

            // A code of 0 or above -65536 has errorNo 0, so its fallback appResult is 0; it is
            // forced to -1 so that no failure is reported as a zero result.
            if (appResult == 0) {
                Log.e(TAG, "recorder.handleVideoEncodeOrNotify->" + appResult + "--" + kei);
                appResult = -1;
            }
            Log.e(TAG, "handleVideoEncodeOrNotify: " + appResult + " >" + kei);
            stopRecord(false, false);
            postResult(appResult);
            if (callback != null) {
                callback.onRecordError(isLive(), appResult, kei);
            }
        }
    }


    /**
     * Frames are dropped while not recording or paused, and only message 7 carries a frame to
     * encode.
     */
    private void encodeFrame(Message msg) {
        if (!isRecording()) {
            return;
        }
        if (isPaused()) {
            return;
        }
        int mEncodeResult = 0;
        if (msg.what == 7) {
            // The overlay is drawn only when the bitmap is alive and the rectangle has an area,
            // and it is drawn before each frame is encoded.
            if (osdBitmap != null && !osdBitmap.isRecycled() && osdRect != null && !osdRect.isEmpty()) {
                updateOSD(osdBitmap, osdRect.left, osdRect.top, osdRect.right, osdRect.bottom);
            }
            // The low half is masked so its sign does not spread into the high bits. For example,
            // duration 0x180000000 arrives as arg1 1 and arg2 -2147483648; without the mask, the
            // OR would set all upper 32 bits and the result would be negative.
            long timeUs = (long) msg.arg1 << 32 | ((long) msg.arg2) & 0xffffffffL;
            FrameTransform frameTransform = (FrameTransform) msg.obj;
            mEncodeResult = videoTextureEncodeAndTransmit(textureId, timeUs,
                    frameTransform.matrix);
        }
        handleEncodeResult(mEncodeResult);
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Throws InvalidParameterException for any value other than 17 or -1, leaving the stored
     * format unchanged.
     */
    void setColorFormat(int format) {
        if (format != 17 && format != -1) {
            throw new InvalidParameterException("颜色空间不支持");
        }
        this.colorFormat = format;
    }

    void setShowRect(RectF rectF, int fillMode) {
        setShowRectF(rectF.left, rectF.top, rectF.right, rectF.bottom, fillMode);
    }

    void setClipRect(RectF rectF) {
        setClipRectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    void setTextureId(int textureId) {
        synchronized (this) {
            this.textureId = textureId;
        }
    }

    /**
     * Removing pending frame messages first keeps only the newest frame queued, so a slow encoder
     * skips stale frames instead of building a backlog.
     */
    void submitFrame(long duration, float[] matrix) {
        synchronized (this) {
            if (recording && workHandler != null) {
                workHandler.removeMessages(7);
                FrameTransform frameTransform = new FrameTransform(matrix);
                //时间戳拆成两个int传递
                workHandler.obtainMessage(7, (int) (duration >> 32),
                        (int) duration, frameTransform).sendToTarget();
            }
        }
    }

    void cancelTick() {
        workHandler.removeMessages(10);
    }

    /**
     * Removes pending message 4 and sets paused, so encodeFrame drops frames until resume. Returns
     * -1 without calling native when not recording.
     */
    int pauseRecord() {
        if (isRecording()) {
            workHandler.removeMessages(4);
            synchronized (this) {
                paused = true;
            }
            return pauseStreamTransmission(null);
        }
        return -1;
    }

    /*
    录屏恢复
     */
    int resumeRecord() {
        // Returns -1 when not paused; otherwise it clears the flag before the native resume call
        // so that frames are accepted again.
        if (isPaused()) {
            synchronized (this) {
                paused = false;
            }
            return continueStreamTransmission(null);
        }
        return -1;
    }

    /**
     * Resets outputPaths so that it holds only this path, dropping the clip paths from any earlier
     * recording.
     */
    void setSource(String localPath, int bitrate, ClipDataListener listener) {
        splitListener = listener;
        this.bitrate = bitrate;
        this.localPath = localPath;
        outputPaths.clear();
        outputPaths.add(this.localPath);
    }

    void setQuality(int quality) {
        initialize(5, new int[]{quality});
    }

    void applyVideoConfig(VideoConfiguration config) {
        if (config == null) {
            return;
        }
        // A nonzero native result is only logged; the recorder keeps going with whatever values
        // the engine accepted.
        int res = initialize(3, config.getValues());
        if (res != 0) {
            LogUtil.e(TAG, "配置了无效视频参数！");
        }
    }

    void applyAudioConfig(AudioConfig2 config) {
        if (config == null) {
            return;
        }
        int res = initialize(2, config.getValues());
        if (res != 0) {
            LogUtil.e(TAG, "配置了无效音频参数！");
        }
    }

    /**
     * A missing file clears the overlay. BitmapFactory.decodeFile returns null when it cannot
     * decode, which encodeFrame treats as no overlay.
     */
    public void setOsdImage(String path, RectF rectF) {
        if (FileUtils.isExist(path)) {
            try {
                osdBitmap = BitmapFactory.decodeFile(path);
                osdRect = rectF;
            } catch (Exception e) {
                e.printStackTrace();
                osdBitmap = null;
                osdRect = null;
            }
        } else {
            osdBitmap = null;
            osdRect = null;
        }
    }

    /**
     * A null filter means the normal filter. Native receives the enum ordinal, so reordering
     * MusicFilterType changes the values it sees.
     */
    public void setMusicFilter(MusicFilterType musicFilterType, int duration) {
        if (musicFilterType == null) {
            musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        setMusicFilterType(musicFilterType.ordinal(), duration);
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Runs on the worker. The duration limit is applied before the native start, and an exception
     * counts as result -1 with its message kept for the log. Native 0 means success, which sets
     * recording and becomes 1 for onRecordStarted; any other value is mapped and reported through
     * onRecordError. starting is cleared last on every path.
     */
    private void startStream(String command) {
        String bindInfo = "";
        int startReuslt = 0;
        frameCount = 0;
        try {
            applyDuration();
            startReuslt = startStreamTransmission(command, getColorFormat(), 0, 0, 4, null, bitrate, orientation, alvazaMissing, muteAudio, mixAudio);
        } catch (Exception e) {
            e.printStackTrace();
            bindInfo = e.getMessage();
            startReuslt = -1;
        }
        if (startReuslt != 0) {
            ErrorInfo errorInfo = findErrorInfo(startReuslt);
            if (errorInfo != null) {
                Log.e(TAG, "onStartRecord: " + startReuslt + " >" + errorInfo);
                // A mapped appResult of 0 would look like success, so it is replaced with -1.
                startReuslt = errorInfo.appResult != 0 ? errorInfo.appResult : -1;
            } else if (recordType == 1) {
                Log.e(TAG, "onStartRecord failed-8 >>" + bindInfo);
                startReuslt = -8;
            } else {
                Log.e(TAG, "onStartRecord failed" + startReuslt + ">" + bindInfo);
            }
        } else {
            setRecording(true);
            startReuslt = 1;
        }
        if (startReuslt == 1) {
            if (callback != null) {
                callback.onRecordStarted();
            }
        } else {
            if (callback != null) {
                callback.onRecordError(isLive(), startReuslt, "录制失败！");
            }
        }
        synchronized (this) {
            starting = false;
        }
    }

    private void postResult(int result) {
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(1, recordType, result).sendToTarget();
        }
    }

    /**
     * <p>
     * 开始录制
     */
    public void startRecord() throws RecorderStateException {
        // The lock is re-entrant, so the nested synchronized calls in isRecording and
        // startRecordNoCheck do not block here.
        synchronized (this) {
            if (isRecording()) {
                throw new RecorderStateException(-4, "录制进行中...");
            }

            startRecordNoCheck();
        }
    }


    private void startRecordNoCheck() throws RecorderStateException {
        synchronized (this) {
            LogUtil.i(TAG, "startRecord: " + recordType + " m_strLocalFilePathOUri:" + localPath);
            String path = localPath;
            // Only content and file URIs get a file name appended and a check for AlvaZa. For
            // plain paths, alvazaMissing keeps its previous value. localPath must be set before
            // starting.
            if (path.startsWith("content") || path.startsWith("file")) {
                path = MediaPathUtils.appendFileName(context, path);
                try {
                    Class.forName("com.alvaza.AlvaZa");
                    alvazaMissing = false;
                } catch (ClassNotFoundException e) {
                    alvazaMissing = true;
                }
            }
            if (recordType == 2) {

                if (starting) {
                    throw new RecorderStateException(-4, "本地录制正在准备...");
                }
                String command = String.format("%d" + separator + "%s" + separator + "%s" + separator + "%d", recorderId, null, path, 0);
                starting = true;
                // Dropping any queued start message means at most one start command is pending.
                workHandler.removeMessages(5);
                workHandler.obtainMessage(5, command).sendToTarget();
            } else if (recordType == 1) {
                if (starting) {
                    throw new RecorderStateException(-4, "直播正在准备...");
                }
                String command = String.format("%d" + separator + "%s" + separator + "%s" + separator + "%d", recorderId, null, path, 1000);
                starting = true;
                workHandler.removeMessages(5);
                workHandler.obtainMessage(5, command).sendToTarget();
            } else {
                throw new RecorderStateException(-1, "Start record  failed,wrong recording type!");
            }
        }
    }

    /**
     * Runs on the worker, either from message 6 or from handleEncodeResult. When not recording, it
     * only clears stopping, so a later requestStop is accepted.
     */
    private void stopRecord(boolean immediateComplete, boolean deleteBrokenFile) {
        Log.i(TAG, "onStopRecord: " + immediateComplete + " >" + deleteBrokenFile + " >" + recording);
        synchronized (this) {
            if (!recording) {
                stopping = false;
                return;
            }
        }
        workHandler.removeMessages(7);
        workHandler.removeMessages(4);
        String kei = "";
        int code = stopStreamTransmission(null, deleteBrokenFile);
        setRecording(false);
        // Only a normal stop maps the native code: 0 becomes 1, and other codes go through
        // findErrorInfo. The resulting code and message are logged, not posted, and an immediate
        // stop calls onRecordStopped instead.
        if (!immediateComplete) {
            if (code != 0) {
                ErrorInfo errorInfo = findErrorInfo(code);
                Log.e(TAG, "onStopRecord: " + code + " >" + errorInfo);
                if (errorInfo != null) {
                    kei = errorInfo.message;
                    code = errorInfo.appResult;
                } else {
                    code = -1;
                }
            } else {
                code = 1;
            }
        }
        LogUtil.i(TAG, "onStopRecord: > " + immediateComplete + " >" + code + " >" + kei);
        synchronized (this) {
            stopping = false;
            paused = false;
        }
        if (immediateComplete && callback != null) {
            callback.onRecordStopped();
        }
        if (osdBitmap != null) {
            if (!osdBitmap.isRecycled()) {
                osdBitmap.recycle();
            }
            osdBitmap = null;
            osdRect = null;
        }
    }

    /**
     * Returns false while a stop is already pending. Earlier queued stop and status-check messages
     * are removed, and the two flags travel as arg1 and arg2. Without a worker handler,
     * onRecordStopped is called directly on the caller's thread.
     */
    boolean requestStop(boolean immediateComplete, boolean deleteBrokenFile) {
        synchronized (this) {
            if (stopping) {
                return false;
            }
            this.stopping = true;
            if (workHandler != null) {
                workHandler.removeMessages(9);
                workHandler.removeMessages(6);
                workHandler.obtainMessage(6, immediateComplete ? 1 : 0, deleteBrokenFile ? 1 : 0).sendToTarget();
            } else {
                if (callback != null) {
                    callback.onRecordStopped();
                }
            }
        }
        return true;
    }

    /**
     * Clamps the stored seconds to 0 to 30 and converts them to microseconds. For example, 45
     * gives 30000000 and -5 gives 0. The largest result, 30000000, fits in an int.
     */
    int getMaxDurationMicros() {
        return Math.min(30, Math.max(maxDurationSeconds, 0)) * 1000 * 1000;
    }

    /**
     * Returns the live list itself, so later setSource and getSplitVideoPath calls change what the
     * caller holds.
     */
    public List<String> getOutputPaths() {
        return outputPaths;
    }

    int getColorFormat() {
        return colorFormat;
    }

    private native int setCountdownTime(long time);

    private native int initialize(int type, int[] params);

    private native void setShowRectF(float left, float top, float right, float bottom, int mode);

    private native void setClipRectF(float left, float top, float right, float bottom);

    private native int startStreamTransmission(String parameters, int colorFormat, long metaData, long textureNV21, int recordType, Object syncModeControl, long bitrate, int orientation, boolean alvazaMissing, boolean muteAudio, boolean mixAudio);

    private native int videoTextureEncodeAndTransmit(int textureId, long timestampNs, float[] matrix);

    private native void setMusicFilterType(int type, int duration);

    private native int stopStreamTransmission(Object object, boolean forceStop);

    private native int getRecordFps();

    private native void setMixAudioFactor(double audioFactor);

    public native int setVolumeFactor(float volumeFactor);

    public native int updateOSD(Bitmap bitmap, float left, float top, float right, float bottom);

    public native int setAudioMute(boolean mute);

    public native void enableMixAudio(boolean mixAudio);

    public native int pauseStreamTransmission(Object object);

    public native int getRecordPushTime();

    public native int audioMixEncodeAndTransmit(short[] audioPCMShorts, int readShortsCount, int offsetShort, float volumeFactor, int isEcho, int times);

    public native int getRecordUploadedTime();

    public native int continueStreamTransmission(Object object);

    public native int audioEncodeAndTransmit(short[] audioPCMShorts, int readShortsCount);

    interface RecordCallback {
        void onTextureReady(int textureId);

        void onTick();

        void onRecordError(boolean isLive, int nRetCode, String description);

        void onRecordStarted();

        void onRecordStopped();
    }

    /**
     * Carries the frame's transform matrix from submitFrame to encodeFrame as the message object;
     * the array is stored by reference.
     */
    private static class FrameTransform {
        float[] matrix;

        FrameTransform(float[] matrix) {
            this.matrix = matrix;
        }
    }
}
