/*
 * Static front end for recording. Each control call checks the initialized flag, then packs a
 * numeric message type and its extras into an explicit intent for RecSdkService and starts that
 * service. On Android 8.0 and later it is started as a foreground service. Results come back as
 * local broadcasts with action "com.audiosdk.ACTION_MSG". They reach messageReceiver, which
 * initilize registers; it updates the recording and pausing flags and forwards each event to the
 * one listener set through setCallBack. exit stops the service, drops the listener, unregisters
 * the receiver and clears the flag, so control calls throw IllegalStateException until initilize
 * runs again.
 */
package com.pelvovik.demo.recorder.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AudioRecord;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MusicFilterType;

import java.io.Serializable;

public class RecSdkManager {

    private static final String TAG = "RecSdkManager";
    private static final String LOW_API_LEVEL_21 = "Low API level, need 21+.";
    private static final String SDK_NOT_INITIALIZED_INFO = "Audio Record sdk not initialized!";
    /**
     * RESULT_OK is what RecSdkMessageReceiver compares the result extra against to choose success
     * over failure; RESULT_ERROR is its fallback when the extra is missing.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int ERROR_AUDIO_RECORD_START = -11;
    public static final int RESULT_ERROR_CANNOT_PAUSE = -3;
    public static final int RESULT_ERROR_CANNOT_CONTINUE = -4;

    /**
     * Application context saved by initilize and used by exit to find the LocalBroadcastManager
     * for unregistering.
     */
    private static Context mContext;
    /**
     * Starts true, so the control methods run even before initilize; only exit sets it false.
     */
    private static boolean m_bInitialized = true;
    /**
     * Process-wide state, changed by the broadcast callbacks below and by the public setters.
     */
    private static boolean mIsRecording, mIsPausing;
    private static RecSdkMessageListener recordListener;

    /**
     * Begin sets recording true and pausing false; success or failure sets both false before
     * forwarding; status and PCM callbacks only forward. Every forward is skipped while no
     * listener is set.
     */
    private static final RecSdkMessageReceiver messageReceiver = new RecSdkMessageReceiver() {

        @Override
        protected void onRecordFailed(int resultCode, String msg) {
            mIsRecording = false;
            mIsPausing = false;
            if (recordListener != null)
                recordListener.onRecordFailed(resultCode, msg);
        }

        @Override
        protected void onRecordSuccess() {
            mIsRecording = false;
            mIsPausing = false;
            if (recordListener != null)
                recordListener.onRecordSuccess();
        }

        @Override
        protected void onMICData(short[] mic_data, int number_of_shorts) {
            if (recordListener != null) {
                recordListener.onMICData(mic_data, number_of_shorts);
            }
        }

        @Override
        protected void onAppData(short[] mic_data, int number_of_shorts) {
            if (recordListener != null) {
                recordListener.onAppData(mic_data, number_of_shorts);
            }
        }



        @Override
        protected void onRecordBegin() {
            mIsRecording = true;
            mIsPausing = false;
            if (recordListener != null)
                recordListener.onRecordBegin();
        }

        @Override
        protected void onGetRecordStatus(int record_duration) {
            if (recordListener != null)
                recordListener.onGetRecordStatus(record_duration);
        }
    };


    /**
     * 开始录制
     */

