package com.dalrivio.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the lists and players, and time stamps for file names.
 */
public class DateTimeUtils {

    /**
     * Example: 3725400 ms gives "01:02:05.4" with hours and tenths, "02:05" without (a nonzero
     * hour is always shown).
     */
    public static String stringForMillisecondTime(long timeMs, boolean hasHour, boolean hasTenths) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = timeMs / 1000;
        int tenths = (int) (timeMs % 1000) / 100;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0 || hasHour) {
            if (hasTenths) {
                return String.format(Locale.US, "%02d:%02d:%02d.%1d", hours, minutes, seconds, tenths);
            }
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        if (hasTenths) {
            return String.format(Locale.US, "%02d:%02d.%1d", minutes, seconds, tenths);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Duration in milliseconds as "mm:ss" ("hh:mm:ss" from one hour).
     */
    public static String stringForTime(long timeMs) {
        return stringForMillisecondTime(timeMs, false, false);
    }

    /**
     * Time stamp for a file name, e.g. "20240131_154502".
     */
    public static String getDate(long timeMs) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timeMs));
    }
}
