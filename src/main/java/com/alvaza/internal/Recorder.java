/*
 * Drives a native recording and streaming engine. It resolves the output path, starts, pauses,
 * resumes and stops transmission, and turns native error codes into messages. The static block
 * loads the native libraries before any native method can run. The constructor switches the native
 * side to debuggable mode, and cleanUp releases it. start stores the Context that initPath and
 * getFD need. start also sets the recording flag, which onPause checks, and onPause sets the
 * pausing flag that onContinue checks.
 */
package com.alvaza.internal;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.alvaza.models.MusicFilterType;

import java.io.FileNotFoundException;

public class Recorder {
    private static final String TAG = "Recorder";
    public final static int CALLBACK_MSG_WHAT_ERROR = 1;

    private final static int GLOBAL_MSG_OPEN_FILE = 1;

    /**
     * Selectors for the first argument of the native initialize call. This class passes 2 for
     * audio settings, 7 for debug mode and 8 for release.
     */
    private static final int PARAM_TYPE_SUPPORT_EXPAND_EFFECTS = 1;
    private static final int PARAM_TYPE_AUDIO_CONFIGURE = 2;

    private static final int PARAM_TYPE_VIDEO_CONFIGURE = 3;
    private static final int PARAM_TYPE_GL2_RENDER_INIT = 4;
    private static final int PARAM_TYPE_RECORD_ORIENTATION = 5;
    private static final int PARAM_TYPE_INIT_HWCODE = 6;
    private static final int PARAM_TYPE_INIT_DEBUGGABLE = 7;
    private static final int PARAM_TYPE_RELEASE_NATIVE = 8;
    private static final int PARAM_TYPE_APILIVETIMEOUT_NATIVE = 9;

    /**
     * Separator joining the fields of the descriptor string passed to the native start.
     */
    private final String SPLIT_LINE = "*";

    static {
        // Runs on class load, so the libraries are loaded before any instance calls a native
        // method.
        load();
    }

    /**
     * 媒体器支持的错误代码及描述
     */
    private static final KernelErrorInfo[] KERNAL_ERROR_INFO = new KernelErrorInfo[]{
            new KernelErrorInfo(2, -8, "录制失败！"),
            new KernelErrorInfo(3, -10,
                    "推送直播数据失败！"),
            new KernelErrorInfo(4, -11,
                    "打开视频编码器失败！"),
            new KernelErrorInfo(5, -12,
                    "打开音频编码器失败！"),
            new KernelErrorInfo(6, -13,
                    "打开视频解码器失败！"),
            new KernelErrorInfo(7, -14,
                    "打开音频编码器失败！"),
            new KernelErrorInfo(8, -15,
                    "视频编码失败！"),
            new KernelErrorInfo(9, -16,
                    "音频编码失败！"),
            new KernelErrorInfo(10, -17,
                    "视频解码失败！"),
            new KernelErrorInfo(11, -18,
                    "音频编码失败！"),
            new KernelErrorInfo(14, -19, "无效参数！"),
    };

    /**
     * 从错误代码中，获取错误的详细信息。 错误代码（< -65535 时取反）,错误所在行（取高16位），具体错误代码（取低16位）
     *
     * @param result 错误代码。
     * @return 错误详情。
     */
    private KernelErrorInfo getNativeErrorInfo(int result) {
        int errLine = 0;
        int errCode = 0;
        int nativeResult = result;
        if (nativeResult < -65535) {
            nativeResult = -nativeResult;
            errLine = nativeResult >> 16;
            errCode = nativeResult & 0xFFFF;
        }
        Log.e(TAG, "getNativeErrorInfo: " + errLine + " " + nativeResult + "--" + errCode);
        for (int i = 0; i < KERNAL_ERROR_INFO.length; i++) {
            // Matched on the first constructor value. The second value is logged as appResult.
            if (KERNAL_ERROR_INFO[i].errorNo == errCode) {
                Log.e(TAG, String.format("errorLine:%d,errorNo:%d,appResult:%d",
                        errLine, KERNAL_ERROR_INFO[i].errorNo, KERNAL_ERROR_INFO[i].appResult));
                return KERNAL_ERROR_INFO[i];
            }
        }
        // Fallback for codes not in the table. It carries an empty message and the decoded line.
        return new KernelErrorInfo(-errCode, -errCode, "", errLine);
    }

