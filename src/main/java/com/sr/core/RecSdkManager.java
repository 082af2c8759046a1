package com.sr.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.activity.VerifyActivity;
import com.sr.uisdk.R;
import com.welnelin.api.CaptureManager;
import com.welnelin.api.MusicFilterType;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *  process: initilize --> startRec || onShot ...
 */

public class RecSdkManager {

    /**
     * Result codes: success is 0 and every failure is negative. The values are not contiguous.
     */
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_ERROR_DUPLICATE_RECORD = -2;
    public static final int RESULT_ERROR_CANNOT_PAUSE = -3;
    public static final int RESULT_ERROR_CANNOT_CONTINUE = -4;
    public static final int RESULT_NO_AUTH = -5;
    public static final int RESULT_ERROR_FOR_SIGN = -9;
    public static final int ERROR_AUDIO_RECORD_START = -11;
    public static final int ERROR_LIVE_UPLOAD_FAILED = -12;
    public static final int RESULT_SD_SIZE_LESS = -13;
    public static final int RESULT_CREATE_URI_FAILED = -14;
    public static final int RESULT_OK = 0;
    private static final String TAG = "RecSdkManager";

    private static final String SDK_NOT_INITIALIZED_INFO = "Screen Record sdk not initialized!";
    /**
     * All state is static, so there is one recording session per process. Every public request
     * method throws IllegalStateException until initilize has succeeded.
     */
    private static boolean m_bInitialized = false;
    private static Context mContext;
    /**
     * Changed only by the receiver callbacks (true on begin, false on success or failure) and by
     * setIsRecording, never by the request methods.
     */
    private static boolean mIsRecording;

    private static RecSdkMessageListener recordListener;

    /**
     * Registered for ACTION_REC_SDK on the local broadcast manager in initilize and unregistered
     * in exit.
     */
    private static final RecSdkMessageReceiver messageReceiver = new RecSdkMessageReceiver() {

        @Override
        protected void onRecordFailed(int code, String message) {
            // The flag is cleared before the listener runs, so the listener already sees
            // isRecording() as false.
            mIsRecording = false;
            if (recordListener != null) {
                recordListener.onRecordFailed(code, message);
            }
        }

        @Override
        protected void onRecordSuccess(ArrayList<String> savedFiles) {
            mIsRecording = false;
            if (recordListener != null) {
                recordListener.onRecordSuccess(savedFiles);
            }

        }

        @Override
        protected void onRecordBegin() {
            mIsRecording = true;
            if (recordListener != null) {
                recordListener.onRecordBegin();
            }
        }

        @Override
        protected void onGetRecordStatus(int status) {
            if (recordListener != null) {
                recordListener.onGetRecordStatus(status);
            }
        }

        @Override
        protected void onShotSuccess(String out, int shotType) {
            // The shot result is re-broadcast locally with these string keys. Any receiver must
            // listen for the same action and keys.
            Intent intentShot = new Intent("action_sr_shot_success");
            intentShot.putExtra("param_sr_path", out);
            intentShot.putExtra("action_sr_shot_type", shotType);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentShot);
        }

