package org.prirelio.sjcam.zone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as text. The GPS track times ("yyyyMMddHHmmss" from the camera, and getDate2) are read
 * and written in UTC, so that a time read and written back is the same text.
 */
public class DateUtils {

    /**
     * Milliseconds of a "yyyyMMddHHmmss" time (UTC), or 0 when it can't be read.
     */
    public static long getTime(String yyyyMMddHHmmss) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(yyyyMMddHHmmss);
            return d == null ? 0 : d.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * "MM/dd/yyyy HH:mm:ss" of a time in milliseconds (UTC).
     */
    public static String getDate2(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds, in the device's time zone.
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
