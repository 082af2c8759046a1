/*
 * Runs a LoaderManager cursor query over external images, either unfiltered or limited to files
 * whose path contains a given string, and turns each row into a MediaInfo. Rows without an
 * existing, non-empty file are dropped before grouping. The one imageFolders list is handed to
 * both ImagePicker and the listener and is cleared and refilled on each load, so anyone holding it
 * sees later results.
 */
package org.prirelio.sjcam.zone.view.imagepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;

/**
 * 图片数据源：扫描媒体库中的图片并按所在文件夹分组，第一组为“全部图片”。
 * The images of the media store, newest first, grouped by their directory; the first group holds
 * them all. The listener hears onImageLoading when the query starts and onImagesLoaded with the groups.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids in the activity's LoaderManager; initLoader reuses an existing loader with the
     * same id instead of querying again, and ignores new arguments.
     */
    public final static int LOADER_ALL = 0;         //加载所有图片
    public final static int LOADER_CATEGORY = 1;    //按路径加载图片

    /**
     * Read by index both in the query and in onLoadFinished, so reordering these columns breaks
     * both.
     */
    private final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private final FragmentActivity activity;
    private final OnImagesLoadedListener loadedListener;
    private final ArrayList<ImageFolder> imageFolders = new ArrayList<>();

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        LoaderManager loaderManager = LoaderManager.getInstance(activity);
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            // The path travels in the bundle to onCreateLoader, where it becomes a LIKE pattern.
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Fires only when a new loader is created, not when initLoader reuses an existing one.
        loadedListener.onImageLoading();
        // A missing bundle falls back to the unfiltered query even for the category id.
        if (id == LOADER_CATEGORY && args != null) {
            // Wrapping the path in % matches it anywhere in DATA, e.g. Camera matches
            // /storage/DCIM/Camera/a.jpg; any % or _ inside the path also acts as a wildcard.
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    IMAGE_PROJECTION[1] + " like ?", new String[]{"%" + args.getString("path") + "%"},
                    IMAGE_PROJECTION[6] + " DESC");
        }
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                null, null, IMAGE_PROJECTION[6] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Emptied first, because this same list from the previous load is held by ImagePicker and
        // the listener.
        imageFolders.clear();
        if (data != null) {
            ArrayList<MediaInfo> allImages = new ArrayList<>();
            while (data.moveToNext()) {
                String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                // Rows with a null path, a missing file or a zero-byte file are skipped, so the
                // image count can be lower than the cursor's row count.
                if (path == null) continue;
                File file = new File(path);
                if (!file.exists() || file.length() <= 0) continue;
                MediaInfo info = new MediaInfo();
                info.name = name;
                info.path = Uri.fromFile(file);
                info.fileSize = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                info.width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                info.height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                // DATE_ADDED is in seconds
                info.date = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6])) * 1000L;
                info.setType(MediaInfo.PHOTO);
                allImages.add(info);

                File parent = file.getParentFile();
                // A probe keyed by the parent's name and absolute path; indexOf uses ImageFolder
                // equality on those two fields to find an existing group.
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = parent == null ? "" : parent.getName();
                imageFolder.path = parent == null ? "" : parent.getAbsolutePath();
                int index = imageFolders.indexOf(imageFolder);
                if (index < 0) {
                    // Rows arrive newest first, so the first image of each directory becomes its
                    // cover.
                    imageFolder.cover = info;
                    imageFolder.images = new ArrayList<>();
                    imageFolder.images.add(info);
                    imageFolders.add(imageFolder);
                } else {
                    imageFolders.get(index).images.add(info);
                }
            }
            // If no images survive, the list stays empty and gets no all-images group.
            if (!allImages.isEmpty()) {
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.name = activity.getResources().getString(R.string.ip_all_images);
                allImagesFolder.path = "/";
                allImagesFolder.cover = allImages.get(0);
                allImagesFolder.images = allImages;
                imageFolders.add(0, allImagesFolder);
            }
        }
        // Also reached for a null cursor, which publishes an empty list.
        ImagePicker.getInstance().setImageFolders(imageFolders);
        loadedListener.onImagesLoaded(imageFolders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * 图片加载的回调接口
     */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);

        void onImageLoading();
    }
}
