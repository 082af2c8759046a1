/*
 * Runs audio recording as an Android service: callers send integer message types in start intents,
 * and results go back as local broadcasts on "com.audiosdk.ACTION_MSG". Message 2 builds a new
 * AudioRecord from the serialized AudioRecordConfig, with a MediaProjection rebuilt from the
 * "ar_auth_bundle" extras when one is given. Other types change mix factors, filter or source, or
 * pause, resume or stop the current recorder. The recorder's CallBack relays start, PCM buffers,
 * duration, end and failure as broadcasts, keeps RecSdkManager's recording and pausing flags, and
 * refreshes the foreground notification through SRNotificationManager. End or failure stops the
 * service, and onDestroy then stops the recorder, removes the notification and releases the
 * projection.
 */
package com.pelvovik.demo.recorder.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AudioRecord;
import com.alvaza.CallBack;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.OSUtil;
import com.alvaza.models.MusicFilterType;

import java.util.ArrayList;
import java.util.List;

public class RecSdkService extends Service {
    private static final String TAG = "RecSdkService";

    /**
     * Static, so getProjection can read it without an instance. It is kept between commands so a
     * later source switch can reuse it, and it is released and cleared in onDestroy or when a new
     * start command replaces it.
     */
    private static MediaProjection mProjection;
    /**
     * Null until message 2 succeeds in building one, and set back to null by doStop; the factor
     * and filter commands skip their work while it is null.
     */
    private AudioRecord mAudioRecord;
    /**
     * Last time reported by onGetRecordStatus, shown by every later notification refresh.
     */
    private int mDuration;
    /**
     * Set by the first prepareNotification so startForeground runs once per service instance;
     * onDestroy clears it.
     */
    private boolean m_bIsForegroundService;

    /**
     * Replaced only by message 2; doStart reads every recorder setting from it.
     */
    private AudioRecordConfig config;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Builds a fresh recorder and applies the mix factors, filter and noise level before starting.
     * A thrown exception goes through onFailedImp with -3, which reports -11 with the exception
     * text and stops the service.
     */
    private void doStart(MediaProjection projection) {
        mAudioRecord = new AudioRecord(config.getInSamplerate(), config.getBitPerSample(), config.getNumChannels(), config.getBitrate());

        mAudioRecord.setCallBack(mCallBack);
        mAudioRecord.setMICFactor(config.getMICFactor());
        mAudioRecord.setAppFactor(config.getAppFactor());
        mAudioRecord.setFilterType(config.getMusicFilterType());
        mAudioRecord.setNsLevel(config.getNsLevel());

        try {
            mAudioRecord.startRecording(this, config.getPath(), config.getAudioSource(), projection);
        } catch (Exception e){
            e.printStackTrace();
            onFailedImp(-3,e.getMessage());
        }
    }



    /**
     * Static so other classes can reach the current projection without a service instance; returns
     * null when none is held.
     */
    public static MediaProjection getProjection() {
        return mProjection;
    }

    /**
     * The switch result is only logged; no message is sent to the caller either way.
     */
    private void doSwtich(int audioType, MediaProjection projection) {
        Log.i(TAG, "doSwtich audio source " + (mAudioRecord.swtichAudioSource(audioType, projection) ? " success" : " failed"));
    }

    private void updateNotification() {
        SRNotificationManager.getInstance().updateNotification(this, mDuration);
    }

