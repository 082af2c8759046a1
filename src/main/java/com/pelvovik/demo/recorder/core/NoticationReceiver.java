/*
 * Builds PendingIntents for notifications and handles the stop action they send. createStopIntent
 * targets this receiver explicitly with ACTION_STOP; when that broadcast arrives, onReceive logs
 * the current recording state and asks AudioRecordEntry to stop recording. getActivity wraps any
 * activity intent using the same flag choice.
 */
package com.pelvovik.demo.recorder.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvovik.demo.recorder.api.AudioRecordEntry;
import com.alvaza.base.lib.utils.LogUtil;

public class NoticationReceiver extends BroadcastReceiver {
    /**
     * Set on the intent by createStopIntent and matched again in onReceive.
     */
    private static final String ACTION_STOP = "action_sr_stop";
    private static final String TAG = "NoticationReceiver";

    /**
     * 停止录制
     */
    public static PendingIntent createStopIntent(Context context) {
        Intent i = new Intent(context, NoticationReceiver.class);
        i.setAction(ACTION_STOP);
        PendingIntent pi;
        // The request code is fixed at 1, so repeated calls resolve to the same PendingIntent,
        // since identity depends on the intent and the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }


    /**
     * Callers pick the request code; equal intents with different codes yield distinct
     * PendingIntents.
     */
    public static PendingIntent getActivity(Context context, Intent intent, int requestCode) {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(TAG, "onReceive: " + action + " >" + RecSdkManager.isRecording() + " >");
        // Any other action is only logged.
        if (ACTION_STOP.equals(action)) {
            AudioRecordEntry.stopRecord(context);
        }
    }
}
