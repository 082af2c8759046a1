// Stand-in for the JPush SDK (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * How push notifications look: the Notification.DEFAULT_* flags they use.
 */
public class BasicPushNotificationBuilder {

    public int notificationDefaults;
    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
