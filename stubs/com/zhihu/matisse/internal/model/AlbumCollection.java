// Stand-in for the Matisse library (not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the albums of the media store: first "all media", then one row per folder (bucket), each
 * with its newest item as cover and its item count. Rows are read with Album.valueOf.
 */
public class AlbumCollection {

    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    private Context mContext;
    private AlbumCallbacks mCallbacks;
    private int mCurrentSelection;
    private boolean mDestroyed;

    public void onCreate(Context context, AlbumCallbacks callbacks) {
        mContext = context.getApplicationContext();
        mCallbacks = callbacks;
        mDestroyed = false;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    /**
     * Unlike Matisse, whose onDestroy destroys the album loader and so reaches onAlbumReset, this
     * stub only drops the callbacks and never calls onAlbumReset. A load still running when this
     * is called closes its cursor when it finishes.
     */
    public void onDestroy() {
        mDestroyed = true;
        mCallbacks = null;
    }

    public void loadAlbums() {
        final Context context = mContext;
        MediaQuery.load(() -> queryAlbums(context), cursor -> {
            if (mDestroyed || mCallbacks == null) {
                if (cursor != null) cursor.close();
                return;
            }
            mCallbacks.onAlbumLoad(cursor);
        });
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    private static Cursor queryAlbums(Context context) {
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        List<String> args = new ArrayList<>();
        String selection = MediaQuery.mediaSelection(args);
        // bucket id -> {name, cover uri, count}
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        Uri allCover = null;
        long total = 0;
        try (Cursor c = MediaQuery.query(context, projection, selection, args)) {
            while (c != null && c.moveToNext()) {
                Uri uri = MediaQuery.contentUri(c.getLong(0), c.getString(3));
                String bucketId = c.getString(1);
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new Object[]{c.getString(2), uri, 0L};
                    buckets.put(bucketId, bucket);
                }
                bucket[2] = (Long) bucket[2] + 1;
                if (allCover == null) allCover = uri;
                total++;
            }
        }
        MatrixCursor albums = new MatrixCursor(new String[]{Album.COLUMN_ID, Album.COLUMN_NAME,
                Album.COLUMN_URI, Album.COLUMN_COUNT});
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL,
                allCover == null ? null : allCover.toString(), total});
        for (Map.Entry<String, Object[]> e : buckets.entrySet()) {
            Object[] b = e.getValue();
            albums.addRow(new Object[]{e.getKey(), b[0], b[1].toString(), b[2]});
        }
        return albums;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
