package org.prirelio.sjcam.zone.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.prirelio.sjcam.zone.app.AppInit;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files of the app: its folders on the storage, the album entries in MediaStore (DCIM/SJCAM/fun),
 * copying, deleting, sizes and names.
 */
public class FileUtils {

    /** The album folder of downloaded and saved media, relative to the storage root. */
    public static final String ALBUM_RELATIVE_PATH = "DCIM/SJCAM/fun";
    public static final String ALBUM_VR_RELATIVE_PATH = "DCIM/SJCAM/fun_vr";
    private static final String TMP_DIR = "SJCAM/TMP";
    private static final String SHARE_DIR = "SJCAM/share";

    private static Context ctx() {
        return AppInit.getContext();
    }

    // ---- folders ----

    /**
     * A folder under the external storage root, made if missing; no trailing separator.
     */
    public static String getSdPath(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * The same folder, with a trailing separator.
     */
    public static String getSdPath2(String dir) {
        return getSdPath(dir) + File.separator;
    }

    /**
     * A folder under the public DCIM folder, made if missing.
     */
    public static String getDICMPath(String dir) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * The download folder the user chose in settings ("media_download_path"), else the DCIM one.
     */
    public static String getDownLoadPath(String dir) {
        String chosen = SharedPreferenceUtil.getString(ctx(), "media_download_path", null);
        if (!TextUtils.isEmpty(chosen)) {
            File file = new File(chosen, dir.startsWith("SJCAM/") ? dir.substring("SJCAM/".length()) : dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return getDICMPath(dir.startsWith("SJCAM") ? dir : "SJCAM/" + dir);
    }

    /**
     * The app's external cache folder (internal cache when there is no external storage).
     */
    public static String getExternalCacheDirectory() {
        File dir = ctx().getExternalCacheDir();
        if (dir == null) {
            dir = ctx().getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File getVideoCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "video-cache");
    }

    public static void cleanVideoCacheDir(Context context) throws IOException {
        File dir = getVideoCacheDir(context);
        deletePath(dir.getAbsolutePath());
        if (dir.exists() && dir.list() != null && dir.list().length > 0) {
            throw new IOException("could not empty " + dir);
        }
    }

    /**
     * The root of a removable SD card, or null when there is none.
     */
    public static String getExternalSDCardPath() {
        File[] dirs = ctx().getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                    String path = dir.getAbsolutePath();
                    int index = path.indexOf("/Android/data");
                    return index > 0 ? path.substring(0, index) : path;
                }
            }
        }
        return null;
    }

    public static boolean isExternalSDCard() {
        return getExternalSDCardPath() != null;
    }

    /**
     * Free bytes of the volume holding the path.
     */
    public static long getFreeSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The total size of the given folders, as text ("12.3MB").
     */
    public static String getTotlaCacheSize(Context context, List<File> dirs) {
        long size = 0;
        if (dirs != null) {
            for (File dir : dirs) {
                size += getFileSize(dir);
            }
        }
        return parseFileSize(size);
    }

    // ---- album (MediaStore) ----

    /**
     * The MediaStore row of a file with this name in the album, or null when it was never
     * downloaded.
     */
    public static Uri isFileDownload(String name, Context context) {
        if (TextUtils.isEmpty(name) || context == null) {
            return null;
        }
        Uri collection = isVideo(name) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection;
        String[] args;
        if (Build.VERSION.SDK_INT >= 29) {
            selection = MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
            args = new String[]{name, "DCIM/SJCAM/fun%"};
        } else {
            selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            args = new String[]{name};
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The MediaStore values of a new album entry: name, type and its album folder.
     */
    public static ContentValues getContentValues(boolean isVr, String fileName, boolean isVideo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, isVr ? ALBUM_VR_RELATIVE_PATH : ALBUM_RELATIVE_PATH);
        } else {
            String dir = getDICMPath(isVr ? "SJCAM/fun_vr" : "SJCAM/fun");
            values.put(MediaStore.MediaColumns.DATA, dir + File.separator + fileName);
        }
        return values;
    }

    /**
     * Inserts the album entry and gives its uri to write to.
     */
    public static Uri getSaveUri(Context context, ContentValues values, String fileName) {
        Uri collection = isVideo(fileName) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().insert(collection, values);
    }

    /**
     * The file path behind a content or file uri, or null.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // ---- names and kinds ----

    public static boolean isVideo(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") || n.endsWith(".mov") || n.endsWith(".ts") || n.endsWith(".avi")
                || n.endsWith(".3gp") || n.endsWith(".mkv") || n.endsWith(".insv");
    }

    public static boolean isAudio(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp3") || n.endsWith(".wav") || n.endsWith(".aac") || n.endsWith(".m4a")
                || n.endsWith(".amr") || n.endsWith(".flac") || n.endsWith(".ogg");
    }

    /**
     * True for a panorama (360) file of the cameras, whose names carry "vr" or "360".
     */
    public static boolean isVr(String path) {
        if (path == null) {
            return false;
        }
        String name = new File(path).getName().toLowerCase(Locale.ROOT);
        return name.contains("vr") || name.contains("360");
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * The extension of the file's name without the dot, "" for none.
     */
    public static String getFileExtension(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The extension of a path's name with its dot, "" for none.
     */
    public static String getFileSuffixes(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }

    /**
     * A name from the current time, e.g. "20240101_120000_123".
     */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A local path from a "file://" uri text; other text is given back as it is.
     */
    public static String fromatPath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /**
     * The "file://" uri text of a local path; a uri text is given back as it is.
     */
    public static String toFileUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    // ---- sizes ----

    /**
     * The size of a file, or of all files in a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * A size as text: "512B", "1.5KB", "12.3MB", "1.20GB".
     */
    public static String parseFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    // ---- checks ----

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True for an existing file that is not empty.
     */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    // ---- copy and delete ----

    public static boolean copyFile(String src, String dst) {
        return copyFile(new File(src), new File(dst));
    }

    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.exists() || dst == null) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Copies an asset to the app's files folder under the same name; an existing copy is kept.
     */
    public static String copyFilesFromAssets(Context context, String assetName) {
        File out = new File(context.getFilesDir(), assetName);
        if (out.exists() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(out.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(tmp)) {
            copy(in, os);
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        }
        if (!tmp.renameTo(out)) {
            tmp.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * Fetches an image (a url, or a local path) into the share folder, for apps that take a file;
     * gives its path, or null. Runs on the caller's thread.
     */
    public static String copyShareImg(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(getSdPath(SHARE_DIR));
        File out = new File(dir, MD5Utils.md5(url) + ".jpg");
        if (!url.startsWith("http")) {
            return copyFile(new File(url), out) ? out.getAbsolutePath() : null;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            try (InputStream in = con.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into the temporary folder and gives the file, or null.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getSdPath(TMP_DIR), "sjcam_" + generateFileName() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A stream writing the file (made with its folder if missing), or null when it can't be
     * opened.
     */
    public static OutputStream path2OutputStream(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Deletes what is inside a folder (or the file), keeping the folder itself.
     */
    public static void deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        } else {
            file.delete();
        }
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        return file.delete();
    }

    /** Empties the temporary folder. */
    public static void deleteTMP() {
        deletePath(getSdPath(TMP_DIR));
    }

    /** Empties the folder of files fetched for sharing. */
    public static void deleteShare() {
        deletePath(getSdPath(SHARE_DIR));
    }
}
