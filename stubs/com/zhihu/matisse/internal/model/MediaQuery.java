// Stand-in for the Matisse library (not served by any registry): the media-store reads behind the collections.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a media-store query off the main thread and hands the cursor back on it. */
final class MediaQuery {

    static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Query {
        Cursor run();
    }

    interface Result {
        void onCursor(Cursor cursor);
    }

    private MediaQuery() {
    }

    static void load(Query query, Result result) {
        EXECUTOR.execute(() -> {
            Cursor cursor = query.run();
            MAIN.post(() -> result.onCursor(cursor));
        });
    }

    /** "(media_type=? OR media_type=?) AND _size>0" for the kinds the spec allows; args go to args. */
    static String mediaSelection(List<String> args) {
        boolean images = false;
        boolean videos = false;
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            if (type.toString().startsWith("image")) images = true;
            if (type.toString().startsWith("video")) videos = true;
        }
        List<String> kinds = new ArrayList<>();
        if (images) {
            kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (videos) {
            kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        return "(" + String.join(" OR ", kinds) + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    static Cursor query(Context context, String[] projection, String selection, List<String> args) {
        return context.getContentResolver().query(FILES_URI, projection, selection,
                args.toArray(new String[0]), ORDER_BY);
    }

    /** The content uri of a media-store row, by its kind. */
    static Uri contentUri(long id, String mimeType) {
        Uri base;
        if (mimeType != null && mimeType.startsWith("image")) {
            base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType != null && mimeType.startsWith("video")) {
            base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            base = FILES_URI;
        }
        return Uri.withAppendedPath(base, String.valueOf(id));
    }
}
