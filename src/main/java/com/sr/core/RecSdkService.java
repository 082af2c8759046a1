/*
 * Runs screen recording and screenshots as an Android service that is driven by start intents.
 * onStartCommand reads an integer message type and dispatches it to start, stop, pause, resume,
 * audio or screenshot handling. Recording goes through a CaptureManager that is created on demand
 * and started with a MediaProjection rebuilt from the auth bundle in the intent. Its StateListener
 * callbacks move nRecordStatue from PREPARE_ING to RECORD_ING and back to OTHER. Results and
 * errors leave as local broadcasts with action com.srsdk.ACTION_MSG, carrying a message type and a
 * result code, while the notification managers keep the service in the foreground. Stops from the
 * client, failures and destruction reach stopCapture, which releases the capture manager.
 */
package com.sr.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.uisdk.R;
import com.welnelin.api.CaptureInfo;
import com.welnelin.api.CaptureManager;
import com.welnelin.api.MusicFilterType;
import com.welnelin.api.StateListener;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.OSUtil;

import java.util.ArrayList;
import java.util.List;

public class RecSdkService extends Service {

    private static final String TAG = "RecSdkService";

    /**
     * Recording states held in nRecordStatue: OTHER is idle or finished, PREPARE_ING is set right
     * after capture is requested, and RECORD_ING is set once the listener reports onRecordBegin.
     */
    private static final int OTHER = 0;
    private static final int PREPARE_ING = 1;
    private static final int RECORD_ING = 2;

    //录制管理
    private CaptureManager capMgr;
    //录制状态
    private int nRecordStatue = OTHER;
    //是否正在暂停
    private boolean m_bPausing;
    //录制配置
    private RecSdkConfig config;

    /**
     * Rebuilt from the auth bundle on each start or shot request that carries one; stopped and
     * cleared only in onDestroy.
     */
    private MediaProjection projection;
    //当前录制时长
    private int mDuration;

    /**
     * Guards prepareNotification so that startForeground with the recording notification runs once
     * per service instance; onDestroy resets it.
     */
    private boolean m_bIsForegroundService = false;

    /**
     * Output path and action code of the pending screenshot; both are passed to ShotImp, and the
     * code is echoed back in its result broadcast.
     */
    private String mShotPath;
    private int mShotType = 0;
    //是否为第一次触发录制
    private boolean isFirst = true;
    //录屏是否为手动结束
    private boolean isStopByHand = false;

    public RecSdkService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A fresh instance starts with isStopByHand false; only doStop sets it, and it decides
        // whether stopCapture resets the recording state.
        isStopByHand = false;
        Log.e(TAG, "onCreate: " + this);
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand: " + flags + " startId：" + startId + " intent:" + intent + " m_bIsForegroundService: " + m_bIsForegroundService);

        // With no intent there is no message type to act on; START_NOT_STICKY, here and at the
        // end, asks the system not to recreate the service after it is killed.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int messageType = intent.getIntExtra("com.srsdk.messageType", 0);

