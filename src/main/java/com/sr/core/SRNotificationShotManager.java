/*
 * Shows the screenshot notification, built fresh on every call from a string resource id.
 * startNotification makes the service foreground with it under id 2, updateNotification replaces
 * it under the same id with a success or failure text, and removeNotification cancels it. On
 * Android O and later it posts to its own minimum-importance channel.
 */
package com.sr.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

class SRNotificationShotManager {

    private static SRNotificationShotManager manager;
    /**
     * Id 2 keeps this notification apart from the recording notification, which uses 1.
     */
    private static int tId = 2;

    public static SRNotificationShotManager getInstance() {
        if (manager == null) {
            manager = new SRNotificationShotManager();
        }
        return manager;
    }

    /**
     * Unlike the recording notification, nothing is cached: each update builds a new notification
     * and creates the channel again.
     */
    public Notification getNotification(Context mContext, int resId) {
        String info = mContext.getString(resId);

        Notification.Builder builder = new Notification.Builder(mContext);

        builder.setContentTitle(info) // 设置通知栏标题
                .setSmallIcon(mContext.getApplicationInfo().icon);// 设置通知小ICON

        Notification notification;
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setVibrate(new long[]{-1});//设置振动
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "13";
            String channelName = SRNotificationShotManager.CHANNEL_ONE_NAME;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notification = builder.build();
        // defaults is overwritten after build, replacing DEFAULT_LIGHTS with DEFAULT_SOUND.
        notification.defaults = Notification.DEFAULT_SOUND;

        return notification;
    }

    private static final String channelId = "13";
    private static final String CHANNEL_ONE_NAME = "ScreenRecordShot";

    public void updateNotification(Context mContext, int resId) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(tId, getNotification(mContext, resId));
    }

    /**
     * startForeground here uses id 2, so during a shot the service's foreground notification is
     * this one.
     */
    public void startNotification(Service service, int resId) {
        service.startForeground(tId, getNotification(service, resId));
    }

    public void removeNotification(Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(tId);
    }
}