    /**
     * Returns true only when a recorder existed; clearing the field makes later pause, resume and
     * factor commands see no recorder.
     */
    private boolean doStop() {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord = null;
            return true;
        }
        return false;
    }


    /**
     * Message 9 goes out only on the first onRecordStart of this service instance; a later start
     * command in the same instance does not send it again.
     */
    private boolean isFirst = true;
    private CallBack mCallBack = new CallBack() {
        // Time of the last notification refresh; starting at 0 makes the first status report
        // always refresh.
        private long nLast = 0;

        @Override
        public void onRecordStart() {
            RecSdkManager.setIsRecording(true);
            if (isFirst) {
                sendSdkMessage(9, 0);
                isFirst = false;
            }
            updateNotification();
        }

        @Override
        public void onMICData(short[] buffer, int len) {
            // Each PCM buffer is broadcast as it arrives, as message 30 for the microphone.
            sendMICAudioBuffer(buffer, len);
        }

        @Override
        public void onAppData(short[] buffer, int len) {
            sendAppAudioBuffer(buffer, len);
        }

        @Override
        public void onGetRecordStatus(int nTime) {
            // The duration broadcast goes out on every status report, while the notification below
            // is throttled.
            RecSdkService.this.sendRecordDuration(nTime);
            mDuration = nTime;
            // Refresh the notification at most every 600 ms
            if (System.currentTimeMillis() - nLast >= 600) {
                // For example, reports at 1000, 1400 and 1650 ms refresh at 1000, skip at 1400
                // (only 400 ms later) and refresh at 1650.
                nLast = System.currentTimeMillis();
                updateNotification();
            }
        }

        @Override
        public void onRecordEnd() {
            RecSdkManager.setIsRecording(false);
            // stopSelf leads to onDestroy, which releases the projection and removes the
            // notification; message 6 with result 0 reports the normal end.
            stopSelf();
            sendSdkMessage(6, 0);
        }

        @Override
        public void onFailed(int error, String msg) {
            Log.e(TAG, "onFailed: "+this);
            // The recorder is released first; onFailedImp then maps the error code and stops the
            // service.
            doStop();
            onFailedImp(error,msg);
        }


    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand: " + this + " >" + flags + " startId：" + startId + " intent:" + intent + " m_bIsForegroundService: " + m_bIsForegroundService);

        // START_NOT_STICKY is also returned below, so the system does not restart the service with
        // a pending intent; a null intent simply does nothing.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // With no type extra the default 0 matches no branch, so the intent is ignored.
        final int command = intent.getIntExtra("com.audiosdk.messageType", 0);
        LogUtil.i(TAG, "onStartCommand: " + command);
        if (command == 17) {
            // MIC mix factor
            if (mAudioRecord != null) {
                // Falls back to 50 when the factor extra is missing; the same holds for the app
                // factor below.
                mAudioRecord.setMICFactor(intent.getIntExtra("intent_extra_factor_value", 50));
            }
        } else if (command == 18) {
            // App audio mix factor
            if (mAudioRecord != null) {
                mAudioRecord.setAppFactor(intent.getIntExtra("intent_extra_factor_value", 50));
            }
        } else if (command == 14) {
            // Switch audio source; sources >= 2 need a media projection
            int audioType = intent.getIntExtra("intent_extra_rec_audio_source", 0);

            // Switching works only while RecSdkManager reports recording. Sources below 2 pass
            // whatever projection is held, possibly null.
            if (RecSdkManager.isRecording()) {
                if (audioType >= 2) {
                    if (mProjection == null) {
                        Bundle bundle = intent.getBundleExtra("ar_auth_bundle");
                        if (bundle != null) {
                            // Goes foreground before the projection is created from the consent
                            // extras.
                            prepareNotification();

                            MediaProjectionManager mediaProjectionManager =
                                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                            Intent resultData = new Intent();
                            resultData.putExtras(bundle);
                            // The bundle carries the consent result extras, and RESULT_OK is
                            // passed as the result code.
                            mProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                            doSwtich(audioType, mProjection);
                        } else {
                            Log.e(TAG, "onStartCommand: CAPTURE_AUDIO_ALL failed ");
                        }
                    } else {
                        doSwtich(audioType, mProjection);
                    }
                } else {
                    doSwtich(audioType, mProjection);
                }
            } else {
                Log.e(TAG, "onStartCommand:  RecSdkManager.isRecording() " + audioType);
            }
        } else if (command == 13) {
            // Apply music filter type
            int musicFilterType = intent.getIntExtra("intent_extra_rec_music_type", 0);
            // Out-of-range filter values are ignored, so valueOf only receives an index inside
            // MusicFilterType.values().
            if (mAudioRecord != null && musicFilterType >= 0 && musicFilterType < MusicFilterType.values().length) {
                mAudioRecord.setFilterType(MusicFilterType.valueOf(musicFilterType));
            }
        } else if (command == 2) {
            // Start recording. A running one is stopped quietly: its end would stop this service.
            if (mAudioRecord != null) {
                // Detaching the callback keeps the old recorder's onRecordEnd from calling
                // stopSelf. The old projection is also stopped, so each start uses one built from
                // its own bundle.
                mAudioRecord.setCallBack(null);
            }
            doStop();
            if (mProjection != null) {
                mProjection.stop();
                mProjection = null;
            }

            config = (AudioRecordConfig) intent.getSerializableExtra("intent_extra_rec_config");

            prepareNotification();

            Bundle audioAuthorizationResultExtras = intent.getBundleExtra("ar_auth_bundle");
            if (audioAuthorizationResultExtras != null) {
                MediaProjectionManager mediaProjectionManager =
                        (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                Intent resultData = new Intent();
                resultData.putExtras(audioAuthorizationResultExtras);

                mProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                // Sources of 2 or more record with the projection; lower sources are forced to 1.
                // For example, source 3 with a bundle starts with the projection, and source 3
                // without one is lowered to 1 and starts with null.
                if (config.getAudioSource() >= 2) {
                    doStart(mProjection);
                } else {
                    // The projection made just above is still kept in mProjection, so a later
                    // message 14 can switch to source 2 or higher without a new bundle.
                    config.setAudioSource(1);
                    doStart(null);
                }
            } else {
                mProjection = null;
                config.setAudioSource(1);
                doStart(null);
            }
        } else if (command == 3) {
            // Stop recording
            doStop();
        } else if (command == 7) {
            // Pause recording
            if (mAudioRecord != null && mAudioRecord.isRecording() && !mAudioRecord.isPasuing()) {
                // Pausing needs a recorder that is recording and not paused. Any failure,
                // including no such recorder, is sent as message 6 with -3, and the notification
                // is refreshed either way.
                boolean res = mAudioRecord.pauseRecord();
                if (res){
                    Log.e(TAG, "onStartCommand: 暂停录制" );
                    RecSdkManager.setPausing(true);
                }else {
                    RecSdkManager.setPausing(false);
                    sendSdkMessage(6, -3);
                }
            } else {
                sendSdkMessage(6, -3);
            }
            updateNotification();
        } else if (command == 8) {
            // Continue recording
            if (mAudioRecord != null && mAudioRecord.isRecording() && mAudioRecord.isPasuing()) {
                // Resuming mirrors pause: it needs a paused recorder, and failure is sent as
                // message 6 with -4.
                boolean res = mAudioRecord.continueRecord();
                if (res){
                    RecSdkManager.setPausing(false);
                    Log.e(TAG, "onStartCommand: 继续录制" );
                }else {
                    sendSdkMessage(6, -4);
                }
            } else {
                sendSdkMessage(6, -4);
            }
            updateNotification();

        }

        return START_NOT_STICKY;

    }


    /**
     * Only error -3 keeps its text and is reported as -11; every other code becomes -1 with a
     * fixed message. The service stops in both cases.
     */
    private void onFailedImp(int error, String msg) {
        if (-3 == error) {
            onError(-11, msg);
        } else {
            onError(-1, "未知错误，不能开始录制");
        }
        stopSelf();
    }


    /**
     * A null or empty message leaves out the "result_msg" extra.
     */
    private void onError(int error, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            sendSdkMessage(6, error, new NameValuePair("result_msg", msg));
        } else {
            sendSdkMessage(6, error);
        }
    }

    private void prepareNotification() {
        if (!m_bIsForegroundService) {
            SRNotificationManager.getInstance().startNotification(this, 0);
            m_bIsForegroundService = true;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy: " + this);
        doStop();

        // stopForeground(true) drops the foreground notification; removeNotification also cancels
        // id 2 in case an update reposted it.
        stopForeground(true);
        m_bIsForegroundService = false;
        SRNotificationManager.getInstance().removeNotification(this);

        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // True on the vendor systems detected by OSUtil; only there is a running recording stopped
        // when the task is removed.
        boolean isAggressiveRom = false;
        if (OSUtil.is360()
                || OSUtil.isEmui()
                || OSUtil.isMiui()
                || OSUtil.isSmartisan()
                || OSUtil.isFlyme()
                || OSUtil.isOppo()
                || OSUtil.isVivo()) {
            isAggressiveRom = true;
        }
        Log.e(TAG, "onTaskRemoved: " + this + " >" + rootIntent + " >" + RecSdkManager.isRecording() + " >" + isAggressiveRom);

        if (RecSdkManager.isRecording()) {
            // Still recording: stop it only on these vendor ROMs
            if (isAggressiveRom) {
                doStop();
            }
        } else {
            // Not recording, so nothing keeps the service alive after its task goes away.
            stopSelf();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Holds only String or List<String> values; sendSdkMessage copies these two kinds and skips
     * any other value.
     */
    static class NameValuePair {
        public String name;
        public Object value;

        public NameValuePair(String n, String v) {
            name = n;
            value = v;
        }

        public NameValuePair(String n, List<String> v) {
            name = n;
            value = v;
        }
    }

    void sendSdkMessage(int msgType, int result, NameValuePair... params) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", msgType);
        intent.putExtra("result", result);
        if (params != null && params.length > 0) {
            for (NameValuePair pValue : params) {
                if (pValue.value instanceof String) {
                    intent.putExtra(pValue.name, (String) pValue.value);
                } else if (pValue.value instanceof List) {
                    intent.putStringArrayListExtra(pValue.name, (ArrayList<String>) pValue.value);
                }
            }
        }
        // Local broadcast within this app process, delivered asynchronously.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    void sendMICAudioBuffer(short[] buffer, int len) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 30);
        intent.putExtra("intent_extra_mic_pcm_data", buffer);
        intent.putExtra("intent_extra_mic_pcm_length", len);
        // sendBroadcastSync runs the matching receivers before returning, so each buffer is
        // handled before the recorder's callback returns.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    void sendAppAudioBuffer(short[] buffer, int len) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 31);
        // Uses the same extra keys as the microphone buffer; only message type 31 tells app audio
        // apart.
        intent.putExtra("intent_extra_mic_pcm_data", buffer);
        intent.putExtra("intent_extra_mic_pcm_length", len);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    /**
     * Sent as message 11 on every status report, unlike the throttled notification refresh.
     */
    private void sendRecordDuration(int duration){
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 11);
        intent.putExtra("intent_extra_record_duration", duration);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

}
