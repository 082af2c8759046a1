package com.dalrivio.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Paths of files picked through uris (file:// or content://).
 */
public class UriUtils {

    /**
     * True for "content..." and "file..." strings.
     */
    public static boolean isUri(String s) {
        return !TextUtils.isEmpty(s) && (s.startsWith("content") || s.startsWith("file"));
    }

    /**
     * File path of uri: the path of a file uri, or the path the media store keeps for a content
     * uri (null when it keeps none).
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        return com.welnelin.utils.UriUtils.getAbsolutePath(context, uri);
    }

    /**
     * A uri string is resolved as above; a plain path is returned as it is.
     */
    public static String getAbsolutePath(Context context, String path) {
        if (isUri(path)) {
            return getAbsolutePath(context, Uri.parse(path));
        }
        return path;
    }

    public static String getUriLegacyPath(Context context, Uri uri) {
        return getAbsolutePath(context, uri);
    }

    /**
     * Copies the content of uri into the app's cache folder dir (e.g. "audio") under its display
     * name and returns that copy's path; null when it cannot be read.
     */
    public static String getFilePathFromContentUri(Context context, Uri uri, String dir) {
        if (context == null || uri == null) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (RuntimeException ignored) {
            // No display name: a name is made below.
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        name = new File(name).getName();
        File folder = new File(context.getCacheDir(), TextUtils.isEmpty(dir) ? "import" : dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File out = new File(folder, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream fos = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }
}
