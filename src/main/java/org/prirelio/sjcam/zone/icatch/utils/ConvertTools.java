package org.prirelio.sjcam.zone.icatch.utils;

import java.util.Locale;

/** Time texts of the iCatch screens. */
public class ConvertTools {

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". Negative counts as 0. */
    public static String secondsToHours(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /** Seconds as "mm:ss" under an hour, else "HH:mm:ss" (remaining recording time). */
    public static String secondsToMinuteOrHours(int seconds) {
        if (seconds < 0) seconds = 0;
        if (seconds < 3600) {
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return secondsToHours(seconds);
    }
}
