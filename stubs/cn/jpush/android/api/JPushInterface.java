// Stand-in for the JPush SDK (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Keeps the push settings the app makes; no push server is reached.
 */
public class JPushInterface {

    private static boolean sInitialized;
    private static boolean sSmartPushEnable = true;
    private static BasicPushNotificationBuilder sDefaultBuilder;

    public static void init(Context context) {
        sInitialized = context != null;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        sSmartPushEnable = enable;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sDefaultBuilder = builder;
    }

    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return sDefaultBuilder;
    }
}