        if (messageType == IntentConstants.MESSAGE_TYPE_AUDIO_SOURCE) {//切换录音源

            int audioSource = intent.getIntExtra("intent_extra_rec_audio_source", 0);
            // The audio source is switched only while recording; in any other state the request is
            // only logged.
            if (nRecordStatue == RECORD_ING) {
                Log.i(TAG, "onStartCommand:   audio source " + (capMgr.switchAudioSource(audioSource) ? " success" : " failed"));
            } else {
                Log.e(TAG, "onStartCommand: " + audioSource);
            }
        } else if (messageType == IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE) {//设置音乐过滤
            int type = intent.getIntExtra("intent_extra_rec_music_type", 0);
            // stopCapture nulls capMgr, so a filter request that arrives after a stop is dropped.
            if (capMgr == null) {//结束时被触发的快捷操作
                return START_NOT_STICKY;
            }
            // Codes outside the MusicFilterType range are rejected before conversion; for example,
            // with 3 filter types only 0, 1 and 2 pass.
            if (type >= 0 && type < MusicFilterType.values().length) {
                int mutableType = intent.getIntExtra("intent_extra_rec_audio_source", 0);
                capMgr.setMusicFilter(MusicFilterType.valueOf(type), mutableType);
            }
        } else if (messageType == IntentConstants.MESSAGE_TYPE_ONSHOT) {//截图
            mShotType = intent.getIntExtra("intent_action", 0);
            mShotPath = intent.getStringExtra("param_shot_path");
            // The auth bundle carries the screen-capture permission result extras; rebuilding an
            // Intent from them and passing RESULT_OK yields a new MediaProjection.
            final Bundle extras = intent.getBundleExtra("sr_auth_bundle");
            if (extras != null) {
                //启动截图通知
                SRNotificationShotManager.getInstance().startNotification(RecSdkService.this, R.string.sr_notification_shot_info);

                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                Intent resultData = new Intent();
                resultData.putExtras(extras);
                projection = projectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
            }

            // Without a bundle, a projection kept from an earlier request is reused; only when
            // none is held is the shot skipped.
            if (projection == null) {
                Log.e(TAG, "onStartCommand: projection is null");
            } else {
                onShot();
            }

        } else if (messageType == IntentConstants.MESSAGE_TYPE_START_REC) {//开始录制
            // Kept for doStart, which reads its video path and CaptureInfo.
            config = intent.getParcelableExtra("intent_extra_rec_config");
            final Bundle extras = intent.getBundleExtra("sr_auth_bundle");
            if (extras != null) {
                // The foreground notification goes up before getMediaProjection is called, because
                // recent Android versions need a running foreground service before a projection
                // can be obtained.
                prepareNotification();

                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                Intent resultData = new Intent();
                resultData.putExtras(extras);
                projection = projectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                doStart(config.getVideoPath());
            } else {
                Log.e(TAG, "onStartCommand: projection is null");
                // A start request without the auth bundle is reported as error -5, and the service
                // is torn down.
                onFailed();
            }
        } else if (messageType == IntentConstants.MESSAGE_TYPE_STOP_REC) {//结束录制
            // A stop from the client always asks the capture to save.
            doStop(true, false);
        } else if (messageType == IntentConstants.MESSAGE_TYPE_RECOD_DURATION || messageType == IntentConstants.MESSAGE_TYPE_INITIALIZE) {//无需处理
        } else if (messageType == IntentConstants.MESSAGE_TYPE_PAUSE_REC) {//暂停
            boolean pauseres;
            // Pause applies only to an active recording that is not already paused; any other
            // state, or a refused pause, broadcasts code -3. The notification is refreshed either
            // way.
            if (nRecordStatue == RECORD_ING && !m_bPausing) {
                pauseres = capMgr.pause();
                if (pauseres) {
                    m_bPausing = true;
                } else {
                    m_bPausing = false;
                    sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, -3);
                }
            } else {
                sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, -3);
            }
            updateNotification();
        } else if (messageType == IntentConstants.MESSAGE_TYPE_CONTINUTE_REC) {//继续
            boolean resumeres;
            // Resume mirrors pause with code -4; after a failed resume m_bPausing stays true, so a
            // later resume can retry.
            if (nRecordStatue == RECORD_ING && m_bPausing) {
                resumeres = capMgr.continueCapture();
                if (resumeres) {
                    m_bPausing = false;
                } else {
                    sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, -4);
                }
            } else {
                sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, -4);
            }
            updateNotification();
        } else if (messageType == IntentConstants.MESSAGE_TYPE_MUTED) {
            // Only the value 1 mutes; any other value, including a missing extra, unmutes.
            int mute = intent.getIntExtra("intent_extra_rec_muted", 0);
            if (capMgr != null) {
                capMgr.setAudioMute(mute == 1);
            }
        } else if (messageType == IntentConstants.MESSAGE_TYPE_MIC_FACTOR) {
            // The factor defaults to 50 when absent and is passed on unchanged; like the other
            // audio setters, it is dropped when no capture manager exists.
            int factor = intent.getIntExtra("intent_extra_factor_value", 50);
            if (capMgr != null) {
                capMgr.setMICFactor(factor);
            }
        } else if (messageType == IntentConstants.MESSAGE_TYPE_APP_FACTOR) {
            int factor = intent.getIntExtra("intent_extra_factor_value", 50);
            if (capMgr != null) {
                capMgr.setAppFactor(factor);
            }
        }
        return START_NOT_STICKY;
    }

    private void updateNotification() {
        // Pushes the last recorded duration, so while paused the notification keeps the time of
        // the last tick.
        SRNotificationManager.getInstance().updateNotification(RecSdkService.this, mDuration);
    }

    //开始录制
    private void doStart(String videoPath) {
        // Reset so that onRecordBegin broadcasts the begin message only once for this recording.
        isFirst = true;

        // Only the presence of a path is checked; the capture itself is configured from the
        // config's CaptureInfo, and an empty path is reported as error -1.
        if (!TextUtils.isEmpty(videoPath)) {
            startVideoCapture(config.getCaptureInfo());
        } else {
            onShotError(-1, "path is null");
        }
    }

    //error
    private void onShotError(int result, String msg) {
        // Failures go out as MESSAGE_TYPE_RECORDING with the code as the result; the text is
        // attached as result_msg only when it is non-empty.
        if (!TextUtils.isEmpty(msg)) {
            sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, result, new NameValuePair("result_msg", msg));
        } else {
            sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, result);
        }
    }

    // 停止录制，
    private void doStop(boolean bSave, boolean isKilled) {
        // Marking the stop as manual makes stopCapture reset the state and the pause flag;
        // clearing config leaves the next start to supply a new one.
        isStopByHand = true;
        config = null;
        stopCapture(bSave, isKilled);
    }

    private void prepareNotification() {
        // startForeground is issued once per instance; later calls do nothing.
        if (!m_bIsForegroundService) {
            SRNotificationManager.getInstance().startNotification(RecSdkService.this, 0);
            m_bIsForegroundService = true;
        }
    }

    /**
     * Callbacks from the capture manager; they drive nRecordStatue and relay results, duration and
     * data to the client side.
     */
    private StateListener stateListener = new StateListener() {
        // Time of the last notification refresh, used to throttle refreshes that come from
        // duration ticks.
        private long nLast = 0;

        @Override
        public void onSuccess(List<String> fileList) {
            LogUtil.i(TAG, "onSuccess: " + fileList);
            // Success marks recording as over, stops the service and broadcasts result 0 with the
            // saved file list.
            RecSdkManager.setIsRecording(false);
            nRecordStatue = OTHER;
            stopSelf();
            sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECORDING, 0, new NameValuePair("intent_extra_rec_save_file_list", fileList));
        }

        @Override
        public String getClipPath() {
            return RecSdkManager.getClipPath();
        }

        @Override
        public void onPushFailed() {
            Log.e(TAG, "onPushFailed: " + this);
            // A push failure clears the state and stops the service without broadcasting anything.
            nRecordStatue = OTHER;
            RecSdkManager.setIsRecording(false);
            stopSelf();
        }

        @Override
        public void onRecordBegin() {
            Log.e(TAG, "onRecordBegin: " + this);
            nRecordStatue = RECORD_ING;
            // Only the first onRecordBegin after doStart broadcasts the begin message; later ones
            // only set the state and refresh the notification.
            if (isFirst) {
                sendSdkMessage(IntentConstants.MESSAGE_TYPE_RECOD_BEGIN, 0);
                isFirst = false;
            }
            updateNotification();
        }

        @Override
        public void onGetRecordStatus(int duration) {
            // Ticks that arrive while paused or outside recording are ignored, so mDuration
            // freezes during a pause.
            if (!m_bPausing && nRecordStatue == RECORD_ING) {
                sendRecordDuration(duration);
                mDuration = duration;
                // Duration is broadcast on every tick, but the notification is rebuilt at most
                // once per 600 ms; for example, after a refresh at time t, a tick at t+400 is
                // skipped and one at t+700 refreshes.
                if (System.currentTimeMillis() - nLast >= 600) {
                    nLast = System.currentTimeMillis();
                    updateNotification();
                }
            }
        }

        @Override
        public void onGetData(byte[] data, int length) {
            // Raw data is passed on to RecSdkManager untouched.
            RecSdkManager.onGetData(data, length);
        }

        @Override
        public void onFailed(int nError, String strMsg) {
            Log.e(TAG, "onFailed: " + nError + " >" + strMsg);
            // The capture is stopped without saving before the error is mapped and broadcast.
            stopVideoCapture(false);
            nRecordStatue = OTHER;
            // Capture errors are remapped to client codes: -3 becomes -11, -10 becomes -12, -100,
            // -200 and -201 become -9, and any other code becomes -1 with a fixed message.
            if (-3 == nError) {
                onShotError(-11, strMsg);
            } else if (-10 == nError) {
                onShotError(-12, strMsg);
            } else if (-100 == nError || -200 == nError || -201 == nError) {
                onShotError(-9, strMsg);
            } else {
                onShotError(-1, "未知错误，不能开始录制");
            }
            stopSelf();
        }

    };

    //通知失败的信息
    private void onFailed() {
        // Reports error -5, then stops with saving requested, leaves the foreground and stops the
        // service.
        onShotError(-5, "not auth");
        doStop(true, false);

        stopForeground(true);
        stopSelf();
        nRecordStatue = OTHER;
    }

    /**
     * 开始视频录制
     */
    private void startVideoCapture(CaptureInfo info) {
        LogUtil.i(TAG, "startVideoCapture: " + m_bIsForegroundService + " >" + info + " nRecordStatue:" + nRecordStatue);
        // A second start while preparing or recording is ignored, so only one capture is started
        // at a time.
        if (nRecordStatue == PREPARE_ING || nRecordStatue == RECORD_ING) {
            Log.e(TAG, "startVideoCapture: " + nRecordStatue);
            return;
        }
        // Created on demand because stopCapture nulls the manager after every stop.
        if (capMgr == null) {
            capMgr = new CaptureManager(this);
        }
        startCapture(info, stateListener);
        // Marks the request as pending until onRecordBegin moves it to RECORD_ING.
        nRecordStatue = PREPARE_ING;
    }

    /**
     * 停止视频录制
     */
    private void stopVideoCapture(boolean isSave) {
        stopCapture(isSave, false);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy: " + this);
        // Destruction stops any capture without saving, then removes both notifications and stops
        // the projection.
        doStop(false, false);

        stopForeground(true);//停止前台服务--将服务移出后台,notification 也一起删除
        m_bIsForegroundService = false;
        SRNotificationManager.getInstance().removeNotification(RecSdkService.this);
        SRNotificationShotManager.getInstance().removeNotification(RecSdkService.this);
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        //是否为定制ROM
        boolean restrictedRom = OSUtil.is360() || OSUtil.isEmui() || OSUtil.isMiui() || OSUtil.isSmartisan() || OSUtil.isFlyme() || OSUtil.isOppo() || OSUtil.isVivo();

        LogUtil.e(TAG, "onTaskRemoved: " + this + " nRecordStatue:" + nRecordStatue + " re:" + (restrictedRom) + " " + Build.VERSION.SDK_INT + " intent:" + rootIntent);
        // When the task is removed, an active recording is saved and stopped only on the listed
        // ROMs and otherwise keeps running; a preparing service is left alone, and any other state
        // stops the service.
        if (nRecordStatue == RECORD_ING) {
            if (restrictedRom) {
                doStop(true, true);
            }
        } else if (nRecordStatue != PREPARE_ING) {
            stopSelf();
        }
        super.onTaskRemoved(rootIntent);
    }

    private void startCapture(CaptureInfo sInfo, StateListener listener) {
        capMgr.start(sInfo, listener, projection);
    }

    private void stopCapture(boolean bSave,boolean isKilled) {
        // A second call finds capMgr null and skips the stop.
        if (capMgr != null) {
            capMgr.stop(bSave, isKilled);
            capMgr = null;
        }
        // The state is reset only when isStopByHand is set, which doStop does before calling here.
        if (isStopByHand) {//手动结束时重置录制状态
            nRecordStatue = OTHER;
            m_bPausing = false;
        }
    }

    /**
     * Extra for an outgoing broadcast; the two constructors allow only a String or a list of
     * strings as the value.
     */
    static class NameValuePair {
        public String name;
        public Object value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public NameValuePair(String name, List<String> value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Package-private so that ShotImp can report screenshot results through the same broadcast.
     */
    void sendSdkMessage(int message, int code, NameValuePair... pairs) {
        Intent intent = new Intent("com.srsdk.ACTION_MSG");
        intent.putExtra("com.srsdk.messageType", message);
        intent.putExtra("result", code);
        // Only String and List values are written; a List is cast to ArrayList for
        // putStringArrayListExtra, so callers must pass an ArrayList.
        if (pairs != null && pairs.length > 0) {
            for (NameValuePair nameValuePair : pairs) {
                if (nameValuePair.value instanceof String) {
                    intent.putExtra(nameValuePair.name, (String) nameValuePair.value);
                } else if (nameValuePair.value instanceof List) {
                    intent.putStringArrayListExtra(nameValuePair.name, (ArrayList<String>) nameValuePair.value);
                }
            }
        }
        // A local broadcast, so only receivers registered in this process through
        // LocalBroadcastManager receive it.
        LocalBroadcastManager.getInstance(RecSdkService.this).sendBroadcast(intent);
    }

    //通知时长
    private void sendRecordDuration(int duration) {
        // Duration ticks use their own message type and carry no result code.
        Intent intent = new Intent("com.srsdk.ACTION_MSG");
        intent.putExtra("com.srsdk.messageType", IntentConstants.MESSAGE_TYPE_RECOD_DURATION);
        intent.putExtra("intent_extra_record_duration", duration);
        LocalBroadcastManager.getInstance(RecSdkService.this).sendBroadcast(intent);
    }

    private void onShot() {
        // A new ShotImp is created for each shot; it captures asynchronously and reports through
        // sendSdkMessage.
        final ShotImp shotImp = new ShotImp(RecSdkService.this);
        shotImp.onShot(projection, mShotPath, mShotType);
    }
}
