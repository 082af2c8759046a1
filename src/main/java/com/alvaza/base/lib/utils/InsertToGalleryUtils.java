/*
 * Registers an existing media file with the MediaStore, choosing the video or image collection
 * from the MIME type of its extension. On Android 10 and later it inserts a pending row, copies
 * the bytes into the stream the resolver opens, then clears the pending flag; the row is deleted
 * if the copy cannot start or fails. Earlier versions insert a row pointing at the file's absolute
 * path and ask the media scanner to scan it. The two wrappers pass the same result on, one as a
 * Uri and one as text.
 */
package com.alvaza.base.lib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a saved photo or video into the system gallery. From Android 10 the file is copied into
 * the shared collection under relativePath (e.g. "DCIM/App"); before that it is registered where
 * it is.
 */
public class InsertToGalleryUtils {

    /** Adds a photo or video (by its extension) and returns its gallery Uri, or null. */
    public static Uri insertToGallery(Context context, String path, String appName, String relativePath) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        String mime = FileUtils.getMimeType(path);
        // An unknown extension gives an empty MIME type, which does not start with video, so the
        // file goes to the image collection.
        boolean video = mime.startsWith("video");
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, appName == null ? file.getName() : appName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, TextUtils.isEmpty(mime) ? (video ? "video/mp4" : "image/jpeg") : mime);
        // DATE_ADDED is in seconds, hence the division of milliseconds by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(relativePath)) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            }
            // IS_PENDING set to 1 keeps the item hidden from other apps while its bytes are
            // written; it is reset to 0 once the copy is done.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    resolver.delete(uri, null, null);
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Deleting the row on failure keeps an empty pending item from staying in the
                // collection.
                resolver.delete(uri, null, null);
                return null;
            }
            ContentValues done = new ContentValues();
            done.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
            return uri;
        }
        // Before Android 10 the row points at the file in place through DATA, and the scan then
        // asks the media scanner to read the file.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri uri = resolver.insert(collection, values);
        // The returned Uri comes from the insert and can be null even though the scan is still
        // requested.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return uri;
    }

    public static Uri insertImageToGallery(Context context, String path, String appName, String relativePath) {
        return insertToGallery(context, path, appName, relativePath);
    }

    /** As insertToGallery; the Uri as text ("" when it failed). */
    public static String insert2Gallery(Context context, String path, String appName, String relativePath) {
        Uri uri = insertToGallery(context, path, appName, relativePath);
        return uri == null ? "" : uri.toString();
    }
}
