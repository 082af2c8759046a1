/*
 * Static helpers for the camera code. They post work to the main thread through one shared Handler
 * and parse strings to numbers, returning -1 on failure. They also extract substrings, format
 * seconds as a clock and classify media files by extension.
 */
package org.prirelio.sjcam.zone.camera;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SCUtils {
    /**
     * Bound to the main looper, so each runnable posted here runs on the UI thread, whichever
     * thread calls syncRun.
     */
    final static Handler hander = new Handler(Looper.getMainLooper());

    public  static void syncRun(Runnable runnable,int delay){
        // Queues the runnable and returns at once; delay is in milliseconds.
        hander.postDelayed(runnable,delay);
    }

    public  static void syncRun(Runnable runnable){
        syncRun(runnable,0);
    }

    public static  void removeSyncRun(Runnable runnable){
        hander.removeCallbacks(runnable);
    }

    public  static  void removeAllSyncRun(){
        // Passing null removes every pending runnable and message on this shared handler,
        // including ones queued by other callers.
        hander.removeCallbacksAndMessages(null);
    }


    public static long str2Long(String str) {
        // Gives -1 both for unparsable input and for the text "-1", so callers can't tell the two
        // apart; int2Str behaves the same way.
        long temp = -1L;
        try {
            temp = Long.parseLong(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    public static int int2Str(String str) {
        int temp = -1;
        try {
            temp = Integer.parseInt(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * Returns text between start and the next end after it, for example ("a=1;b","a=",";") gives
     * "1". Empty s gives "". A missing start or end gives "error".
     */
    public static String subStr(String s, String start, String end) {
        if(TextUtils.isEmpty(s)) return  "";
        String substring = null;
        try {
            int indexStart = s.indexOf(start);
            if (indexStart < 0) return "error";
            indexStart += start.length();
            int indexEnd = s.indexOf(end, indexStart);
            substring = s.substring(indexStart, indexEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return substring == null ? "error" : substring;
    }



    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 01:02:05 and 125
     * gives 00:02:05. Hours are not capped, so 360000 gives 100:00:00.
     */
    public static String formatTime(int i) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (i < 3600) {
            minute = i / 60;
            second = i % 60;
        } else {
            hour = i / 3600;
            if (i % 3600 != 0) {
                int temp = i % 3600;
                if (temp >= 60) {
                    minute = temp / 60;
                    if (temp % 60 != 0) {
                        second = temp % 60;
                    }
                } else {
                    second = temp;
                }
            }
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * Returns 0 for photos, 1 for videos, and -1 for anything else or an empty path. Only the
     * listed spellings match, so ".Jpg" gives -1. "JPG" is tested without a dot.
     */
    public static int getMadieType(String filePath){
        if(TextUtils.isEmpty(filePath)) return  -1;
        int type=-1;
        if (filePath.endsWith("JPG") || filePath.endsWith(".jpg"))
        {
            type = 0;//PHOTO
        }
        else  if(filePath.endsWith(".MP4") || filePath.endsWith(".mp4") ||
                filePath.endsWith(".mov") || filePath.endsWith(".MOV")){
            type = 1;//MOVIE
        }

        return type;

    }
}
