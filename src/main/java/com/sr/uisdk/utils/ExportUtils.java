package com.sr.uisdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Media store rows for recorded videos.
 */
public class ExportUtils {

    /**
     * The columns of a new mp4 row: size, rotation, the app as artist and album, the display name
     * and the times.
     */
    public static ContentValues createContentValue(int width, int height, int orientation, String appName, String displayName) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, stripExtension(displayName));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.ARTIST, appName);
        values.put(MediaStore.Video.Media.ALBUM, appName);
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        if (width > 0 && height > 0) {
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
        }
        values.put(MediaStore.Video.Media.ORIENTATION, orientation);
        return values;
    }

    /**
     * Adds a video file that already sits in shared storage to the media store (before Android
     * 10), so the gallery shows it. Returns the new row's uri, or null.
     */
    public static Uri insertToAlbumP(Context context, String path, int width, int height, int orientation, String appName) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ContentValues values = createContentValue(width, height, orientation, appName, file.getName());
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String stripExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
