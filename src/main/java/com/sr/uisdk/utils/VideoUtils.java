/*
 * Reads the device's video library through MediaStore and prunes it. getAllSongs turns each row
 * whose file still exists into a RecordVideoInfo with path and title. It passes the IDs of rows
 * whose file is gone to autoRemove, which deletes those rows in a task given to
 * ThreadPoolUtils.executeEx. getTimeInfo splits a millisecond time into date strings using one
 * Calendar shared by all calls, and getMusicItemDuration reads a duration with MediaPlayer.
 */
package com.sr.uisdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.sr.uisdk.bean.RecordVideoInfo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoUtils {
    private static String TAG = "RecordVideoInfoUtils";
    /**
     * One instance reset by every getTimeInfo call, so its fields reflect whichever call ran last.
     */
    private static Calendar cal = Calendar.getInstance();

    /**
     * 根据手机中保存的所有视频信息
     *
     * @param context
     * @return
     */
    public static ArrayList<RecordVideoInfo> getAllSongs(Context context) {
        ArrayList<RecordVideoInfo> mVideoList = new ArrayList<RecordVideoInfo>();

        Uri musicUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Rows come back ordered by title, which is also the order of the returned list.
        String sortOrder = MediaStore.Video.Media.TITLE;

        // MediaStore.Video.Media.DATA : 获取视频文件的绝对路径
        Cursor cursor = context.getContentResolver().query(musicUri, null, null, null, sortOrder);
        // IDs of rows whose file no longer exists; autoRemove receives them only after the cursor
        // is closed.
        List<Integer> list = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (!new File(path).exists()) {
                        list.add(id);
                        continue;
                    }

                    String musicName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));

                    long modifiedTime = cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    getTimeInfo(modifiedTime * 1000);
                    RecordVideoInfo video = new RecordVideoInfo();

                    video.setPath(path);
                    video.setName(musicName);
                    mVideoList.add(video);
                }
            } finally {
                cursor.close();
            }
        }
        if (list.size() > 0) {
            autoRemove(context, list);
        }
        return mVideoList;
    }

    private static void autoRemove(Context context, List<Integer> list) {
        ThreadPoolUtils.executeEx(() -> {
            Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = context.getContentResolver();
            for (int i = 0, size = list.size(); i < size; i++) {
                // One delete per ID, matching _ID against the ID bound as a string argument.
                cr.delete(sourceUri, MediaStore.Video.Media._ID + " = ? ", new String[]{"" + list.get(i)});
            }
        });
    }

    /**
     * 时间
     *
     * @param time
     * @return
     */
    public static String[] getTimeInfo(long time) {
        // Calendar months start at 0, hence the +1, so a January time gives month "1". Fields
        // follow the Calendar's default time zone.
        String[] timeStr = new String[3];
        Date d1 = new Date(time);
        cal.setTime(d1);
        timeStr[0] = cal.get(Calendar.YEAR) + "";
        timeStr[1] = (cal.get(Calendar.MONTH) + 1) + "";
        timeStr[2] = cal.get(Calendar.DAY_OF_MONTH) + "";
        return timeStr;
    }

    /**
     * 获取时间
     *
     * @param path
     * @return
     */
    public static int getMusicItemDuration(String path) {
        // Prepares the source synchronously and returns its duration in milliseconds; any failure
        // returns 0, and the player is released on every path.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
        } finally {
            player.release();
        }
        return 0;
    }
}
