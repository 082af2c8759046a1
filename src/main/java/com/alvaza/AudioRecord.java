/*
 * Records audio to a file by pairing a capture thread, which reads microphone and/or app audio,
 * with a Recorder that receives the captured data. A caller runs initilize once and then
 * startRecording; while recording it may pause, resume, switch source, or change gains and filter,
 * and it ends with stop. Settings kept in fields (gain factors, noise level, filter, encode
 * config) are applied to a fresh capture thread and recorder on each start. A Handler polls the
 * capture every 100 ms to report elapsed time through CallBack, and it turns a -100 message into
 * an onFailed report.
 */
package com.alvaza;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.internal.AudioCaptureThread;
import com.alvaza.internal.AudioDataListener;
import com.alvaza.internal.AudioEncodeConfig;
import com.alvaza.internal.Recorder;
import com.alvaza.models.MusicFilterType;

/**
 * Capture modes are bit flags: bit 0 is the microphone and bit 1 is all-app audio, so 3 means
 * both.
 */
public final class AudioRecord {
    // 0x00000000
    /**
     * 设置采集模式 - 不采集音频
     */
    public static final int CAPTURE_AUDIO_NONE = 0;

    // 0x00000001
    /**
     * 设置采集模式 - 只采集麦克风的音频
     */
    public static final int CAPTURE_AUDIO_MICROPHONE = 1;

    /**
     * 设置采集模式 - 采集所有应用的音频
     */
    public static final int CAPTURE_AUDIO_ALL = 1 << 1;

    /**
     * 设置采集模式 - 麦克风+所有应用的音频采集
     */
    public static final int CAPTURE_AUDIO_MICROPHONE_AND_ALL = (CAPTURE_AUDIO_ALL | CAPTURE_AUDIO_MICROPHONE);

    private Recorder recorder;
    private AudioCaptureThread audioCapture;
    /**
     * Gain multipliers for microphone and app audio; the setters take percentages and divide them
     * by 100, so the value 1 keeps the level unchanged.
     */
    private double micFactor = 1, appFactor = 1;
    private AudioEncodeConfig audioConfiguration;

    /**
     * Noise-suppression level from -1 to 3, where -1 means none; it is handed to the recorder only
     * when recording starts.
     */
    private int nsLevel = -1;

    private CallBack callBack;

    /**
     * Message code for the 100 ms status poll, also used to cancel pending polls on pause and
     * stop.
     */
    private final int updateWhat = 0x1f;

    /**
     * Defaults are 44100 Hz, 16-bit, stereo, encode mode 1 and a bitrate of 64 << 10, which is
     * 65536.
     */
    public AudioRecord() {
        audioConfiguration = new AudioEncodeConfig();
        audioConfiguration.resetDefaults();
        audioConfiguration.setSampleRate(44100);
        audioConfiguration.setBitDepth(16);
        audioConfiguration.setBitrate(64 << 10);
        audioConfiguration.setChannels(2);
        audioConfiguration.setEncodeMode(1);
    }


    /**
     * Maps the authorization result: 0 passes, 1 (expired) and -1 (not available) log an error and
     * fail, and any other value also passes.
     */
    public static boolean checkAppKey() {
        int i = AlvaZaAuth.enableEditorBase();
        if (i == 0) {
        } else if (i == 1) {
            Log.e("AudioRecord", "This feature has expired, please contact us!");
            return false;
        } else if (i == -1) {
            Log.e("AudioRecord", "This feature is not yet available!");
            return false;
        }
        return true;
    }


    /**
     * 库加载与鉴权初始化
     *
     * @param context    上下文
     * @param apiKey     应用 key
     * @param license    应用 SN
     * @param signtureId 签名 ID
     */
    public static void initilize(Context context, String apiKey, String license, String signtureId) {
        // Recorder.load runs before any authorization; a non-empty signature with main auth
        // already set up only adds that signature, otherwise full init runs.
        Recorder.load();
        if (!TextUtils.isEmpty(signtureId) && AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.initOther(signtureId);
        } else {
            AlvaZaAuth.init(context, apiKey, license, signtureId);
        }
    }