        @Override
        protected void onShotFailed(String error) {
            // A shot failure is only logged; no listener or broadcast hears of it.
            Log.e(TAG, "onShotFailed: " + error);
        }
    };
    /**
     * Set as soon as pause or continue is requested, without waiting for the service to confirm.
     * startRec and endRec reset it to false.
     */
    private static boolean isPauseing = false;

    /**
     * the method to initilize the screen record sdk.
     * this method must be called at first.
     *
     * @param context Activity.this
     * @param ak      acess key for identify discerning
     * @param sk      secodary key for identify discerning
     * @param ai      app id for identify discerning
     * @param bDebug  =true, will show information
     * @return true if launch successfully.false otherwise.
     */
    public static boolean initilize(Context context, String ak, String sk, String ai, boolean bDebug) {
        // Idempotent: once initialized, later calls return true without re-initializing or using
        // the new keys.
        if (!m_bInitialized) {
            // Below API 21 this returns false and stays uninitialized, so a later call checks
            // again.
            if (!CoreUtils.hasL()) {
                Log.e(TAG, "initilize: " + LOW_API_LEVEL_21);
                return m_bInitialized;
            }
            // The application context is kept so no Activity is held in a static field.
            mContext = context.getApplicationContext();
            CaptureManager.initilize(mContext, ak, sk, ai, bDebug);
            CoreUtils.init(mContext);
            // receiver.
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            // Registered only on the first successful call, because the flag guards it, so the
            // receiver is never registered twice.
            broadcastManager.registerReceiver(messageReceiver, new IntentFilter(IntentConstants.ACTION_REC_SDK));
            m_bInitialized = true;
        }
        return m_bInitialized;
    }

    private static final String LOW_API_LEVEL_21 = "Low API level, need 21+.";

    /**
     * Stops the service, clears the listener and drops the initialized flag. The recording and
     * pause flags keep their values.
     */
    public static void exit(Context context) {
        Context applicationContext = context.getApplicationContext();
        applicationContext.stopService(new Intent(applicationContext, RecSdkService.class));
        m_bInitialized = false;
        recordListener = null;
        try {
            // If initilize never succeeded, mContext is null and this throws; the exception is
            // caught and only printed.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start recording the screen.
     *
     * @param context        Activity.this
     * @param rsc            record config.
     * @param recordListener the record listener at the lifecycle of video
     * @param authValue      authorization bundle passed to the service
     */
    public static void startRec(Context context, RecSdkConfig rsc, RecSdkMessageListener recordListener, Bundle authValue) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        // Replaces any earlier listener. Only the most recent one gets callbacks, and it stays
        // referenced until exit.
        RecSdkManager.recordListener = recordListener;
        Intent intentMSg = new Intent(context, RecSdkService.class);
        intentMSg.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_START_REC);
        intentMSg.putExtra(IntentConstants.INTENT_EXTRA_REC_CONFIG, rsc);
        // The service must read the auth bundle under this same key.
        intentMSg.putExtra("sr_auth_bundle", authValue);
        startService(context, intentMSg);
        // Reset at once, before the service confirms the start.
        isPauseing = false;
    }

    /**
     * set the mute status in recording screen.
     *
     * @param context Activity.this
     * @param bMute   True if mute
     */
    public static void setMute(Context context, boolean bMute) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MUTED);
        // Mute travels as an int (1 or 0), not a boolean, so the reader must fetch an int extra.
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_REC_MUTED, bMute ? 1 : 0);
        startService(context, intentMute);
    }

    /**
     * set the microphone volume factor in recording screen.
     *
     * @param context Activity.this
     * @param factor  volume factor
     */
    public static void setMICFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MIC_FACTOR);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intentMute);
    }

    /**
     * set the app audio volume factor in recording screen.
     *
     * @param context Activity.this
     * @param factor  volume factor
     */
    public static void setAppFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_APP_FACTOR);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intentMute);
    }

    /**
     * set the music filter while recording screen.
     *
     * @param context   Activity.this
     * @param musicType music filter type.See {@link MusicFilterType}
     */
    @Deprecated
    public static void setEffectFilter(Context context, MusicFilterType musicType) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE);
        // With a null type the extra is the MUSIC_FILTER_NORMAL enum itself; otherwise it is the
        // boxed ordinal, so the reader must accept both. Reordering MusicFilterType changes the
        // ordinals that are sent.
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_REC_MUSIC_TYPE, musicType == null ? (Serializable) MusicFilterType.MUSIC_FILTER_NORMAL : (Serializable) Integer.valueOf(musicType.ordinal()));
        startService(context, intentMute);
    }


    /**
     * set the music filter while recording screen.
     *
     * @param context     Activity.this
     * @param musicType   music filter type
     * @param audioSource audio source the filter applies to
     */
    public static void setEffectFilter(Context context, MusicFilterType musicType, int audioSource) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE);
        // Unlike the deprecated overload, this one also says which audio source the filter applies
        // to.
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_REC_AUDIO_SOURCE, audioSource);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_REC_MUSIC_TYPE, musicType == null ? (Serializable) MusicFilterType.MUSIC_FILTER_NORMAL : (Serializable) Integer.valueOf(musicType.ordinal()));
        startService(context, intentMute);
    }

    public static void switchAudioSource(Context context, int audioSource) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_AUDIO_SOURCE);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_REC_AUDIO_SOURCE, audioSource);
        startService(context, intentMute);
    }

    /**
     * shot-variable, @value SHOT_TYPE_NORMAL or SHOT_TYPE_PAINT.
     */
    public static final int SHOT_TYPE_NORMAL = 0;
    public static final int SHOT_TYPE_PAINT = 1;

    /**
     * sceen shot.
     * this method cannot be called while recording the screen.
     *
     * @param context  Activity.this
     * @param fileName --specify the shot file path.
     */
    public static void onShot(Context context, String fileName) {
        shotImp(context, fileName, SHOT_TYPE_NORMAL);
    }

    /**
     * sceen shot.
     * this method cannot be called when recording the screen.
     *
     * @param context  Activity.this
     * @param fileName --specify the shot file path.
     */
    public static void onShotPaint(Context context, String fileName) {
        shotImp(context, fileName, SHOT_TYPE_PAINT);
    }

    private static void shotImp(Context context, String fileName, int shotType) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        // Shots are refused with a toast while recording. Otherwise the request waits for
        // VerifyActivity's callback, which may arrive later.
        if (isRecording()) {
            Toast.makeText(context, context.getString(R.string.sr_recording_cannt_shot), Toast.LENGTH_SHORT).show();
            return;
        } else {
            VerifyActivity.requestPermission(context, authValue -> {
                // A null authValue means the permission was refused. A non-null value is the
                // capture grant the service needs for the shot.
                if (authValue != null) {

                    Intent intentMute = new Intent(context, RecSdkService.class);
                    intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_ONSHOT);
                    intentMute.putExtra(IntentConstants.INTENT_ACTION, shotType);
                    intentMute.putExtra(IntentConstants.PARAM_SHOT_PATH, fileName);
                    intentMute.putExtra("sr_auth_bundle", authValue);
                    startService(context, intentMute);
                } else {
                    Toast.makeText(context, context.getString(R.string.sr_auth_activity), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * stop the recording, and produce the video file that you setted.
     *
     * @param context Activity.this
     */
    public static void endRec(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_STOP_REC);
        startService(context, intentMute);
        isPauseing = false;
    }

    /**
     * pause recording without producing the video file that you seted.
     *
     * @param context Activity.this
     */
    public static void pauseRec(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_PAUSE_REC);
        startService(context, intentMute);
        // Set even when nothing is recording. NotificationReceiver reads it only while
        // isRecording() is true.
        isPauseing = true;
    }

    /**
     * continue recording without changing the video file that you just seted.
     *
     * @param context Activity.this
     */
    public static void continueRec(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intentMute = new Intent(context, RecSdkService.class);
        intentMute.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_CONTINUTE_REC);
        startService(context, intentMute);
        isPauseing = false;
    }

    /**
     * get if recording.
     *
     * @return true ,if on recording. false otherwise.
     */
    public static boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Package-private, so only com.sr.core can set the recording state directly.
     */
    static void setIsRecording(boolean isRecording) {
        RecSdkManager.mIsRecording = isRecording;
    }

    /**
     * the listener all the message status return.
     */
    public interface RecSdkMessageListener {
        void onRecordFailed(int error, String des);

        void onRecordSuccess(ArrayList<String> path);

        void onRecordBegin();

        String getClipPath();

        void onGetData(byte[] data, int size);

        void onGetRecordStatus(int rc);

    }

    /**
     * get if pause
     *
     * @return true ,if pause. false otherwise.
     */
    public static boolean isPauseing() {
        return isPauseing;
    }

    public static void startService(Context context, Intent intentMute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ every request, even mute or a factor change, goes through
            // startForegroundService. The service must call startForeground after each start, or
            // the system stops the app with an error.
            context.startForegroundService(intentMute);
        }else {
            context.startService(intentMute);
        }
    }

    /**
     * Null when no listener is set.
     */
    public static String getClipPath() {
        return recordListener != null ? recordListener.getClipPath() : null;
    }

    /**
     * The data is silently dropped when no listener is set.
     */
    public static void onGetData(byte[] data, int size) {
        if (recordListener != null) {
            recordListener.onGetData(data, size);
        }

    }
}
