package org.prirelio.sjcam.zone.utils;

import java.util.Locale;

/**
 * Playing times as text.
 */
public class TimeUtils {

    /**
     * "mm:ss", or "HH:mm:ss" from an hour on, of a time in milliseconds.
     */
    public static String formatTimeHHmmss(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
