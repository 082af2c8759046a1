package com.dalrivio.publik.utils;

import java.util.Locale;

/**
 * Time labels of the players, timelines and media lists.
 */
public class DateTimeUtils {

    /**
     * Example: 3725400 ms gives "01:02:05.4" with hours and tenths, "02:05" without (a nonzero hour
     * is always shown).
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
     * Duration in seconds as "mm:ss.t".
     */
    public static String stringForTime(float seconds) {
        return stringForMillisecondTime(Math.round(seconds * 1000), false, true);
    }

    /**
     * Duration in milliseconds as "mm:ss" ("hh:mm:ss" from one hour).
     */
    public static String stringForTime(long timeMs) {
        return stringForMillisecondTime(timeMs, false, false);
    }

    /**
     * Timeline scale label: "mm:ss" of a time in milliseconds.
     */
    public static String stringForTimeSM(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Seconds of a time in milliseconds with a unit: "3.5s" with tenths, "3s" without.
     */
    public static String stringForTimeSS(long timeMs, boolean hasTenths) {
        timeMs = Math.max(0, timeMs);
        if (hasTenths) {
            return String.format(Locale.US, "%.1fs", timeMs / 1000f);
        }
        return String.format(Locale.US, "%ds", Math.round(timeMs / 1000f));
    }
}
