package org.prirelio.sjcam.zone.videoCache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The video cache of the players: a network video that was cached completely is played from its
 * file in the cache folder; any other one is played from its url.
 */
public class HttpProxyCacheServer {

    private static final String CACHE_DIR = "video-cache";

    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        cacheRoot = new File(dir, CACHE_DIR);
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
    }

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, CACHE_DIR);
    }

    /**
     * The url to give the player: the cached file when the whole video is cached, else the url.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        File cached = getCacheFile(url);
        if (cached.exists() && cached.length() > 0) {
            return Uri.fromFile(cached).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && getCacheFile(url).exists();
    }

    /**
     * The cache file of a url: the MD5 of the url, with the url's extension.
     */
    public File getCacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return new File(cacheRoot, name);
    }

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(s.hashCode());
        }
    }
}
