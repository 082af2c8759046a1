/*
 * Foreground service that shows the conversion notification at 0% on each non-null start and
 * removes it on destroy. It cannot be bound, and it asks not to be restarted after being killed.
 */
package com.sr.uisdk.utils.convert;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConvertService extends Service {
    public ConvertService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null)
            return Service.START_NOT_STICKY;

        ConvertNotificationManager.getInstance().startNotification(this, 0);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        ConvertNotificationManager.getInstance().removeNotification(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
