package com.alvaza.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Path helpers of the recorder: file and content URIs to paths and back.
 */
final class PathUtils2 {
    private PathUtils2() {
    }

    /**
     * A "file://" URI becomes its path; a "content://" URI becomes its file path when the media
     * store knows one, else it stays as it is (the recorder then opens it by descriptor).
     */
    static String resolvePath(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            String p = Uri.parse(path).getPath();
            return p == null ? path : p;
        }
        if (path.startsWith("content://") && context != null) {
            try (Cursor c = context.getContentResolver().query(Uri.parse(path),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    String p = c.getString(0);
                    if (p != null && new File(p).exists()) {
                        return p;
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return path;
    }

    /** The Uri of a path: content and file URIs as they are, a plain path as a file URI. */
    static Uri toUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
