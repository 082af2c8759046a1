package com.dalrivio.lite.ae;

import android.util.Base64;

/**
 * Base64 text of the pictures sent to the image AI cloud (one line, no wrapping).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
