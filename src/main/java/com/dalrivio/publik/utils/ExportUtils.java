package com.dalrivio.publik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * Export helpers of the SDK screens: media store rows for exported files.
 */
public class ExportUtils {

    /**
     * Media kinds of the media store rows.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * Row of a new file for the media store: name, mime type by kind, size, artist, duration
     * (milliseconds) and dates.
     */
    public static ContentValues createContentValue(int width, int height, int type, String artist,
                                                   String displayName, int durationMs) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.TITLE, stripExt(displayName));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeOf(type, displayName));
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        if (type != TYPE_AUDIO) {
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }
        if (artist != null) {
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        }
        if (durationMs > 0) {
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
        }
        return values;
    }

    /**
     * Row of a new file whose duration is not known (or not needed, e.g. a picture).
     */
    public static ContentValues createContentValue(int width, int height, int type, String artist,
                                                   String displayName) {
        return createContentValue(width, height, type, artist, displayName, 0);
    }

    /**
     * Adds an exported file whose duration is not known to the media store.
     */
    public static Uri insertToAlbumP(Context context, String path, int width, int height, int type,
                                     String artist) {
        return insertToAlbumP(context, path, width, height, type, artist, 0);
    }

    /**
     * Adds an exported file to the media store (album / music library); returns its uri or null.
     */
    public static Uri insertToAlbumP(Context context, String path, int width, int height, int type,
                                     String artist, int durationMs) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ContentValues values = createContentValue(width, height, type, artist, file.getName(), durationMs);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        Uri table;
        if (type == TYPE_AUDIO) {
            table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (type == TYPE_GIF) {
            table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        try {
            return context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String stripExt(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String mimeOf(int type, String name) {
        String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (type == TYPE_AUDIO) {
            return "aac".equals(ext) ? "audio/aac" : "audio/mpeg";
        }
        if (type == TYPE_GIF) {
            return "image/gif";
        }
        return "video/mp4";
    }
}
