package com.alvaza.base.net;

import android.content.Context;
import android.util.Base64;

import com.alvaza.base.http.MD5;

import java.nio.charset.StandardCharsets;

/**
 * Request token for the SDK's web services: the app key, a time stamp in seconds and the MD5 of
 * both with the private key, Base64-encoded.
 */
public class VEToken {

    public static String createToken(Context context, String appKey, String privateKey) {
        String key = appKey == null ? "" : appKey;
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5(key + timestamp + (privateKey == null ? "" : privateKey));
        String raw = key + ":" + timestamp + ":" + sign;
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
