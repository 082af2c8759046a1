/*
 * Static entry point that passes recording control calls straight to RecSdkManager. The audio
 * source number and the platform level decide whether a call needs a permission step first.
 * startRecord and switchAudioSource either call through with a null bundle or first ask
 * VerifyActivity.requestPermission and pass on the bundle it returns. A null bundle from that
 * request is treated as refusal and only shows a short toast.
 */
package com.pelvovik.demo.recorder.api;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.pelvovik.demo.recorder.core.RecSdkService;
import com.sr.core.activity.VerifyActivity;
import com.alvaza.models.MusicFilterType;

public class AudioRecordEntry {

    public static void initilize(Context context) {
        RecSdkManager.initilize(context);
    }

    public static void initilize(Context context, String packageName, String activityName, String receiverName) {
        RecSdkManager.initilize(context, packageName, activityName, receiverName);
    }

    public static void setCallBack(RecSdkManager.RecSdkMessageListener listener) {
        RecSdkManager.setCallBack(listener);
    }

    public static void startRecord(Context context, AudioRecordConfig config) {
        // Sources below 2 on older systems record directly; otherwise ask for permission first
        if (config.getAudioSource() < 2 && Build.VERSION.SDK_INT < 34) {
            // For example, source 1 below SDK level 34 starts at once with a null bundle, while
            // source 1 at level 34 or higher still goes through the permission request.
            RecSdkManager.startRec(context, config, null);
        } else {
            // The request is asynchronous, so recording starts only inside this callback and not
            // when startRecord returns.
            VerifyActivity.requestPermission(context, (bundle) -> {
                if (bundle != null) RecSdkManager.startRec(context, config, bundle);
                else Toast.makeText(context, context.getString(R.string.vemultitrack_failed), Toast.LENGTH_SHORT).show();
            });
        }
    }

    public static void pauseRecord(Context context) {
        RecSdkManager.pauseRecord(context);
    }

    public static void continueRecord(Context context) {
        RecSdkManager.continueRecord(context);
    }

    /**
     * Stopping is passed to RecSdkManager.endRec.
     */
    public static void stopRecord(Context context) {
        RecSdkManager.endRec(context);
    }

    public static void setEffectFilter(Context context, MusicFilterType musicFilterType) {
        RecSdkManager.setEffectFilter(context, musicFilterType);
    }

    public static void switchAudioSource(Context context, int source) {
        // Unlike startRecord, the platform level is not checked here. Permission is asked only
        // when getProjection() returns null and the new source is 2 or more. For example, source 3
        // with an existing projection switches at once with a null bundle.
        if (RecSdkService.getProjection() == null && source >= 2) {
            VerifyActivity.requestPermission(context, (bundle) -> {
                if (bundle != null) RecSdkManager.switchAudioSource(context, source, bundle);
                else Toast.makeText(context, "切换失败", Toast.LENGTH_SHORT).show();
            });
        } else {
            RecSdkManager.switchAudioSource(context, source, null);
        }
    }

    public static boolean isRecording() {
        return RecSdkManager.isRecording();
    }

    public static boolean isPausing() {
        return RecSdkManager.IsPausing();
    }

    public static void setMICFactor(Context context, int factor) {
        RecSdkManager.setMICFactor(context, factor);
    }

    public static void setAppFactor(Context context, int factor) {
        RecSdkManager.setAppFactor(context, factor);
    }
}