    public static void startRec(Context context, AudioRecordConfig config, Bundle extras) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Message type 2 starts a recording; the config travels as a Serializable extra and the
        // caller's Bundle under the auth key.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 2);
        i.putExtra(CaptureManager.AR_AUTH_BUNDLE, extras);
        i.putExtra("intent_extra_rec_config", config);
        startService(context, i);
    }

    /**
     * Initialize.
     *
     * @return true if initialized successfully, otherwise false.
     */
    public static boolean initilize(Context context) {
        // Below the required level it logs and returns false without registering the receiver or
        // changing the initialized flag.
        if (!CoreUtils.hasL()) {
            Log.e(TAG, "initilize: " + LOW_API_LEVEL_21);
            return false;
        }
        // The application context is kept, not the caller's, so the static field does not hold a
        // shorter-lived context.
        mContext = context.getApplicationContext();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver,
                new IntentFilter("com.audiosdk.ACTION_MSG"));
        m_bInitialized = true;
        return m_bInitialized;
    }

    public static boolean initilize(Context context, String key, String secret, String license) {
        // AudioRecord.initilize is called whether or not the local step succeeded; the local
        // result is what gets returned.
        boolean is = initilize(context);
        AudioRecord.initilize(context, key, secret, license);
        return is;
    }


    public static void exit(Context context) {
        context = context.getApplicationContext();
        Intent i = new Intent(context, RecSdkService.class);
        context.stopService(i);

        // Cleared before unregistering, so later control calls throw even if unregistering fails.
        m_bInitialized = false;
        RecSdkManager.recordListener = null;
        // Exceptions from unregistering are caught and printed, so exit still completes.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only one listener is kept: a new one replaces the old, and null stops all forwarding.
     */
    public static void setCallBack(RecSdkMessageListener recordListener) {
        RecSdkManager.recordListener = recordListener;
    }


    public static void switchAudioSource(Context context, int audioSource, Bundle extras) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        // Message type 14 switches the audio source while recording; the source value goes in its
        // own extra.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 14);
        i.putExtra(CaptureManager.AR_AUTH_BUNDLE, extras);
        i.putExtra("intent_extra_rec_audio_source", audioSource);
        startService(context, i);
    }

    /**
     * 暂停录制
     */
    public static void pauseRecord(Context context) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Message type 7; mIsPausing is not changed here, only through setPausing.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 7);
        startService(context, i);
    }

    /**
     * 继续录制
     */
    public static void continueRecord(Context context) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Message type 8 resumes; the pausing flag is likewise left to setPausing.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 8);
        startService(context, i);
    }
    public static void setEffectFilter(Context con, MusicFilterType type) {

        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Message type 13 carries the filter as an enum ordinal.
        Intent i = new Intent(con, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 13);
        // a set filter is sent as its ordinal, a missing one as the normal filter's ordinal
        i.putExtra("intent_extra_rec_music_type", (Serializable) Integer.valueOf((type != null ? type : MusicFilterType.MUSIC_FILTER_NORMAL).ordinal()));
        startService(con, i);
    }

    public static void setMICFactor(Context context, int mic) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Types 17 and 18 share the extra key "intent_extra_factor_value"; only the message type
        // tells the service which factor the value is for.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 17);
        i.putExtra("intent_extra_factor_value", mic);
        startService(context, i);
    }

    public static void setAppFactor(Context context, int app) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 18);
        i.putExtra("intent_extra_factor_value", app);
        startService(context, i);
    }

    /**
     * 结束录制
     */
    public static void endRec(Context context) {
        if (!m_bInitialized)
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);

        // Message type 3; the recording flags are cleared only when the result broadcast arrives,
        // not here.
        Intent i = new Intent(context, RecSdkService.class);
        i.putExtra("com.audiosdk.messageType", 3);
        startService(context, i);
    }

    /**
     * 获取当前是否正在录制
     */
    public static boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Lets code outside the broadcast path change the flags directly.
     */
    public static void setIsRecording(boolean isRecording) {
        RecSdkManager.mIsRecording = isRecording;
    }

    public static void setPausing(boolean isPausing) {
        RecSdkManager.mIsPausing = isPausing;
    }

    public static boolean IsPausing() {
        return mIsPausing;
    }

    /*********************************************** inner usage api *****************************************************/

    private static void startService(Context context, Intent serviceIntent) {

        /*
         * note: android 8.0+
         *
         * 调用startForegroundService(intent)之后一定要在5s内对应的service调用startForeground(),否则系统将停止服务并声明为ANR
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /*********************************************** end inner usage api *****************************************************/

    public interface RecSdkMessageListener {

        void onRecordBegin();

        void onRecordFailed(int resultCode, String msg);

        void onRecordSuccess();

        void onMICData(short[] mic_data, int number_of_shorts);

        void onAppData(short[] app_data, int number_of_shorts);

        void onGetRecordStatus(int record_duration);
    }
}
