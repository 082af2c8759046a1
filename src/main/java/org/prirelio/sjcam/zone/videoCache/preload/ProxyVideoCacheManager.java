/*
 * Empties the players' video cache folder, which it locates through
 * HttpProxyCacheServer.getCacheDirectory.
 */
package org.prirelio.sjcam.zone.videoCache.preload;

import android.content.Context;

import org.prirelio.sjcam.zone.videoCache.HttpProxyCacheServer;

import java.io.File;

/**
 * Housekeeping of the players' video cache.
 */
public class ProxyVideoCacheManager {

    /**
     * Deletes every cached video.
     */
    public static boolean clearAllCache(Context context) {
        return deleteFiles(HttpProxyCacheServer.getCacheDirectory(context));
    }

    /**
     * Deletes each entry under dir, children before their directory, and keeps going after a
     * failure. Returns false if any delete failed. dir itself is kept, and a missing dir yields
     * true.
     */
    private static boolean deleteFiles(File dir) {
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    ok &= deleteFiles(f);
                }
                ok &= f.delete();
            }
        }
        return ok;
    }
}
