package org.prirelio.sjcam.zone.videoCache.preload;

import android.content.Context;

import org.prirelio.sjcam.zone.app.AppInit;

/**
 * Gives the players the url to open for a network video, through the video cache.
 */
public class PreLoadManager {

    private static PreLoadManager sInstance;
    private final Context mContext;

    private PreLoadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PreLoadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreLoadManager(context);
        }
        return sInstance;
    }

    public String getPlayUrl(String rawUrl) {
        return AppInit.getProxy(mContext).getProxyUrl(rawUrl);
    }
}
