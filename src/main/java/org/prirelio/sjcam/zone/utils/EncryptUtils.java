package org.prirelio.sjcam.zone.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The user name as the login request carries it: its UTF-8 bytes in Base64 on one line.
 */
public class EncryptUtils {

    public static String encryptMsg(String msg) {
        if (msg == null) {
            return null;
        }
        return Base64.encodeToString(msg.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The text's UTF-8 bytes in URL-safe Base64 on one line ('-' and '_' for '+' and '/'), so the
     * result can serve as a file name (ThumbnailsHelp names its cache files with it).
     */
    public static String enBase64(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
