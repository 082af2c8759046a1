/*
 * Queries the media store's external audio for rows flagged as music that last more than 1000 ms,
 * sorted by title. It copies each row's path, title and duration into a new list. The list is
 * empty when the query gives no cursor, and a runtime exception ends the read while keeping the
 * rows added so far.
 */
package com.dalrivio.lite.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalrivio.publik.model.WebMusicInfo;

import java.util.ArrayList;

/**
 * The device's songs (the media store's music files longer than a second).
 */
public class AudioUtils {

    public static ArrayList<WebMusicInfo> getAllSongs(Context context) {
        ArrayList<WebMusicInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION};
        // The placeholder is bound to "1000", and durations are in milliseconds, so only sounds
        // longer than one second match.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DURATION + " > ?";
        // try-with-resources closes the cursor on every exit, including the early return.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{"1000"}, MediaStore.Audio.Media.TITLE)) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                WebMusicInfo info = new WebMusicInfo();
                // Column indexes follow the projection order: 0 is the path, 1 the title and 2 the
                // duration.
                info.setMusicName(cursor.getString(1));
                info.setDuration(cursor.getLong(2));
                info.setLocalPath(cursor.getString(0));
                list.add(info);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
