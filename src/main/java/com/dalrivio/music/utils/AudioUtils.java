/*
 * Builds the list of songs on the device from the MediaStore external audio table, sorted by title
 * key, and clears out rows whose file no longer exists. getAllSongs runs the query and turns each
 * usable row into a MusicData. It collects the ids of rows that point at missing files and passes
 * them to autoRemove once the cursor is closed. autoRemove deletes those rows in the background.
 */
package com.dalrivio.music.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.bean.MusicData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioUtils {
    private final static String TAG = "WebMusicInfoUtils";

    /**
     * 获取本地音频
     */
    public static ArrayList<MusicData> getAllSongs(Context context) {
        ArrayList<MusicData> mItems = new ArrayList<>();
        // On API 29 and above, the duration probe gets a content URI built from the row id instead
        // of the raw path. The MusicData still keeps the file path.
        boolean mScopeStorage = Build.VERSION.SDK_INT >= 29;

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, sortOrder);

        List<Integer> autoRemove = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                    // Rows with no DATA path are skipped and are not queued for removal.
                    if (data == null) {
                        continue;
                    }
                    // A row whose file is gone is left out of the result and its id is queued for
                    // deletion.
                    if (!new File(data).exists()) {
                        autoRemove.add(id);
                        continue;
                    }
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String path = data;
                    if (mScopeStorage) {
                        path = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                id).toString();
                    }
                    // A zero duration column falls back to probing the media. The probe's float is
                    // taken as seconds, so 2.5 becomes 2500 ms.
                    if (duration == 0) {
                        float mediaInfo = VirtualAudio.getMediaInfo(path, null);
                        duration = (long) (mediaInfo * 1000);
                    }
                    MusicData md = new MusicData(data);
                    md.setLocalPath(data);
                    md.setName(title);
                    md.setDuration(duration);
                    mItems.add(md);
                }
            } finally {
                cursor.close();
            }
        }
        // Deletion starts only after the cursor is closed and only when at least one stale row was
        // found.
        if (autoRemove.size() > 0) {
            autoRemove(context, autoRemove);
        }
        return mItems;
    }

    /**
     * Runs on the thread pool and issues one delete per id, matching on _ID. The caller does not
     * wait, so rows may still be present when getAllSongs returns.
     */
    private static void autoRemove(final Context context, final List<Integer> list) {
        ThreadPoolUtils.executeEx(() -> {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            for (int i = 0, size = list.size(); i < size; i++) {
                resolver.delete(uri, MediaStore.Audio.Media._ID + " = ? ",
                        new String[]{"" + list.get(i)});
            }
        });
    }

}
