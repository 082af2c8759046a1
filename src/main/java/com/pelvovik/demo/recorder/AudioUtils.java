/*
 * Reads the device's external audio entries from MediaStore, sorted by title key, into
 * RecordAudioInfo objects holding id, path and title. Rows whose file no longer exists on disk are
 * skipped and their ids are collected. autoRemove then deletes those ids from MediaStore on a
 * background thread, so later scans do not see them. getTimeInfo splits a millisecond timestamp
 * into year, month and day strings using one Calendar shared by every call.
 */
package com.pelvovik.demo.recorder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 获取手机音乐列表工具类
 */
public class AudioUtils {
    private static String TAG = "WebMusicInfoUtils";

    public static ArrayList<RecordAudioInfo> getAllSongs(Context con) {
        ArrayList<RecordAudioInfo> list = new ArrayList<RecordAudioInfo>();
        Uri Audiouri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns all columns, and sorting by TITLE_KEY orders the list by the
        // provider's title sort key.
        Cursor c = con.getContentResolver().query(Audiouri, null, null, null,
                MediaStore.Audio.AudioColumns.TITLE_KEY);
        List<Integer> deleteList = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                int id = c.getInt(c
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));// 音乐id
                String path = c.getString(c
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));// 文件路径
                File file = new File(path);
                // A row whose file is gone is not returned; its id is queued for removal instead.
                // For example, ids 12 and 40 with missing files give deleteList [12, 40].
                if (!file.exists()) {
                    deleteList.add(id);
                    continue;
                }
                String title = c.getString(c
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));// 音乐标题

                RecordAudioInfo listUnityInfo = new RecordAudioInfo();
                listUnityInfo.setPath(path);
                listUnityInfo.setId(id);
                listUnityInfo.setName(title);
                list.add(listUnityInfo);
            }
            c.close();
        }
        // Removal is only scheduled when something was missing, and it starts after the cursor has
        // been closed.
        if (deleteList.size() > 0){
            autoRemove(con, deleteList);
        }
        return list;
    }

    /**
     * 在后台线程中从媒体库删除已不存在的文件记录
     */
    private static void autoRemove(Context con, List<Integer> list) {
        // Deletion runs on the pool thread, so getAllSongs returns before the rows are gone. Each
        // id is removed by its own delete call matching _ID.
        ThreadPoolUtils.executeEx(() -> {
            Uri mMediaStoreAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Log.e(TAG, "uri===>: " + mMediaStoreAudioUri);
            ContentResolver contentResolver = con.getContentResolver();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                contentResolver.delete(mMediaStoreAudioUri, MediaStore.Audio.Media._ID + " = ? ", new
                        String[]{"" + list.get(i)});
            }
        });
    }

    /**
     * Shared by every getTimeInfo call; each call overwrites its time.
     */
    private static Calendar cal = Calendar.getInstance();

    /**
     * 通过对应的毫秒获取到年月日等时间信息
     *
     * @param millis 毫秒
     * @return 获取到了年、月、日
     */
    public static String[] getTimeInfo(long millis) {
        String[] result = new String[3];
        Date date = new Date(millis);
        cal.setTime(date);
        result[0] = cal.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so one is added: January gives "1".
        result[1] = (cal.get(Calendar.MONTH) + 1) + "";
        result[2] = cal.get(Calendar.DAY_OF_MONTH) + "";
        return result;
    }
}
