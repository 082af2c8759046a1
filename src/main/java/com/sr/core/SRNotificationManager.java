/*
 * Builds and maintains the recording notification shown while RecSdkService runs in the
 * foreground. The notification is built once, on first use, with a custom layout whose start, stop
 * and pause buttons fire pending intents from NotificationReceiver. Each later request only
 * rewrites the layout's visibility, pause icon and duration text before the notification is
 * reposted. startNotification makes the service foreground with it, updateNotification reposts it
 * under the same id, and removeNotification cancels that id.
 */
package com.sr.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;

class SRNotificationManager {
    private static final String TAG = "SRNotificationManager";

    private static SRNotificationManager manager;
    /**
     * Notification id shared by start, update and remove; the shot notification uses 2, so the two
     * do not replace each other.
     */
    private static int tId = 1;

    /**
     * Cached after the first build; later calls reuse it and only change its content view.
     */
    private Notification mNotification;

    /**
     * Lazy singleton held in a static field, so the cached notification lives as long as the class
     * stays loaded.
     */
    public static SRNotificationManager getInstance() {
        if (manager == null) {
            manager = new SRNotificationManager();
        }
        return manager;
    }

    private Notification getNotification(Context mContext, int duration) {
        Log.e(TAG, "getNotification: " + mNotification);
        // The first call builds everything, and the duration passed then fills the initial text.
        if (mNotification == null) {
            String info = mContext.getString(R.string.sr_notification_info);

            Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext());

            builder.setContentTitle(info) // 设置通知栏标题
                    .setSmallIcon(mContext.getApplicationInfo().icon);// 设置通知小ICON

            Notification notification;
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification);
            remoteViews.setOnClickPendingIntent(R.id.notification_start, NotificationReceiver.createStartIntent(mContext));
            remoteViews.setOnClickPendingIntent(R.id.notification_stop, NotificationReceiver.createStopIntent(mContext));
            remoteViews.setOnClickPendingIntent(R.id.notification_pause, NotificationReceiver.createPauseIntent(mContext));
            builder.setCustomContentView(remoteViews);

            // The layout state is set before build so that the first posting already shows the
            // right buttons.
            updateStatus(remoteViews, duration);

            Intent intentMain = new Intent(mContext, ScreenRecordActivity.class);
            PendingIntent pendingIntentMain = NotificationReceiver.getActivity(mContext, intentMain, 0);
            // 设置通知点击
            builder.setContentIntent(pendingIntentMain);
            builder.setAutoCancel(false);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setVibrate(new long[]{-1});//设置振动
            // Notification channels exist from Android O on; creating the channel again with the
            // same id on each build does not reset the user's settings for it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = "12";
                String channelName = SRNotificationManager.CHANNEL_ONE_NAME;
                // Minimum importance and secret lockscreen visibility keep the notification
                // unobtrusive and hidden on the lock screen.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(false);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(channelId);
            }
            notification = builder.build();
            // Assigning defaults after build replaces the DEFAULT_LIGHTS set on the builder with
            // DEFAULT_SOUND.
            notification.defaults = Notification.DEFAULT_SOUND;
            mNotification = notification;
        } else {
            // Later calls only update the status of the built notification's contentView before it
            // is returned for reposting.
            updateStatus(mNotification.contentView, duration);
        }

        return mNotification;
    }

    private void updateStatus(RemoteViews remoteViews, long duration) {
        // The state comes from RecSdkManager, not from the service: while recording, the start
        // button is hidden and the record controls are shown, with a resume icon when paused and a
        // pause icon otherwise.
        if (RecSdkManager.isRecording()) {
            remoteViews.setViewVisibility(R.id.notification_start, View.GONE);
            remoteViews.setViewVisibility(R.id.recordLayout, View.VISIBLE);

            if (RecSdkManager.isPauseing()) {
                remoteViews.setImageViewResource(R.id.notification_pause, R.drawable.icon_notification_record_resume);
            } else {
                remoteViews.setImageViewResource(R.id.notification_pause, R.drawable.icon_notification_record_pause);
            }
            // The duration is formatted by DateTimeUtils as a millisecond time.
            remoteViews.setTextViewText(R.id.notification_duration, DateTimeUtils.stringForMillisecondTime(duration, false, true));
        } else {
            remoteViews.setViewVisibility(R.id.notification_start, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.recordLayout, View.GONE);
        }
    }

    private static final String channelId = "12";
    private static final String CHANNEL_ONE_NAME = "ScreenRecordVideo";

    public void updateNotification(Context mContext, int nDuration) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(tId, getNotification(mContext, nDuration));
    }

    public void startNotification(Service service, int nDuration) {
        service.startForeground(tId, getNotification(service, nDuration));
    }

    public void removeNotification(Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(tId);
    }
}
