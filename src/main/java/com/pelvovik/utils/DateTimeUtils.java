/*
 * Formats millisecond durations as clock strings, formats epoch times as dates, and parses text
 * back into milliseconds. Each duration overload narrows its argument to long milliseconds and
 * ends in one of two long methods. Those two clamp negatives to zero and split the value into
 * hours, minutes and seconds by division and remainder. The date methods build a fresh
 * SimpleDateFormat on every call in the default locale and time zone, so no formatter instance is
 * shared between threads.
 */
package com.pelvovik.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示与解析。Durations are in milliseconds unless a parameter says otherwise.
 */
public class DateTimeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String FULL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时长显示 mm:ss，超过一小时为 h:mm:ss。例如 65000 为 "01:05"
     */
    public static String stringForTime(long ms) {
        // Integer division drops the sub-second part: 3725999 gives 3725 seconds, so 5 s, 62 % 60
        // = 2 min and 1 h, printed "1:02:05". The hour field is not zero-padded here.
        long totalSeconds = Math.max(0, ms) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String stringForTime(int ms) {
        return stringForTime((long) ms);
    }

    /**
     * 秒数（播放器的时间），例如 65.3f 为 "01:05"
     */
    public static String stringForTime(float seconds) {
        // The cast truncates toward zero, so 65.39f becomes about 65390 ms and prints "01:05".
        return stringForTime((long) (seconds * 1000));
    }

    /**
     * 带十分之一秒的时长，例如 65300 为 "01:05.3"
     */
    public static String stringForMillisecondTime(float ms) {
        return stringForMillisecondTime((long) ms, true, true);
    }

    /**
     * 毫秒级时长显示
     *
     * @param ms         时长（毫秒）
     * @param showMillis 是否显示十分之一秒："01:05.3" 或 "01:05"
     * @param autoHour   true 只有超过一小时才显示小时，false 总是显示小时 "00:01:05"
     */
    public static String stringForMillisecondTime(long ms, boolean showMillis, boolean autoHour) {
        long value = Math.max(0, ms);
        long totalSeconds = value / 1000;
        // The tenth is truncated, not rounded: 65999 gives tenth 9 and "01:05.9", never "01:06.0".
        long tenth = (value % 1000) / 100;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder builder = new StringBuilder();
        // With autoHour false the hour field is always printed and zero-padded, so 65300 gives
        // "00:01:05.3".
        if (hours > 0 || !autoHour) {
            builder.append(String.format(Locale.US, "%02d:", hours));
        }
        builder.append(String.format(Locale.US, "%02d:%02d", minutes, seconds));
        if (showMillis) {
            builder.append('.').append(tenth);
        }
        return builder.toString();
    }

    public static String stringForMillisecondTime(int ms, boolean showMillis, boolean autoHour) {
        return stringForMillisecondTime((long) ms, showMillis, autoHour);
    }

    public static String stringForMillisecondTime(float ms, boolean showMillis, boolean autoHour) {
        return stringForMillisecondTime((long) ms, showMillis, autoHour);
    }

    /**
     * 以秒显示的时长，例如 5300 为 "5.3" 或 "5.3s"
     *
     * @param unit 是否带单位 s
     */
    public static String stringForTimeSS(int ms, boolean unit) {
        // Locale.US keeps the decimal separator a dot whatever the device language. %.1f rounds,
        // so 5380 gives "5.4", and negative input clamps to "0.0".
        String text = String.format(Locale.US, "%.1f", Math.max(0, ms) / 1000f);
        return unit ? text + "s" : text;
    }

    /**
     * 日期 yyyy-MM-dd
     */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 日期与时间 yyyy-MM-dd HH:mm
     */
    public static String stringForTime2(long timeMillis) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 解析时间：毫秒数字或 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd HH:mm、yyyy-MM-dd），失败返回 0
     */
    public static long parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        // A digits-only string is taken as milliseconds as it is, so "12345" returns 12345.
        if (TextUtils.isDigitsOnly(value)) {
            return Long.parseLong(value);
        }
        // The longest pattern is tried first because parse(String) stops at the end of the pattern
        // and ignores trailing text. Trying yyyy-MM-dd first would accept a full date-time and
        // drop its time of day. Shorter text fails the longer patterns with ParseException and
        // falls through to the next one.
        String[] formats = {FULL_DATE_TIME_FORMAT, DATE_TIME_FORMAT, DATE_FORMAT};
        for (String format : formats) {
            try {
                Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(value);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
                // the next format is tried
            }
        }
        // This is also reached when no pattern matches, so a result of 0 cannot tell empty input
        // from unparseable input.
        return 0;
    }
}
