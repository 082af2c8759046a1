/*
 * Helpers for sharing a file. getShareType picks a ShareContentType constant from the path's
 * extension, and getFileUri turns an existing file into a content uri served by the app's
 * FileProvider.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * File helpers for sharing a recording.
 */
public class FileUtil {

    /**
     * The share type for a file, from its extension.
     */
    public static String getShareType(String path) {
        if (TextUtils.isEmpty(path)) {
            return ShareContentType.FILE;
        }
        // Matching is done on the lowercased path, so "CLIP.MP4" counts as a video; an unknown or
        // missing extension falls back to FILE.
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")
                || name.endsWith(".mov") || name.endsWith(".ts") || name.endsWith(".flv")) {
            return ShareContentType.VIDEO;
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp")) {
            return ShareContentType.IMAGE;
        }
        if (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".m4a") || name.endsWith(".wav")) {
            return ShareContentType.AUDIO;
        }
        if (name.endsWith(".txt")) {
            return ShareContentType.TEXT;
        }
        return ShareContentType.FILE;
    }

    /**
     * A content uri other apps can read, through the app's file provider
     * ("&lt;package&gt;.fileProvider").
     */
    public static Uri getFileUri(Context context, String shareType, File file) {
        // Returns null for a null or missing file; getUriForFile throws IllegalArgumentException
        // when the file lies outside the provider's configured paths.
        if (file == null || !file.exists()) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
