/*
 * Loads video entries from the device media store through a LoaderManager cursor loader and groups
 * them into ImageFolder lists for the picker. The constructor starts either an unfiltered query or
 * one filtered by a path fragment, and onCreateLoader builds the matching query. onLoadFinished
 * walks the cursor, drops rows whose file is missing or empty, and sorts each video into a folder
 * by where it lives relative to the SJCAM storage path. The folder named by R.string.xj_videos
 * then gets its contents replaced by a direct scan of the fun and panoram directories, and an
 * all-videos folder is put first. The result is stored in ImagePicker and handed to the listener.
 */
package org.prirelio.sjcam.zone.view.imagepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;

/**
 * 视频数据源，扫描媒体库中的视频并按文件夹分组
 */
public class VideoDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    public final static int LOADER_ALL = 0;         //加载所有视频
    public final static int LOADER_CATEGORY = 1;    //按路径加载视频

    /**
     * Column order matters: the rest of the class reads these by index, 0 for name through 6 for
     * DATE_ADDED, which is also the sort key.
     */
    private final String[] VEDIO_PROJECTION = {
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED};

    private final FragmentActivity activity;
    private final OnImagesLoadedListener loadedListener;      //视频加载完成的监听
    /**
     * Reused across loads and handed out as is to ImagePicker and the listener, so they hold the
     * same list that a later load clears and refills.
     */
    private final ArrayList<ImageFolder> imageFolders = new ArrayList<>();//所有的视频文件夹
    /**
     * Scratch list for the directory scan, cleared and refilled each time an xj_videos folder is
     * rebuilt.
     */
    private final ArrayList<MediaInfo> fileDatas = new ArrayList<>();

    public VideoDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;

        LoaderManager loaderManager = activity.getSupportLoaderManager();
        // A null path selects the unfiltered loader; any other value goes through the LIKE filter.
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);//加载所有的视频
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);//按路径加载视频
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Fires once per loader creation, before the query is built.
        loadedListener.onVedioLoading();
        // Both queries sort newest-added first; the category query wraps the path in % on both
        // sides, so it matches anywhere inside the stored file path, not only as a prefix.
        CursorLoader cursorLoader = null;
        //扫描所有视频
        if (id == LOADER_ALL)
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VEDIO_PROJECTION, null, null,
                    VEDIO_PROJECTION[6] + " DESC");
        //扫描某个视频文件夹
        if (id == LOADER_CATEGORY)
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VEDIO_PROJECTION,
                    VEDIO_PROJECTION[1] + " like ?", new String[]{"%" + args.getString("path") + "%"},
                    VEDIO_PROJECTION[6] + " DESC");
        // Any id other than the two constants yields null.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            List<MediaInfo> infos = new ArrayList<>();
            // Peeks one row to learn whether the cursor has any rows, clearing earlier folders
            // only then, and steps back so the loop starts at the first row; a null or empty
            // cursor leaves the previous folders in place and they are reported again.
            if (data.moveToNext()) {
                imageFolders.clear();
                data.moveToPrevious();
            }

            while (data.moveToNext()) {
                String name = data.getString(data.getColumnIndexOrThrow(VEDIO_PROJECTION[0]));
                String path = data.getString(data.getColumnIndexOrThrow(VEDIO_PROJECTION[1]));
                File file = new File(path);
                // Media store rows can outlive their files, so rows with no file or zero length
                // are skipped and appear in no folder.
                if (!file.exists() || file.length() <= 0) continue;
                long size = data.getLong(data.getColumnIndexOrThrow(VEDIO_PROJECTION[2]));
                int width = data.getInt(data.getColumnIndexOrThrow(VEDIO_PROJECTION[3]));
                int height = data.getInt(data.getColumnIndexOrThrow(VEDIO_PROJECTION[4]));
                String mimeType = data.getString(data.getColumnIndexOrThrow(VEDIO_PROJECTION[5]));
                long dateTime = data.getLong(data.getColumnIndexOrThrow(VEDIO_PROJECTION[6]));

                MediaInfo info = new MediaInfo();
                // Only these three MIME types set type 1; others keep the MediaInfo default. Null
                // maps to an empty string because switching on a null String throws.
                switch (mimeType == null ? "" : mimeType) {
                    case "video/mp4":
                    case "video/3gpp":
                    case "video/quicktime":
                        info.setType(1);
                        break;
                }
                info.name = name;
                info.path = Uri.fromFile(file);
                info.date = dateTime;
                infos.add(info);

                File fullFile = new File(info.path.getPath());
                File parent = fullFile.getParentFile();
                // A file under the SJCAM path whose grandparent directory is named SJCAM goes to
                // the xj_videos group with its parent as path; other SJCAM files go to
                // mobile_videos with their parent path; files outside it go to mobile_videos with
                // no path.
                ImageFolder imageFolder;
                //根据父路径名将视频放入到对应的文件夹中
                if (fullFile.getAbsolutePath().startsWith(FileUtils.getSdPath("SJCAM"))) {
                    if (fullFile.getParentFile().getParentFile().getName()
                            .equals("SJCAM")) {
                        //小记设备视频
                        imageFolder = new ImageFolder();
                        imageFolder.name = activity.getResources().getString(R.string.xj_videos);
                        imageFolder.path = parent.getAbsolutePath();

                    } else {
                        imageFolder = new ImageFolder();
                        imageFolder.name = activity.getResources().getString(R.string.mobile_videos);
                        imageFolder.path = parent.getAbsolutePath();

                    }
                } else {
                    //手机视频
                    imageFolder = new ImageFolder();
                    imageFolder.name = activity.getResources().getString(R.string.mobile_videos);
                }
                // A new ImageFolder is built per row, so merging relies on ImageFolder's equality;
                // the first video seen for a folder becomes its cover, which with the DESC sort is
                // its newest-added one.
                if (!imageFolders.contains(imageFolder)) {
                    ArrayList<MediaInfo> images = new ArrayList<>();
                    images.add(info);
                    imageFolder.cover = info;
                    imageFolder.images = images;
                    imageFolders.add(imageFolder);
                } else {
                    imageFolders.get(imageFolders.indexOf(imageFolder)).images.add(info);
                }
            }
            ArrayList<MediaInfo> allImages = new ArrayList<>();
            for (ImageFolder folder : imageFolders) {
                // Media store entries gathered for the xj_videos folder are dropped here and
                // replaced with the mp4 and mov files found directly in SJCAM/fun and
                // SJCAM/panoram, ordered by MediaInfo's own comparison, so allImages holds the
                // scanned files for that folder, not the cursor rows.
                if (folder.name.equals(activity.getResources().getString(R.string.xj_videos))) {
                    if (!ListUtils.isEmpty(fileDatas)) {
                        fileDatas.clear();
                    }
                    folder.images.clear();
                    initData("fun");
                    initData("panoram");
                    Collections.sort(fileDatas);
                    folder.images.addAll(fileDatas);
                }
                allImages.addAll(folder.images);
            }
            // infos counts only rows that passed the file check, so a cursor whose files are all
            // missing gets no all-videos folder.
            if (data.getCount() > 0 && infos.size() > 0) {
                //构造所有视频的集合
                ImageFolder allImagesFolder;
                allImagesFolder = new ImageFolder();
                allImagesFolder.name = activity.getResources().getString(R.string.ip_all_vedios);
                // Because of the DESC sort, infos.get(0) is the newest-added surviving video, used
                // as both path and cover of the all-videos folder.
                allImagesFolder.path = infos.get(0).getPath();
                allImagesFolder.cover = infos.get(0);
                allImagesFolder.images = allImages;
                imageFolders.add(0, allImagesFolder);  //确保第一条是所有视频
            }
        }
        //回调接口，通知视频数据准备完成
        ImagePicker.getInstance().setImageFolders(imageFolders);
        loadedListener.onVediosLoaded(imageFolders);
    }

    /**
     * The directory need not exist; getFileInfo ignores anything that is not a directory.
     */
    private void initData(String pathName) {
        File file = new File(FileUtils.getSdPath("SJCAM"), pathName);
        getFileInfo(file);
    }

    /**
     * Scans only the immediate children, without recursion, appending to fileDatas, so callers
     * must clear it first.
     */
    private void getFileInfo(File file) {
        //如果为文件夹
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (!ListUtils.isEmpty(files)) {
                for (File child : files) {
                    MediaInfo info = new MediaInfo();
                    info.check = false;
                    info.name = child.getName();
                    info.setPath(child.getAbsolutePath());
                    info.setType(getMediaType(child.getName()));
                    // getFileDate falls back to the current time for short or non-matching names,
                    // so a zero here can only come from the StrUtils.stringToTime branch.
                    if (getFileDate(child.getName()) != 0 && info.getType() == 1) {
                        info.date = getFileDate(child.getName());
                        fileDatas.add(info);
                    }
                }
            }
        }
    }

    private long getFileDate(String name) {
        long time = 0;
        // Empty names and names of 15 characters or fewer get the current time, so they sort as if
        // just recorded.
        if (TextUtils.isEmpty(name) || name.length() <= 15) {
            time = new Date().getTime();
        } else {
            // With underscores removed, the first 14 characters are read as year (4), then month,
            // day, hour, minute and second (2 each), joined with slashes to fit the pattern below;
            // anything after them, such as an extension, is ignored.
            String s = name.replace("_", "");
            String timeStr = s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6, 8)
                    + "/" + s.substring(8, 10) + "/" + s.substring(10, 12) + "/" + s.substring(12, 14);
            // A leading "20" is the only check on the year; names that fail it also fall back to
            // the current time.
            if (timeStr.startsWith("20")) {
                time = StrUtils.stringToTime(timeStr, "yyyy/MM/dd/HH/mm/ss");
            } else {
                time = new Date().getTime();
            }
        }
        return time;
    }

    /**
     * Matching ignores case: mp4 and mov give 1, the value onLoadFinished sets for video MIME
     * types; jpg and jpeg give 0; empty names and everything else give -1.
     */
    private int getMediaType(String name) {
        if (TextUtils.isEmpty(name)) return -1;
        if (name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".mov")) {
            return 1;
        } else if (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only prints a marker; the folder lists keep values already copied out of the cursor.
        System.out.println("--------");
    }

    /**
     * 视频加载的回调接口
     */
    public interface OnImagesLoadedListener {
        /**
         * Receives the class's own imageFolders list after each finished load, with the all-videos
         * folder first when any video survived the file check.
         */
        void onVediosLoaded(List<ImageFolder> imageFolders);

        /**
         * Called from onCreateLoader, before the query runs.
         */
        void onVedioLoading();
    }
}