    /**
     * 设置回调
     *
     * @param callBack 回调参数
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 录音已经开始
     */
    public boolean isRecording() {
        return audioCapture != null && audioCapture.isStarted();
    }

    /**
     * 录音已经暂停
     *
     * @return true表示已经暂停了
     */
    public boolean isPasuing() {
        return audioCapture != null && audioCapture.isPaused();
    }

    /**
     * 存储目录
     *
     * @param savePath 存储目录
     * @return 录制状态
     * @throws RuntimeException 异常状态
     */
    public boolean startRecording(String savePath) throws RuntimeException {
        // Microphone-only shortcut with no context and no projection.
        return startRecording(null, savePath, CAPTURE_AUDIO_MICROPHONE, null);
    }

    /**
     * 开始录音
     *
     * @param savePath 存储路径
     * @return true 表示启动成功的
     * @throws RuntimeException 异常情况
     */
    public boolean startRecording(Context context, String savePath, int sourceType, MediaProjection mediaProjection) throws RuntimeException {
        if (!checkAppKey()) {
            return false;
        }
        // An earlier session is stopped first, which also fires onRecordEnd if a recorder existed.
        if (audioCapture != null || recorder != null) {
            stop();
        }
        audioCapture = new AudioCaptureThread();
        audioCapture.setHandler(handler);
        audioCapture.setMicGain(micFactor);
        audioCapture.setAppGain(appFactor);
        // The capture thread gets the current gains, encode config, source mode and projection
        // before it starts; the listener forwards each short sample buffer to the callback.
        audioCapture.configure(audioConfiguration, sourceType, mediaProjection);
        audioCapture.setListener(new AudioDataListener() {
            @Override
            public void onMICData(short[] dataBuffer, int lenght) {
                if (callBack != null) {
                    callBack.onMICData(dataBuffer, lenght);
                }
            }

            @Override
            public void onAppData(short[] dataBuffer, int lenght) {
                if (callBack != null) {
                    callBack.onAppData(dataBuffer, lenght);
                }
            }
        });

        // The new recorder gets the same encode config plus the noise level and filter stored so
        // far, passing a null filter as it is.
        recorder = new Recorder();
        //conf
        recorder.setAudioConfiguration(audioConfiguration);
        recorder.setNsLevel(nsLevel);
        recorder.setMusicFilter(filterType);

        // The recorder is started and attached before capture starts, so it is running by the time
        // samples flow.
        recorder.start(context, savePath);
        audioCapture.setRecorder(recorder);
        audioCapture.startRecording();

        if (callBack != null) {
            callBack.onRecordStart();
        }
        // After onRecordStart, gains are applied and the first status poll is scheduled 100 ms
        // out.
        audioCapture.updateGain();
        handler.sendEmptyMessageDelayed(updateWhat, 100);
        return true;
    }

    /**
     * 切换音源
     *
     * @param sourceType      切换的音源模式
     * @param mediaProjection 如果是切换到所有音源，需要传入 mediaProjection，如果不是切换到所有音源，可以不传。
     * @return true 表示切换成功
     */
    public boolean swtichAudioSource(int sourceType, MediaProjection mediaProjection) {
        if (!checkAppKey()) {
            return false;
        }
        // Switching needs an existing capture thread and a recorder that reports it is recording.
        if (audioCapture == null || !recorder.isRecording()) {
            return false;
        }
        if (sourceType != CAPTURE_AUDIO_NONE
                && sourceType != CAPTURE_AUDIO_MICROPHONE
                && sourceType != CAPTURE_AUDIO_ALL
                && sourceType != CAPTURE_AUDIO_MICROPHONE_AND_ALL) {
            Log.e("AudioRecord", "swtichAudioSource: sourceType :" + sourceType);
            return false;
        }
        // Modes 2 and 3 include app audio, which takes the projection; a missing one is only
        // logged and the switch still goes ahead.
        if (sourceType >= CAPTURE_AUDIO_ALL && mediaProjection == null) {
            Log.e("AudioRecord", "swtichAudioSource: projection is null");
        }
        audioCapture.switchSource(sourceType, mediaProjection);
        return true;
    }

