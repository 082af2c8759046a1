package com.dalrivio.publik.utils;

import java.util.Locale;

/**
 * Checks on video files of the pickers.
 */
public class VideoHelper {

    /**
     * Whether the mime type is WebM (not supported by the editor).
     */
    public static boolean isWebm(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.US).contains("webm");
    }
}
