/*
 * Resolves a path string or uri to a local file path. A string that passes RUtils.isUri is parsed
 * and handed to the uri overload; any other string comes back as given. The uri overload reads
 * file uris directly and asks the content resolver for the media store's data column otherwise.
 * When that yields nothing, getFilePathFromContentUri copies the content's bytes into a folder
 * under PathUtils.getTempPath, so the caller still gets a readable file. No state is kept between
 * calls.
 */
package com.dalrivio.publik.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns content / file uris into file paths.
 */
public class UriUtils {

    public static String getAbsolutePath(Context context, String path) {
        if (RUtils.isUri(path)) {
            return getAbsolutePath(context, Uri.parse(path));
        }
        return path;
    }

    /**
     * The file path of the uri: the path of a file uri, or the media store's data column of a
     * content uri; null when the provider gives none.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme, such as one parsed from a bare path like "/sdcard/a.mp4", is
        // treated as a file, so getPath returns that path unchanged.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Try-with-resources closes the cursor on every exit, including the early return. A
            // query that throws a runtime exception is logged and falls through to null.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no data column, and reading
                    // index -1 would throw.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the content of the uri into the temp folder (sub folder dirName) under its display
     * name and returns that file's path; null when it cannot be read.
     */
    public static String getFilePathFromContentUri(Context context, Uri uri, String dirName) {
        if (context == null || uri == null) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The name falls back from the display name to the last path segment, then to a
        // millisecond-stamped name, so the copy always has a file name.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        File dir = new File(PathUtils.getTempPath(), dirName == null ? "" : dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Taking getName() drops any directory part of the name, so a display name like "a/b.mp4"
        // lands as "b.mp4" directly inside dir.
        File dst = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dst)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return dst.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A failed copy deletes the partial file, so no truncated copy is left under that
            // name.
            dst.delete();
            return null;
        }
    }
}
