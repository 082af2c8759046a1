package com.dalrivio.publik.utils;

import android.text.TextUtils;

/**
 * Resource path checks.
 */
public class RUtils {

    /**
     * Whether the path is a uri (content:// or file://) rather than a plain file path.
     */
    public static boolean isUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content:") || path.startsWith("file:"));
    }
}