    public boolean swtichAudioSource(int sourceType) {
        return swtichAudioSource(sourceType, null);
    }


    /**
     * 继续录制
     *
     * @return true表示继续录制成功
     */
    public boolean continueRecord() {
        // Polling restarts only when the capture thread reports a successful resume.
        if (audioCapture != null && audioCapture.resume()) {
            handler.sendEmptyMessageDelayed(updateWhat, 100);
            return true;
        }
        return false;
    }


    /**
     * 暂停录制
     */
    public boolean pauseRecord() {
        if (audioCapture != null) {
            // Pending polls are dropped before pausing, and the handler also stops rescheduling
            // while paused.
            handler.removeMessages(updateWhat);
            return audioCapture.pause();
        }
        return false;
    }

    /**
     * @param micFactor 设置麦克风因子
     */
    public void setMICFactor(int micFactor) {
        // Percent to factor, e.g. 80 becomes 0.8; a live capture thread gets the new gain at once.
        this.micFactor = micFactor / 100.0;
        if (audioCapture != null) {
            audioCapture.setMicGain(this.micFactor);
            audioCapture.updateGain();
        }
    }

    /**
     * 设置音频处理效果
     *
     * @param filterType
     */
    private MusicFilterType filterType;

    public void setFilterType(MusicFilterType filterType) {
        this.filterType = filterType;

        // A live recorder is updated only for a non-null filter; the stored value, null included,
        // is used at the next start.
        if (recorder != null && filterType != null) {
            recorder.setMusicFilter(filterType);
        }
    }


    /**
     * @param nsLevel 设置降噪等级:
     *                <p>
     *                -1 -- 不降噪|
     *                <p>
     *                0 -- 轻度 |
     *                <p>
     *                1 -- 一般|
     *                <p>
     *                2 -- 中等|
     *                <p>
     *                3 -- 强力
     */
    public void setNsLevel(int nsLevel) {
        // Clamped to -1..3, so 7 becomes 3 and -5 becomes -1; it takes effect only at the next
        // startRecording.
        this.nsLevel = Math.max(-1, Math.min(3, nsLevel));
    }

    /**
     * 设置应用工程其它的音频
     *
     * @param appFactor
     */
    public void setAppFactor(int appFactor) {
        // Same percent conversion as setMICFactor, e.g. 150 gives 1.5, pushed to a live capture
        // thread.
        this.appFactor = appFactor / 100.0;
        if (audioCapture != null) {
            audioCapture.setAppGain(this.appFactor);
            audioCapture.updateGain();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Polls are removed first so no further status poll is queued; onRecordEnd fires only when
        // a recorder was torn down.
        handler.removeMessages(updateWhat);
        if (audioCapture != null) {
            audioCapture.stopRecording();
            audioCapture = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder.cleanUp();
            recorder = null;
            if (callBack != null) {
                callBack.onRecordEnd();
            }
        }
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A -100 message stops polling and reports error -3 when a recorder and a callback
                // both exist.
                case -100:
                    handler.removeMessages(updateWhat);
                    if (recorder != null && callBack != null) {
                        callBack.onFailed(-3, "Audio recorder start failed!!");
                    }
                    break;
                case updateWhat:
                    if (recorder != null && callBack != null) {
                        // Reports the capture's total time and reschedules itself every 100 ms
                        // until paused or until the recorder is gone.
                        callBack.onGetRecordStatus(audioCapture.getTotalTimeMs());
                        if (!isPasuing()) {
                            this.sendEmptyMessageDelayed(updateWhat, 100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Starts from the defaults, then overrides rate, depth, bitrate and channels, while encode
     * mode stays 1.
     */
    public AudioRecord(int sampleRate, int depth, int channel, int bitrate) {
        this();
        audioConfiguration.setSampleRate(sampleRate);
        audioConfiguration.setBitDepth(depth);
        audioConfiguration.setBitrate(bitrate);
        audioConfiguration.setChannels(channel);
    }
}
