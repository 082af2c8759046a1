/*
 * Builds and shows one ongoing notification for video conversion progress, reached through a
 * lazily created shared instance. The notification is built once and cached in a static field;
 * every later getNotification call only rewrites the percentage text in its content view.
 * startNotification posts it as a service's foreground notification, updateNotification re-posts
 * it through NotificationManager, and removeNotification cancels it, all under the same id tId so
 * each call targets the same notification.
 */
package com.sr.uisdk.utils.convert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.sr.core.NotificationReceiver;
import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;

/**
 * 视频处理 Notification
 */
public class ConvertNotificationManager {

    private static final String TAG = "ConvertNotificationManager";
    private static ConvertNotificationManager manager;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ConvertNotificationManager getInstance() {
        if (manager == null) {
            manager = new ConvertNotificationManager();
        }
        return manager;
    }

    /***
     * 注意
     * 通知的 创建 id 和 更新ID 必须相同
     */
    private static int tId = 3;


    private static final String channelId = "14";
    private static final String CHANNEL_ONE_NAME = "ConvertRecordVideo";

    private static Notification mNotification;


    /**
     * Only the first call builds; later calls reuse the cached notification, so title, tap intent
     * and channel settings are fixed at that first build.
     */
    private Notification getNotification(Context context, float progress) {
        if (mNotification == null) {
            String str = "";
            // The title formats the same string resource as the progress text, but with an empty
            // argument.
            String contentTitle = context.getString(R.string.sr_convert_video_notification, str);
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());

            builder.setContentTitle(contentTitle).setSmallIcon(context.getApplicationInfo().icon);

            /**
             * 自定义布局 title
             */
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_convert);
            builder.setCustomContentView(remoteViews);
            updateStatus(context, remoteViews, progress);


            /**
             * 点击打开录屏页面
             */
            Intent notificationIntent = new Intent(context, ScreenRecordActivity.class);
            PendingIntent intent = NotificationReceiver.getActivity(context, notificationIntent, 0);
            builder.setContentIntent(intent);

            builder.setAutoCancel(false);

            /**
             * 跟随系统默认
             */
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            /**
             *
             * 震动
             */
            builder.setVibrate(new long[]{-1});

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_MIN, with lights, badge and lock-screen display off, keeps the
                // channel quiet. Creating it again on each first build with the same id does not
                // throw.
                NotificationChannel mChannel = new NotificationChannel(channelId, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
                mChannel.enableLights(false);
                mChannel.setShowBadge(false);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
                builder.setChannelId(channelId);
            }


            Notification build = builder.build();
            // Keeps the DEFAULT_LIGHTS set on the builder and clears any default sound,
            // so progress updates stay silent.
            build.defaults &= ~Notification.DEFAULT_SOUND;
            mNotification = build;
        } else {
            updateStatus(context, mNotification.contentView, progress);
        }
        return mNotification;
    }

    private void updateStatus(Context context, RemoteViews remoteViews, float progress) {
        // Progress is a fraction: 0.5 shows "50%". The int cast truncates rather than rounds.
        String str = context.getString(R.string.sr_convert_video_notification, (int) (progress * 100) + "%");
        remoteViews.setTextViewText(R.id.notification_progress, str);
    }

    public void updateNotification(Context context, float progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, progress);
        // Posting again under the same id replaces the shown notification instead of adding a
        // second one.
        manager.notify(tId, notification);
    }

    /**
     * Progress arrives as an int here, so only whole values such as 0 (shown as "0%") can be
     * passed.
     */
    public void startNotification(Service context, int progress) {
        Notification inNotification = getNotification(context, progress);
        context.startForeground(tId, inNotification);
    }

    /**
     * 跟随 Service 的 onDestroy 回调
     */
    public void removeNotification(Context context) {
        NotificationManager inNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by id only; the cached mNotification stays, so a later start reuses it with
        // fresh progress text.
        inNotificationManager.cancel(tId);
    }

}
