/*
 * Builds an in-memory list of the device's music from the media store and hands it out by index.
 * loadMusicItems empties the list and refills it from one query, keeping only rows under the given
 * folders; size, get and remove share the same lock, so they wait while a load runs. setIsCancel
 * takes no lock and writes a volatile flag that the load loop checks before each row, so another
 * thread can end a scan early, keeping the rows read so far.
 */
package com.dalrivio.camera.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's music files, read from the media store (music only, at least one second long),
 * newest first. A scan can be stopped from another thread with setIsCancel(true).
 */
public class MusicItems {

    private final Context mContext;
    private final List<MusicItem> mItems = new ArrayList<>();
    /**
     * Volatile so the scan loop sees a cancel set by another thread without taking the lock that
     * the scan holds.
     */
    private volatile boolean mIsCancel = false;

    public MusicItems(Context context) {
        // Keeping the application context means a long-lived instance does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Replaces the list with the device's music. autoScan 0 loads nothing; folders, when given,
     * keep only files under one of them.
     */
    public synchronized void loadMusicItems(int autoScan, ArrayList<String> folders) {
        mItems.clear();
        // Reset at the start of every load, so a cancel requested before this call has no effect;
        // only one set during the scan stops it.
        mIsCancel = false;
        if (autoScan == 0) {
            return;
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        // The bound argument "1000" is in ms, so clips shorter than one second are dropped, and
        // only rows flagged as music pass.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DURATION + " >= ?";
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{"1000"}, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext() && !mIsCancel) {
                long id = cursor.getLong(0);
                String data = cursor.getString(1);
                // When the DATA column is empty the item gets a content uri from the row id
                // instead, e.g. id 42 gives the external audio uri ending in /42; that text then
                // passes the folder test only when no folders are given or a folder is a prefix of
                // it.
                String path = !TextUtils.isEmpty(data) ? data
                        : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                if (!inFolders(path, folders)) {
                    continue;
                }
                mItems.add(new MusicItem(path, cursor.getString(2), cursor.getLong(3)));
            }
        } catch (SecurityException e) {
            // Without the read permission the list stays empty.
        }
    }

    private static boolean inFolders(String path, List<String> folders) {
        if (folders == null || folders.isEmpty()) {
            return true;
        }
        for (String folder : folders) {
            // A plain text prefix test: folder "/sdcard/Music" also matches
            // "/sdcard/Music2/a.mp3"; empty entries are skipped rather than matching every path.
            if (!TextUtils.isEmpty(folder) && path.startsWith(folder)) {
                return true;
            }
        }
        return false;
    }

    public void setIsCancel(boolean isCancel) {
        mIsCancel = isCancel;
    }

    public synchronized int size() {
        return mItems.size();
    }

    public synchronized MusicItem get(int index) {
        return mItems.get(index);
    }

    public synchronized MusicItem remove(int index) {
        return mItems.remove(index);
    }

    public static Uri contentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
}