    /**
     * 初始化路径
     *
     * @param path 需要转换的路径
     * @return 转换后的路径
     */
    private String initPath(String path) {
        // Only paths starting with "content" or "file" are resolved and can set the callback flag.
        // Other paths pass through unchanged and leave the flag as it was. A null path throws
        // here, and start turns that into a RuntimeException.
        if (path.startsWith("content") || path.startsWith("file")) {
            String newPath = PathUtils2.resolvePath(m_context, path);
            try {
                // The FD callback passed to the native start is enabled only when
                // com.alvaza.AlvaZa is absent from the classpath.
                Class.forName("com.alvaza.AlvaZa");
                enableRegisterFDCallback = false;
            } catch (ClassNotFoundException e) {
                enableRegisterFDCallback = true;
            }
            path = newPath;
        }
        return path;
    }

    public Recorder() {
        // Passes {1} as the debuggable setting as soon as an instance is created.
        initialize(PARAM_TYPE_INIT_DEBUGGABLE, new int[]{1});
    }

    public void cleanUp() {
        initialize(PARAM_TYPE_RELEASE_NATIVE, null);
    }

    public static void load() {
        // The libraries are loaded in this fixed order.
        System.loadLibrary("VEBase");

        System.loadLibrary("AlvaZa");
        System.loadLibrary("AudioRecorder");
    }

    /**
     * 设置推送的参数
     *
     * @param field 推送文件地址
     * @return 返回处理结果
     */
    private native int startStreamTransmission(String field, long duration,
                                               int nsLevel, boolean enableRegisterFDCallback);

    /**
     * 推拉流暂停
     */
    private native int pauseStreamTransmission(Object data);

    /**
     * 推拉流恢复
     */
    private native int continueStreamTransmission(Object data);

    /**
     * 推拉流停止
     *
     * @return 推拉流停止结果
     */
    private native int stopStreamTransmission(boolean isRemoveTmpFile);

    private native int initialize(int type, int[] data);

    public native int audioMixEncodeAndTransmit(short[] data, int size, int isEnd, double fVolume, int frequency, int channels);

    public native int audioEncodeAndTransmit(short[] data, int size);

    private native void setMainFactor(double f);

    private native void setMusicFilterType(int filterType);

    public native int getRecordPushTime();

    public boolean isRecording() {
        synchronized (this) {
            return m_bRecording;
        }
    }

    void setRecording(boolean m_bRecording) {
        synchronized (this) {
            this.m_bRecording = m_bRecording;
        }
    }

