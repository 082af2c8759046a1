package com.sr.core;

import java.util.Locale;

/**
 * Formats millisecond times for the recording timer and the players.
 */
public class DateTimeUtils {

    /**
     * "mm:ss", or "hh:mm:ss" from one hour up; whole seconds. 125000 gives "02:05", 3725000 gives
     * "01:02:05".
     */
    public static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String generateTime(int position) {
        return generateTime((long) position);
    }

    /**
     * Formats a time in milliseconds.
     *
     * @param hasHour   always show the hour field (a nonzero hour is shown anyway)
     * @param hasMinute show minutes; without it the minutes are folded into the seconds
     * @param hasTenths add tenths of a second after a dot
     * @param padded    two digits for the leading field; otherwise it has no padding
     *                  Example: 65300 with (false, true, false, true) gives "01:05".
     */
    public static String stringForTime(long timeMs, boolean hasHour, boolean hasMinute, boolean hasTenths, boolean padded) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        int totalSeconds = (int) (timeMs / 1000);
        int tenths = (int) (timeMs % 1000) / 100;
        int hours = totalSeconds / 3600;
        boolean showHour = hasHour || hours > 0;
        int minutes = showHour ? (totalSeconds / 60) % 60 : totalSeconds / 60;
        int seconds = hasMinute || showHour ? totalSeconds % 60 : totalSeconds;
        String lead = padded ? "%02d" : "%d";
        StringBuilder builder = new StringBuilder();
        if (showHour) {
            builder.append(String.format(Locale.US, lead, hours))
                    .append(':').append(String.format(Locale.US, "%02d", minutes))
                    .append(':').append(String.format(Locale.US, "%02d", seconds));
        } else if (hasMinute) {
            builder.append(String.format(Locale.US, lead, minutes))
                    .append(':').append(String.format(Locale.US, "%02d", seconds));
        } else {
            builder.append(String.format(Locale.US, lead, seconds));
        }
        if (hasTenths) {
            builder.append('.').append(tenths);
        }
        return builder.toString();
    }

    /**
     * "mm:ss" with minutes and seconds, hours when asked or nonzero, tenths when asked. 3725400
     * with (false, true) gives "01:02:05.4".
     */
    public static String stringForMillisecondTime(long timeMs, boolean hasHour, boolean hasTenths) {
        return stringForTime(timeMs, hasHour, true, hasTenths, true);
    }
}
