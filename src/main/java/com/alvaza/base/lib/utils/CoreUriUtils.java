package com.alvaza.base.lib.utils;

/**
 * Tells content/file URIs from plain paths.
 */
public class CoreUriUtils {

    public static boolean isUri(String path) {
        return path != null && (path.startsWith("content://") || path.startsWith("file://"));
    }
}
