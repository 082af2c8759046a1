/*
 * Wraps a ScreenRecorder behind license checks and forwards pause, resume, stop, volume, mute,
 * filter and audio-source changes to it; these do nothing or return false while no recorder
 * exists. start either reports a failure or lets startCapture create or reuse the recorder. The
 * recorder's callbacks are posted as messages to a Handler, which then calls the StateListener
 * given to start. The Handler uses the no-argument constructor, so a CaptureManager must be built
 * on a thread with a Looper, and listener calls arrive on that thread.
 */
package com.welnelin.api;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welnelin.screen.RecordListener;
import com.welnelin.screen.ScreenRecorder;
import com.welnelin.utils.NativeUtil;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 录屏管理类，可进行录屏相关操作
 */
public class CaptureManager {
    public static final String SR_AUTH_BUNDLE = "sr_auth_bundle";
    public static final String TAG = "CaptureManager";
    private ScreenRecorder recorder;
    private Context context;
    /**
     * Message codes: -11 is a failure with the error code in arg1 and the text in obj, 8 means
     * recording began, 10 carries a status in arg1, and -9 is a push failure.
     */
    private ListenerHandler listenerHandler = new ListenerHandler();
    private StateListener stateListener;

    public CaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Check app key check.<br>
     * 检测key
     *
     * @param context the context
     * @return the boolean 是否通过检测
     */
    public static boolean checkAppKey(Context context) {

        // State 0 passes, and 1 (expired) or -1 (not available) fail with a log; any other state
        // is also treated as passing.
        int state = AlvaZaAuth.enableScreenBase();
        if (state == 0) {
            return true;
        } else if (state == 1) {
            Log.e(TAG, "This feature has expired, please contact us!");
            return false;
        } else if (state == -1) {
            Log.e(TAG, "This feature is not yet available!");
            return false;
        }
        return true;
    }

    /**
     * 仅初始化，不是执行录屏操作，部分功能依赖SDK执行的方法
     * <p>
     * application已经初始化main key的，可以调用initOther 初始化 otherKey
     *
     * @param context     the context 全局上下文
     * @param app_key     the app key 申请到的appKey
     * @param app_secret  the app secret 申请到的密钥
     * @param other_key   the other key 特殊参数，可以为null
     * @param isDebugable the is debugable 是否需要打印log
     */
    public static void initilize(Context context, String app_key, String app_secret, String other_key, boolean isDebugable) {
        // NativeUtil.init and the log switch run on every call, even when only the other key is
        // added.
        NativeUtil.init();
        LogUtil.enableDebug(isDebugable);
        // When the main key is already initialized and an other_key is given, only that key is
        // registered; in every other case a full init runs with all four values.
        if (!TextUtils.isEmpty(other_key) && AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.initOther(other_key);
        } else {
            AlvaZaAuth.init(context, app_key, app_secret, other_key);
        }
    }

    /**
     * 继续录制
     *
     * @return the boolean 是否继续录制成功
     */
    public boolean continueCapture() {
        if (recorder != null) {
            return recorder.resume();
        }
        return false;
    }

    /**
     * 暂停录制，请注意区分{@link #stop(boolean, boolean)},
     * <p>
     * 后者是停止录制，重新录制时需走完整的录制流程
     * <p>
     */
    public boolean pause() {
        if (recorder != null) {
            return recorder.pause();
        }
        return false;
    }

    /**
     * 设置媒体声音音量
     *
     * @param value 音量
     */
    public void setAppFactor(int value) {
        if (recorder != null) {
            recorder.setAppVolume(value);
        }
    }

    /**
     * 是否静音(禁止写入视频文件) 默认不静音
     *
     * @param mute true：静音
     */
    public void setAudioMute(boolean mute) {
        if (recorder != null) {
            recorder.setMute(mute);
        }
    }

    /**
     * 设置麦克风音量
     *
     * @param value 音量
     */
    public void setMICFactor(int value) {
        if (recorder != null) {
            recorder.setMicVolume(value);
        }
    }

    /**
     * 设置音效
     *
     * @param type  音效类型
     * @param value 音效参数
     */
    public void setMusicFilter(MusicFilterType type, int value) {
        if (recorder != null) {
            recorder.setFilterType(type, value);
        }
    }

