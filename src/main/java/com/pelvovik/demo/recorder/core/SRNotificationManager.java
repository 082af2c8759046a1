/*
 * Builds the single ongoing notification that RecSdkService uses while recording, always under id
 * 2 on channel "2". startNotification makes the service foreground with it, updateNotification
 * reposts it with a new duration, and removeNotification cancels it. Every call rebuilds the
 * notification from scratch, showing the elapsed-time row only while RecSdkManager reports
 * recording, plus a stop button whose intent comes from NoticationReceiver.
 */
package com.pelvovik.demo.recorder.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.pelvovik.R;
import com.sr.core.DateTimeUtils;

class SRNotificationManager {
    private static final String TAG = "SRNotificationManager";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static SRNotificationManager manager;
    /**
     * One id for start, update and cancel, so each update replaces the foreground notification and
     * cancel removes that same one.
     */
    private static int tId = 2;
    private final static String CHANNEL_ONE_NAME = "AudioRecord";
    private final static String channelId = "2";

    public static SRNotificationManager getInstance() {
        if (manager == null) {
            manager = new SRNotificationManager();
        }
        return manager;
    }

    private Notification getNotification(Context context, int time) {
        String title = context.getString(R.string.vemultitrack_recorder_notification_info);
        Notification.Builder mBuilder = new Notification.Builder(context.getApplicationContext());
        mBuilder.setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon);
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.vemultitrack_recorder_layout_nitification);
        rv.setOnClickPendingIntent(R.id.notification_stop, NoticationReceiver.createStopIntent(context));
        mBuilder.setCustomContentView(rv);
        // The recording flag is read on every rebuild, so once recording stops the next refresh
        // hides the duration row.
        if (RecSdkManager.isRecording()){
            rv.setViewVisibility(R.id.recordLayout, View.VISIBLE);
            // The reported time is formatted as milliseconds by DateTimeUtils.
            rv.setTextViewText(R.id.notification_duration, DateTimeUtils.stringForMillisecondTime(time, false, true));
        }else {
            rv.setViewVisibility(R.id.recordLayout, View.GONE);
        }
        mBuilder.setAutoCancel(false);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setVibrate(new long[]{-1});
        // From Android O a notification needs a channel; creating it again with the same id on
        // every rebuild does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
           NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    CHANNEL_ONE_NAME, importance);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channelId);
        }

        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }

    public void updateNotification(Context context, int time) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(tId, getNotification(context,time));
    }

    public void startNotification(Service context, int time) {
        // Ties the service's foreground state to id 2, so later notify and cancel calls act on
        // this notification.
        context.startForeground(tId, getNotification(context,time));
    }

    public void removeNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(tId);
    }
}
