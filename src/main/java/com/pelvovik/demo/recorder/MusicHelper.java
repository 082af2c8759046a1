/*
 * Checks whether a file path is already in MediaStore's audio table, and exports recorded audio
 * into shared audio storage. On Android 10 (Q) and later, export inserts a pending MediaStore row
 * and copies the file's bytes into it. It then stores the duration, clears the pending flag and
 * deletes the source file, returning the new content URI or null on failure. Before Q, the file is
 * moved into PathUtils.getAudioPath() and registered through ExportUtils.insertToAlbumP, and a
 * path string is returned instead. insertToAlbum and moveFile share this flow; moveFile only adds
 * a subdirectory to the relative path on Q and later.
 */
package com.pelvovik.demo.recorder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualAudio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 音乐处理帮助类
 */
public class MusicHelper {
    private static final String TAG = "MusicHelper";
    private static final int EXPORT_TYPE = 3;

    /**
     * Queries for a row whose DATA column equals the exact path, and returns true only when that
     * row has a non-empty _ID.
     */
    public static boolean isExitMusic(Context context, String filetPath) {
        Cursor fileCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + "= ?", new String[]{filetPath}, null);
        String uuid = null;
        if (fileCursor.moveToFirst() && fileCursor.getCount() > 0) {
            uuid = fileCursor.getString(fileCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID));
        }
        fileCursor.close();
        return !TextUtils.isEmpty(uuid);
    }

    /**
     * 导出到相册操作
     *
     * @param context 上下文引用
     * @param path    文件路径
     * @return 返回 uri 字符串
     */
    public static String insertToAlbum(Context context, String path) {
        boolean isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String uri = null;
        // The media length is multiplied by 1000 and truncated to an int, so 2.5 becomes 2500.
        int duration = (int) (VirtualAudio.getMediaInfo(path, null) * 1000f);
        if (isQ) {
            File file = new File(path);
            ContentValues values = ExportUtils.createContentValue(0, 0,
                    EXPORT_TYPE, context.getString(R.string.app_name),
                    file.getName(), duration);
            // RELATIVE_PATH places the file under the configured audio folder inside shared
            // storage.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH,
                    SdkEntry.getSdkService().getExportConfig().getRelative_path_audio());
            // IS_PENDING = 1 keeps the row hidden from other apps while its bytes are still being
            // written.
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
            ContentResolver contentResolver = context.getContentResolver();
            Uri insertUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Both streams are closed by try-with-resources, even when the copy throws.
            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(path));
                 OutputStream os = contentResolver.openOutputStream(insertUri)) {
                if (os != null) {
                    // Copies in 4096-byte chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    // After the copy, the same values are written back with the duration and with
                    // IS_PENDING set to 0, which publishes the item.
                    values.put(MediaStore.Audio.Media.DURATION, duration);
                    values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                    contentResolver.update(insertUri, values, null, null);
                    // The source file is deleted only after the copy and update have finished, so
                    // the export acts as a move.
                    new File(path).delete();
                    uri = insertUri.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // uri is still null when the copy did not finish, so the half-written row is
                // removed instead of being left pending.
                if (uri == null && insertUri != null) {
                    contentResolver.delete(insertUri, null, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (uri == null && insertUri != null) {
                    contentResolver.delete(insertUri, null, null);
                }
            }
            // On Q and later the caller gets a content URI string, or null if the copy failed or
            // no output stream was opened.
            return uri;
        } else {
            // Before Q, the file is moved on disk and then registered. If the move fails, the
            // original path is returned unchanged.
            boolean isSuccess = FileUtils.moveFiles(path, PathUtils.getAudioPath());
            if (isSuccess) {
                // Rebuilds the path in the target folder from the old file name. For example,
                // /x/rec.m4a moved to audio folder D gives D/rec.m4a.
                path = PathUtils.getAudioPath() + File.separator + new File(path).getName();
                ExportUtils.insertToAlbumP(context, path, 0, 0, EXPORT_TYPE, context.getString(R.string.app_name), duration);
            }
        }
        return path;
    }

    /**
     * 导出到相册操作
     *
     * @param context 上下文引用
     * @param path    文件路径
     * @param fileDir 自定义目录
     * @return 返回 uri 字符串
     */
    public static String moveFile(Context context, String path, String fileDir) {
        boolean isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String uri = null;
        int duration = (int) (VirtualAudio.getMediaInfo(path, null) * 1000f);
        if (isQ) {
            File file = new File(path);
            ContentValues values = ExportUtils.createContentValue(0, 0,
                    EXPORT_TYPE, context.getString(R.string.app_name),
                    file.getName(), duration);
            values.put(MediaStore.Audio.Media.RELATIVE_PATH,
                    SdkEntry.getSdkService().getExportConfig().getRelative_path_audio() + "/" + fileDir);
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
            ContentResolver contentResolver = context.getContentResolver();
            Uri insertUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(path));
                 OutputStream os = contentResolver.openOutputStream(insertUri)) {
                if (os != null) {
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    values.put(MediaStore.Audio.Media.DURATION, duration);
                    values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                    contentResolver.update(insertUri, values, null, null);
                    new File(path).delete();
                    uri = insertUri.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (uri == null && insertUri != null) {
                    contentResolver.delete(insertUri, null, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (uri == null && insertUri != null) {
                    contentResolver.delete(insertUri, null, null);
                }
            }
            return uri;
        } else {
            // The pre-Q branch moves the file into the same audio folder as insertToAlbum; fileDir
            // is not used here.
            boolean isSuccess = FileUtils.moveFiles(path, PathUtils.getAudioPath());
            if (isSuccess) {
                path = PathUtils.getAudioPath() + File.separator + new File(path).getName();
                ExportUtils.insertToAlbumP(context, path, 0, 0, EXPORT_TYPE, context.getString(R.string.app_name), duration);
            }
        }
        return path;
    }

}