    /**
     * 开始录制 .<br>
     *
     * @param captureInfo   录屏参数
     * @param stateListener 录屏状态监听
     */
    public void start(final CaptureInfo captureInfo, final StateListener stateListener, MediaProjection mediaProjection) {
        this.stateListener = stateListener;
        // Failure codes are -201 below API 21, -100 when the feature has expired, and -200 when it
        // is not available. In each case onFailed runs later through the handler, never
        // synchronously.
        if (!CoreUtils.hasL()) {
            listenerHandler.obtainMessage(-11, -201, 1, "Low API level, need 21+.").sendToTarget();
        } else if (AlvaZaAuth.enableScreenBase() != 0) {
            if (AlvaZaAuth.enableScreenBase() == 1) {
                listenerHandler.obtainMessage(-11, -100, 1, "This feature has expired, please contact us!").sendToTarget();
            } else {
                listenerHandler.obtainMessage(-11, -200, 1, "This feature is not yet available!").sendToTarget();
            }
        } else {
            startCapture(captureInfo, stateListener, mediaProjection);
        }
    }

    /**
     * 停止录制
     *
     * @param cancel True：强制停止录屏，不用保留录制成功的视频分段。
     *               false：非强制停止录制，保留录制成功的视频分段。  见录屏回调，视频分段路径
     * @param push   保持之前的接口
     */
    public void stop(boolean cancel, boolean push) {
        LogUtil.i(TAG, "stop: " + cancel + " " + push);
        if (recorder != null) {
            recorder.stop(cancel, push);
        }
    }

    /**
     * 设置音源
     *
     * @param source 音源类型
     * @return true：设置成功，false：不能执行设置，或录制未开始
     */

    public boolean switchAudioSource(int source) {
        // Returns false unless a recording is running and the source is one of the four
        // CaptureInfo audio constants; otherwise the recorder's own result is returned.
        if (recorder != null && recorder.isRecording()) {
            if (source == CaptureInfo.CAPTURE_AUDIO_NONE || source == CaptureInfo.CAPTURE_AUDIO_MICROPHONE || source == CaptureInfo.CAPTURE_AUDIO_ALL || source == CaptureInfo.CAPTURE_AUDIO_MICROPHONE_AND_ALL) {
                return recorder.setAudioGain(source);
            }
        }
        return false;
    }

    private void startCapture(CaptureInfo captureInfo, final StateListener listener, MediaProjection mediaProjection) {
        stateListener = listener;
        // An existing recorder is reused and not rebuilt with the new listener; only
        // stateListener, which the handler uses, is updated.
        if (null == recorder) {
            recorder = new ScreenRecorder(context, listener);
        }
        recorder.start2(captureInfo, new RecordListener() {
            @Override
            public void onBegin() {
                listenerHandler.sendEmptyMessage(8);
            }

            @Override
            public void onGetRecordStatus(int state) {
                listenerHandler.obtainMessage(10, state, 0).sendToTarget();
            }

            @Override
            public void onPush() {
                // Dropping the recorder makes later status messages (code 10) skip the listener,
                // and turns pause, resume and stop into no-ops until the next start.
                recorder = null;
                // Removing any pending -9 first means several onPush calls within a second yield a
                // single onPushFailed, one second after the last.
                listenerHandler.removeMessages(-9);
                listenerHandler.sendEmptyMessageDelayed(-9, 1000);
            }
        }, mediaProjection);
    }

    private class ListenerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -9:
                    stateListener.onPushFailed();
                    break;
                case -11:
                    stateListener.onFailed(msg.arg1, (String) msg.obj);
                    break;
                case 8:
                    stateListener.onRecordBegin();
                    break;

                case 10:
                    // Status updates queued before recording stopped are discarded rather than
                    // delivered late.
                    if (recorder != null && recorder.isRecording()) {
                        stateListener.onGetRecordStatus(msg.arg1);
                    }
                    break;
                default:
                    Log.e(TAG, "handleMessage: " + msg.what);
                    break;
            }
        }
    }
}
