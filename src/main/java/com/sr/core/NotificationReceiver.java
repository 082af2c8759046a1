/*
 * Turns notification button taps into recording commands. The static factories build
 * PendingIntents that target this receiver with one of three private actions, and onReceive maps
 * each action to an SdkEntry call. The pause action works as a toggle: it reads RecSdkManager's
 * static recording and paused flags to choose between pausing and continuing.
 */
package com.sr.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sr.uisdk.api.SdkEntry;
import com.alvaza.base.lib.utils.LogUtil;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";
    private static final String ACTION_START = "action_sr_start";
    private static final String ACTION_STOP = "action_sr_stop";
    private static final String ACTION_PAUSE = "action_sr_pause|continue";

    public static PendingIntent createStartIntent(Context context) {
        Intent start = new Intent(context, NotificationReceiver.class);
        start.setAction(ACTION_START);
        // Each factory pairs its own action with its own request code (0, 1, 2), so the system
        // keeps three separate PendingIntents instead of merging them.
        return getBroadcast(context, start, 0);
    }

    public static PendingIntent getBroadcast(Context context, Intent intent, int code) {
        // On API 30 and above the flag is FLAG_MUTABLE alone. Below that it is
        // FLAG_UPDATE_CURRENT, which replaces the extras of an existing matching PendingIntent.
        // getActivity uses the same rule.
        return PendingIntent.getBroadcast(context, code, intent,
                (Build.VERSION.SDK_INT >= 30) ? PendingIntent.FLAG_MUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getActivity(Context context, Intent intent, int code) {
        return PendingIntent.getActivity(context, code, intent,
                (Build.VERSION.SDK_INT >= 30) ? PendingIntent.FLAG_MUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createStopIntent(Context context) {
        Intent stopping = new Intent(context, NotificationReceiver.class);
        stopping.setAction(ACTION_STOP);
        return getBroadcast(context, stopping, 1);
    }

    public static PendingIntent createPauseIntent(Context context) {
        Intent pausing = new Intent(context, NotificationReceiver.class);
        pausing.setAction(ACTION_PAUSE);
        return getBroadcast(context, pausing, 2);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(TAG, "onReceive: " + action + " >" + RecSdkManager.isRecording() + " >" + RecSdkManager.isPauseing());
        if (ACTION_START.equals(action)) {
            SdkEntry.startRecord(context);
        } else if (ACTION_STOP.equals(action)) {
            SdkEntry.stopRecord(context);
        } else if (ACTION_PAUSE.equals(action)) {
            // If no recording is running the tap is ignored. The recording flag becomes true only
            // when the service reports that recording has begun. If a recording is running, the
            // paused flag picks pause or continue.
            if (RecSdkManager.isRecording()) {
                if (!RecSdkManager.isPauseing()) {
                    SdkEntry.pauseRecord(context);
                } else {
                    SdkEntry.continueRec(context);
                }
            }
        }
    }

}
