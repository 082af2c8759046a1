/*
 * Starts Umeng analytics with the app key and channel in manual page mode. Pages are then counted
 * only through startStatistics and endStatistics, by the class's simple name.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics: start-up and page statistics (a page is named by its class).
 */
public class UmengUtils {

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String CHANNEL = "zone";

    public static void init(Context context) {
        UMConfigure.init(context.getApplicationContext(), UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * Pair each call with endStatistics for the same class. Two classes that share a simple name
     * count as one page.
     */
    public static void startStatistics(Class<?> page) {
        MobclickAgent.onPageStart(page.getSimpleName());
    }

    public static void endStatistics(Class<?> page) {
        MobclickAgent.onPageEnd(page.getSimpleName());
    }
}
