/*
 * Builds in-memory lists of media-store photos and videos. The static factories fill an
 * ImageListParam, and makeImageList runs one content query per requested kind, copies each row
 * into an Item (a VideoItem for videos) and sorts the combined list by date. ListImpl serves the
 * items by index until close drops the list. A null resolver or param yields an empty list rather
 * than an error.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads photos and videos from the media store, optionally of one album (bucket).
 */
public class ImageManager {

    /** What to list. */
    public static class ImageListParam {
        /**
         * Package-private flags set through param(); only mBucketId is public, so callers outside
         * the package set it after a factory call.
         */
        boolean photos;
        boolean videos;
        /** Leave out items whose file is missing or empty. */
        boolean skipInvalid;
        /** Newest first. */
        boolean descending;
        /** Only this album (null = all). */
        public String mBucketId;
    }

    private static ImageListParam param(boolean photos, boolean videos, boolean skipInvalid, boolean descending) {
        ImageListParam p = new ImageListParam();
        p.photos = photos;
        p.videos = videos;
        p.skipInvalid = skipInvalid;
        p.descending = descending;
        return p;
    }

    /**
     * Defaults to newest first.
     */
    public static ImageListParam allPhotos(boolean skipInvalid) {
        return allPhotos(skipInvalid, true);
    }

    public static ImageListParam allPhotos(boolean skipInvalid, boolean descending) {
        return param(true, false, skipInvalid, descending);
    }

    public static ImageListParam allVideos(boolean skipInvalid, boolean descending) {
        return param(false, true, skipInvalid, descending);
    }

    public static ImageListParam allMedia(boolean skipInvalid, boolean descending) {
        return param(true, true, skipInvalid, descending);
    }

    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        List<Item> items = new ArrayList<>();
        if (resolver != null && param != null) {
            if (param.photos) {
                query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, param, items);
            }
            if (param.videos) {
                query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, param, items);
            }
            // Photos and videos are merged by dateTaken. The sort is stable, so items with equal
            // dates keep query order, with photos before videos.
            items.sort((a, b) -> param.descending ? Long.compare(b.dateTaken, a.dateTaken)
                    : Long.compare(a.dateTaken, b.dateTaken));
        }
        return new ListImpl(items);
    }

    private static void query(ContentResolver resolver, Uri uri, boolean video, ImageListParam param, List<Item> out) {
        // The column order here fixes the indices read below; DURATION is index 9 and exists only
        // in the video projection.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = null;
        String[] args = null;
        if (param.mBucketId != null) {
            // The bucket id goes in as a bound argument, not into the selection text.
            selection = (video ? MediaStore.Video.Media.BUCKET_ID : MediaStore.Images.Media.BUCKET_ID) + " = ?";
            args = new String[]{param.mBucketId};
        }
        // Try-with-resources skips close on a null cursor, so the early return on null needs no
        // close.
        try (Cursor c = resolver.query(uri, projection, selection, args, null)) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                Item item = video ? new VideoItem() : new Item();
                item.id = c.getLong(0);
                item.path = c.getString(1);
                item.title = c.getString(2);
                item.mime = c.getString(3);
                item.width = c.getInt(4);
                item.height = c.getInt(5);
                // DATE_MODIFIED is a modification time in seconds since the epoch; multiplying by
                // 1000 gives milliseconds, so 5 s becomes 5000 ms.
                item.dateTaken = c.getLong(6) * 1000;
                item.bucketId = c.getString(7);
                item.bucketName = c.getString(8);
                if (video) {
                    item.duration = c.getLong(9);
                }
                // With skipInvalid, each row costs a file check on disk, and items whose file is
                // gone or empty are dropped.
                if (!param.skipInvalid || item.isValid()) {
                    out.add(item);
                }
            }
        }
    }

    static class Item implements IImage {
        long id;
        String path, title, mime, bucketId, bucketName;
        int width, height;
        /**
         * duration stays 0 for photos, as IImage.getDuration states.
         */
        long dateTaken, duration;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getDataPath() {
            return path;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getMimeType() {
            return mime;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getDateTaken() {
            return dateTaken;
        }

        @Override
        public String getBucketId() {
            return bucketId;
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public boolean isValid() {
            // A null path counts as invalid rather than throwing.
            if (path == null) {
                return false;
            }
            File f = new File(path);
            return f.exists() && f.length() > 0;
        }
    }

    /**
     * Adds no members; it lets instanceof IVideo, as used in GalleryImageFetcher, tell videos from
     * photos.
     */
    static class VideoItem extends Item implements IVideo {
    }

    static class ListImpl implements IImageList {
        private List<Item> items;

        ListImpl(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // After close the list is null, so the count reads 0, getImageAt returns null and
            // getBucketIds is empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public IImage getImageAt(int index) {
            // Out-of-range indices give null rather than an exception.
            return items == null || index < 0 || index >= items.size() ? null : items.get(index);
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            HashMap<String, String> ids = new HashMap<>();
            if (items != null) {
                for (Item i : items) {
                    // Keys are unique, so a bucket seen many times appears once, with the name
                    // from its last item; a null bucket id is also kept as a key.
                    ids.put(i.bucketId, i.bucketName);
                }
            }
            return ids;
        }

        @Override
        public void close() {
            items = null;
        }
    }
}