    /**
     * Mode follows the flag bits. For flag 2 or 3, (flag & 2) == 2 gives "rw". For flag 1 it gives
     * "w", and 0 gives "r". The descriptor is detached, so the caller owns the raw fd. The method
     * returns -1 when the file can't be opened. It needs m_context to be set by start first.
     */
    public int getFD(String outputPath, int flag) {
        Uri uri = null;
        try {
            uri = PathUtils2.toUri(outputPath);
            String mode;
            if ((flag & O_RDWR) == O_RDWR) {
                mode = "rw";
            } else if ((flag & O_WRONLY) == O_WRONLY) {
                mode = "w";
            } else {
                mode = "r";
            }
            ParcelFileDescriptor fd = m_context.getContentResolver().openFileDescriptor(uri, mode);

            if (fd != null)
                return fd.detachFd();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 设置音频编码配置
     *
     * @param audioEncodeConfig 音频配置
     */
    public void setAudioConfiguration(AudioEncodeConfig audioEncodeConfig) {
        // A null config is ignored. A non-zero native result is only logged, not thrown.
        if (null == audioEncodeConfig) {
            return;
        }
        if (initialize(PARAM_TYPE_AUDIO_CONFIGURE,
                audioEncodeConfig.getValues()) != 0)
            Log.e(TAG, "配置了无效音频参数！");
    }


    /**
     * These values match the POSIX open access modes O_RDONLY, O_WRONLY and O_RDWR, which getFD
     * tests for.
     */
    private static final int O_RDONLY = 0;
    private static final int O_WRONLY = 1;
    private static final int O_RDWR = 2;
    private long m_nNativeHandle;
    private Context m_context;
    private boolean m_bRecording;
    private MusicFilterType mFilterType;
    /**
     * -1 unless setNsLevel is called. It is read only when start passes it to the native call, so
     * it must be set before start.
     */
    private int nsLevel = -1;
    private boolean enableRegisterFDCallback = false;

    public void setMusicFilter(MusicFilterType filterType) {
        // Kept so start can apply the filter again after transmission begins, as well as applying
        // it now.
        this.mFilterType = filterType;
        setMusicFilterImp(filterType);
    }

    public void setFactor(double factor) {
        setMainFactor(factor);
    }

    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    private void setMusicFilterImp(MusicFilterType filterType) {
        if (filterType == null) {
            // A null filter falls back to MUSIC_FILTER_NORMAL. The enum ordinal is sent to native
            // code, so reordering the enum changes the codes.
            filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        setMusicFilterType(filterType.ordinal());
    }

    private int m_nRecorderSourceType = 0;

    public void start(final Context context, String field) throws RuntimeException {
        // The context must be stored before initPath, which resolves content and file paths with
        // it.
        m_context = context;
        isPausing = false;
        String startError = null;
        try {
            field = initPath(field);
            int result = startStreamTransmission(
                    String.format("%d" + SPLIT_LINE + "%s" + SPLIT_LINE + "%s" + SPLIT_LINE + "%d", m_nRecorderSourceType, null, field, 0),
                    0L, nsLevel, enableRegisterFDCallback);
            if (0 != result) {
                String errInfo = null;
                KernelErrorInfo errorInfo = getNativeErrorInfo(result);
                if (null != errorInfo) {
                    errInfo = errorInfo.message;
                    Log.e(TAG, "onStartRecord: " + errorInfo.appResult + " >" + errorInfo);
                } else
                    Log.e(TAG, "StartRecord failed ! result: " + result);
                setRecording(false);
                startError = errInfo;
                // This throw is caught by the catch below, which rethrows using startError when it
                // is non-empty. The fallback entry's empty message produces the generic text
                // instead.
                throw new RuntimeException(errInfo);
            }
            //录制时需要设置的
            setMusicFilterImp(mFilterType);
            setRecording(true);
        } catch (Exception e) {
            Log.e(TAG, "start: " + e);
            setRecording(false);
            // Any failure, including a bad path, ends with the recording flag false and a
            // RuntimeException that does not carry the original cause.
            throw new RuntimeException(startError != null && !startError.isEmpty()
                    ? startError : "StartRecord failed !");
        }
    }

    /**
     * Passed to the native stop as isRemoveTmpFile. No method in this class changes it from true.
     */
    private boolean stopNow = true;

    public void stop() {
        // Calls the native stop whatever the recording state, then marks the recorder as not
        // recording.
        stopStreamTransmission(stopNow);
        setRecording(false);
    }


    private boolean isPausing = false;

    boolean isPausing() {
        synchronized (this) {
            return isPausing;
        }
    }

    int onPause() {
        // Pausing needs an active recording. The pausing flag is set before the native call,
        // whatever that call returns, and -1 is returned when not recording.
        if (isRecording()) {
            isPausing = true;
            return pauseStreamTransmission(null);
        }
        return -1;
    }

    int onContinue() {
        // Resumes only after onPause set the pausing flag. It clears the flag first and returns -1
        // if not paused.
        if (isPausing()) {
            isPausing = false;
            return continueStreamTransmission(null);
        }
        return -1;
    }
}
