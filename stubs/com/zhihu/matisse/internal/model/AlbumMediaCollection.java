// Stand-in for the Matisse library (not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images and videos of one album, newest first; rows are read with Item.valueOf. With
 * capture on, the "all" album starts with a capture cell.
 */
public class AlbumMediaCollection {

    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION};

    private Context mContext;
    private AlbumMediaCallbacks mCallbacks;
    private boolean mDestroyed;

    public void onCreate(Context context, AlbumMediaCallbacks callbacks) {
        mContext = context.getApplicationContext();
        mCallbacks = callbacks;
        mDestroyed = false;
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mCallbacks != null) {
            mCallbacks.onAlbumMediaReset();
        }
        mCallbacks = null;
    }

    public void load(Album target, boolean enableCapture) {
        final Context context = mContext;
        MediaQuery.load(() -> query(context, target, enableCapture), cursor -> {
            if (mDestroyed || mCallbacks == null) {
                if (cursor != null) cursor.close();
                return;
            }
            mCallbacks.onAlbumMediaLoad(cursor);
        });
    }

    private static Cursor query(Context context, Album album, boolean enableCapture) {
        List<String> args = new ArrayList<>();
        String selection = MediaQuery.mediaSelection(args);
        if (!album.isAll()) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
            args.add(album.getId());
        }
        Cursor media = MediaQuery.query(context, PROJECTION, selection, args);
        // Matisse also leaves out the capture cell when the device has no camera feature. This
        // stub adds it to the all album whenever enableCapture is set.
        if (!enableCapture || !album.isAll()) {
            return media;
        }
        MatrixCursor capture = new MatrixCursor(PROJECTION);
        capture.addRow(new Object[]{Item.ITEM_ID_CAPTURE, "Capture", 0, 0});
        return new MergeCursor(new Cursor[]{capture, media});
    }

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
