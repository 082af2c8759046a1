/*
 * Helpers for strings, dates, JSON and file sizes, all static and independent of each other except
 * through shared resource strings. The "time ago" and "time left" methods build their text from
 * six localized strings that are read once, when the class is initialized, through
 * UIUtils.getContext(). Most helpers catch their own exceptions and fall back to a default value,
 * such as the input, "", 0 or a fixed date, instead of throwing.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StrUtils {

    /***
     * base64加密
     *
     * @param strPara string
     * @return string
     */
    public static String base64En(String strPara) {
        if (TextUtils.isEmpty(strPara))
            return strPara;
        String strTmp;
        try {
            // Uses the platform default charset for getBytes and NO_WRAP, so the result has no
            // line breaks; any exception returns the input unchanged.
            byte[] b = Base64.encode(strPara.getBytes(), Base64.NO_WRAP);
            strTmp = new String(b);
        } catch (Exception e) {
            strTmp = strPara;
            e.printStackTrace();
        }
        return strTmp;
    }

    /***
     * base64解密
     *
     * @param strPara string
     * @return string
     */
    public static String base64De(String strPara) {
        if (TextUtils.isEmpty(strPara))
            return strPara;
        String strTmp;
        try {
            // Decoding input that is not valid Base64 throws, and the catch below returns the
            // original string.
            byte[] b = Base64.decode(strPara.getBytes(), Base64.NO_WRAP);
            strTmp = new String(b);
        } catch (Exception e) {
            strTmp = strPara;
            e.printStackTrace();
        }
        return strTmp;
    }


    /**
     * 读取文本内容
     */
    public static String readAssetsString(Context context, String fileName) {
        // If open fails, stringBuilder stays null and "" is returned; a failure partway through a
        // read returns the text read so far.
        InputStream is = null;
        StringBuilder stringBuilder = null;

        try {
            is = context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            char[] buff = new char[1024];
            int length = 0;
            stringBuilder = new StringBuilder();
            // Reads in 1024-char chunks; read returns -1 at end of stream, which ends the loop.
            while ((length = inputStreamReader.read(buff)) > 0) {
                stringBuilder.append(new String(buff, 0, length));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeStream(is);
        }

        return stringBuilder == null ? "" : stringBuilder.toString();
    }

    public static String toStrDate(long second) {
        // Input is in seconds since the epoch, for example 86400 formats as the next day after the
        // epoch in the device time zone.
        return toStrDate(second, "yyyy-MM-dd");
    }

    public static String toStrDate(long second, String fmt) {
        SimpleDateFormat formatter;
        String dateStr;
        try {
            formatter = new SimpleDateFormat(fmt);
            // Multiplies by 1000 because SimpleDateFormat.format takes epoch milliseconds; an
            // invalid pattern throws and falls back to a fixed date string.
            dateStr = formatter.format(second * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = "2016-10-24";
        }
        return dateStr;
    }

    public static String toStrDate2(long second) {
        return toStrDate2(second, "yyyy-MM-dd");
    }

    public static String toStrDate2(long second, String fmt) {
        SimpleDateFormat formatter;
        String dateStr;
        try {
            formatter = new SimpleDateFormat(fmt);
            // Unlike toStrDate, the value is passed through as milliseconds, with no scaling.
            dateStr = formatter.format(second);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = "2016-10-24";
        }
        return dateStr;
    }


    /**
     * 视频时长
     */
    public static String formatTime(int allTime) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Splits a duration in seconds into hours, minutes and seconds, for example 3725 gives
        // 01:02:05 and 59 gives 00:00:59. Hours are not capped, so 360000 gives 100:00:00.
        int temp = allTime % 3600;
        if (allTime >= 3600) {
            hour = allTime / 3600;

            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;

                    temp = temp % 60;
                    if (temp != 0) {
                        second = temp;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            minute = allTime / 60;

            temp = allTime % 60;
            if (temp != 0) {
                second = temp;
            }
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /***
     * 转UTF-8
     */
    public static String getUTF8String(String s) {
        String retString = "";
        try {
            // Uri.encode percent-encodes everything except letters, digits and a few unreserved
            // marks, using UTF-8; an exception leaves "".
            retString = Uri.encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }


    public static String decodeUTF8(String s) {
        try {
            if (TextUtils.isEmpty(s))
                return s;
            return Uri.decode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 截取从左边到指定字符串
     */
    public static String subStringLeft(String a, String subL) {
        String retString = "";
        if ((a == null) || (a.length() == 0)) {
            return retString;
        }

        // Returns "" for empty input or when subL is absent, and the text before its first match
        // otherwise, for example "abc.mp4" with "." gives "abc".
        int index = a.indexOf(subL);
        if (index < 0) {
            return retString;
        }
        retString = a.substring(0, index);

        return retString;
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        // Same instance, or both null, counts as equal.
        if (a == b) {
            return true;
        }
        if ((a == null) || (b == null)) {
            return false;
        }

        int length = a.length();
        if (length == b.length()) {
            // Two Strings use String.equalsIgnoreCase; other CharSequences compare char by char,
            // matching when the chars are equal or equal after upper-casing or lower-casing.
            if ((a instanceof String) && (b instanceof String)) {
                return ((String) a).equalsIgnoreCase((String) b);
            }
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i) && Character.toUpperCase(a.charAt(i)) != Character.toUpperCase(b.charAt(i)) && Character.toLowerCase(a.charAt(i)) != Character.toLowerCase(b.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /***
     * 是否为正确EMAIL地址
     *
     * @param strEmail 邮箱地址
     * @return true or false
     */
    public static boolean isEmail(String strEmail) {
        return !TextUtils.isEmpty(strEmail) && strEmail.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }

    /**
     * 是否为正确手机号码
     */
    public static boolean isMobile(String strMobile) {
        if ((strMobile == null) || (strMobile.length() != 11)) {
            return false;
        }

        // Accepts exactly 11 digits whose first is 1 and whose second is 3, 5, 6, 7 or 8.
        Pattern p = Pattern.compile("^[1][35678][0-9]{9}$");
        Matcher m = p.matcher(strMobile);

        return m.matches();
    }


    /**
     * 是否含有小写字母
     */
    public static boolean checkLowercase(String str) {
        // find() looks for at least one match anywhere in the string, not a full match.
        Pattern pl = Pattern.compile("[a-z]");
        return !TextUtils.isEmpty(str) && pl.matcher(str).find();
    }

    /**
     * 是否含有数字
     */
    public static boolean checkNumber(String str) {
        Pattern pl = Pattern.compile("\\d");
        return !TextUtils.isEmpty(str) && pl.matcher(str).find();
    }

    /**
     * 密码强度验证
     */
    public static boolean checkPass(String paw) {
        // Needs a letter or digit first, then 5 to 17 word chars, so 6 to 18 chars in all; paw
        // must not be null.
        return paw.matches("^[a-zA-Z0-9]\\w{5,17}$");
    }


    public static String getJsonStr(JSONObject obj, String strKey) {
        String strTmp = "";

        if (obj == null)
            return strTmp;

        if (strKey == null)
            return strTmp;

        try {
            // A missing key throws JSONException, which is caught, so the result is "" in that
            // case.
            strTmp = obj.getString(strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strTmp;
    }

    public static int getJsonInt(JSONObject obj, String strKey) {
        int strTmp = 0;

        if (obj == null)
            return strTmp;

        if (strKey == null)
            return strTmp;

        try {
            // A missing key, or a value that cannot be read as an int, leaves 0.
            strTmp = obj.getInt(strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strTmp;
    }

    public static long stringToTime(String sDate) {
        return stringToTime(sDate, "yyyy-MM-dd");
    }

    public static long stringToTime(String sDate, String fmt) {
        // Returns epoch milliseconds, or 0 for empty input or a date that does not parse with fmt.
        if (TextUtils.isEmpty(sDate))
            return 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            Date date = sdf.parse(sDate);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static float str2Float(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        float data = 0;
        try {
            data = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int str2Int(String s) {
        int data = 0;
        try {
            // null or non-numeric input makes parseInt throw, which is caught and gives 0.
            data = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /***
     * 生成唯一的UUID
     */
    public static String getUUID() {
        // Removing the dashes leaves 32 hex chars.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getStandardDate(String timeStr) {
        StringBuffer sb = new StringBuffer();

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:m:s");
        Date t;
        // Accepts ISO-style input such as "2020-01-02T10:20:30" by swapping the T for a space
        // before parsing. Unparseable input is treated as the current time and so gives the "just"
        // text.
        timeStr = timeStr.replace("T", " ");
        try {
            t = format.parse(timeStr);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
        }

        if (t == null)
            t = new Date();

        long time = (new Date().getTime() - t.getTime());//因为是毫秒级
        // The variables hold other units than their names say: sec is seconds, hour is minutes
        // rounded up, day is hours rounded up, month is days rounded up. For 90 s: sec 90, hour
        // ceil(1.5) = 2, day 1, month 1, so the result is 2 + strminute + strago.
        long sec = (long) Math.ceil(time / 1000);
        long min = time / 60;
        long hour = (long) Math.ceil(min / 1000f);
        long day = (long) Math.ceil(min / 60 / 1000f);
        long month = (long) Math.ceil(time / 24 / 60 / 60 / 1000f);

        // When more than a day has passed, the input text is returned with its last three chars
        // cut, and no suffix is added.
        if (month - 1 > 0) {
            return timeStr.substring(0, timeStr.length() - 3);
        } else {
            if (day - 1 > 0) {
                if (day >= 24) {
                    sb.append("1" + strday);
                } else {
                    sb.append(day + strhours);
                }
            } else {
                if (hour - 1 > 0) {
                    if (hour == 60) {
                        sb.append("1" + strhours);
                    } else {
                        sb.append(hour + strminute);
                    }
                } else {
                    if (sec - 1 > 0) {
                        if (sec == 60) {
                            sb.append("1" + strminute);
                        } else {
                            sb.append(sec + strmaill);
                        }
                    } else {
                        sb.append(strjust);
                    }
                }
            }
        }

        // Every result except the bare "just" text gets the "ago" suffix.
        if (!sb.toString().equals(strjust)) {
            sb.append(strago);
        }

        return sb.toString();
    }


    /**
     * 北京时间加上这个时间
     */
    public static long changeTimeZone(long time) {
        long beijingOffset = 0;
        try {
            // Raw offsets are in ms, so the difference over 1000 gives the Shanghai offset in
            // seconds, 8 h = 28800, added to a time in seconds. On failure the current time in
            // seconds is returned.
            beijingOffset = (TimeZone.getTimeZone("Asia/Shanghai").getRawOffset() - TimeZone.getTimeZone("GMT").getRawOffset()) / 1000;
            return time + beijingOffset;
        } catch (Exception e) {
        }
        return new Date().getTime() / 1000;
    }


    public static String getStandardDate(long timeStr) {
        StringBuffer sb = new StringBuffer();

        // timeStr is epoch seconds here; time is the elapsed seconds, and min, hour and day are
        // whole units truncated down.
        long time = (new Date().getTime() / 1000) - timeStr;
        long min = time / 60;

        long hour = min / 60;
        long day = time / 24 / 60 / 60;
        if (day > 0) {
            if (day > 7) {
                // More than 7 days shows the calendar date instead of a relative text.
                SimpleDateFormat social_news_update_time_format = new SimpleDateFormat("yyyy-MM-dd");
                sb.append(social_news_update_time_format.format(new Date(timeStr * 1000)));
            } else
                sb.append(day + strday + " " + strago);
        } else if (hour > 0)
            sb.append(hour + strhours + " " + strago);
        else if (min > 0)
            sb.append(min + strminute + " " + strago);
        else if (time > 60)
            sb.append(time + strmaill + " " + strago);
        else
            sb.append(UIUtils.getContext().getString(R.string.strjust));
        return sb.toString();
    }

    /**
     * These are static initializers, so they run the first time StrUtils is used, and
     * UIUtils.getContext() must return a usable context before then.
     */
    private static final String strago = UIUtils.getContext().getString(R.string.strago);
    private static final String strday = UIUtils.getContext().getString(R.string.strday);
    private static final String strhours = UIUtils.getContext().getString(R.string.strhours);
    private static final String strminute = UIUtils.getContext().getString(R.string.strminute);
    private static final String strmaill = UIUtils.getContext().getString(R.string.strmaill);
    private static final String strjust = UIUtils.getContext().getString(R.string.strjust);


    public static String getStandardDate2(String date) {
        // Returns ms, 0 if the date cannot be parsed; the next line turns it into elapsed whole
        // seconds.
        long timeStr = stringToTime(date);//因为是毫秒级
        StringBuffer sb = new StringBuffer();

        long time = (new Date().getTime() / 1000) - (timeStr / 1000);
        long day = time / 24 / 60 / 60;
        // One full day shows "yesterday", two or more show the input text, and anything under a
        // day, including a future date, shows "today".
        if (day > 0) {
            if (day == 1) {
                sb.append(UIUtils.getContext().getString(R.string.yesterday));
            } else {
                sb.append(date);
            }
        } else {
            sb.append(UIUtils.getContext().getString(R.string.today));
        }
        return sb.toString();
    }

    public static String formTime(String timeStr) {
        StringBuffer sb = new StringBuffer();

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:m:s");
        Date t;
        try {
            t = format.parse(timeStr);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
        }

        if (t == null)
            t = new Date();

        // Counts down to timeStr: a time now or already past returns the "already finished" text,
        // and an unparseable time counts as now, so it returns that text too.
        long time = (t.getTime() - new Date().getTime());//因为是毫秒级
        LogUtils.d(time + "|et:" + t.getTime());
        if (time <= 0)
            return UIUtils.getContext().getString(R.string.alreadyFinish);
        // The variables use the same units as in getStandardDate(String), seconds, minutes up,
        // hours up and days up, but the month branch here shows the rounded-up days with strday,
        // for example 3 days left gives 3 + strday.
        long sec = (long) Math.ceil(time / 1000);
        long min = time / 60;
        long hour = (long) Math.ceil(min / 1000f);
        long day = (long) Math.ceil(min / 60 / 1000f);
        long month = (long) Math.ceil(time / 24 / 60 / 60 / 1000f);
        if (month - 1 > 0) {
            sb.append(month + strday);
        } else {
            if (day - 1 > 0) {
                if (day >= 24) {
                    sb.append("1" + strday);
                } else {
                    sb.append(day + strhours);
                }
            } else {
                if (hour - 1 > 0) {
                    if (hour == 60) {
                        sb.append("1" + strhours);
                    } else {
                        sb.append(hour + strminute);
                    }
                } else {
                    if (sec - 1 > 0) {
                        if (sec == 60) {
                            sb.append("1" + strminute);
                        } else {
                            sb.append(sec + strmaill);
                        }
                    } else {
                        sb.append(strjust);
                    }
                }
            }
        }
        if (!sb.toString().equals(strjust))
            sb.append(UIUtils.getContext().getString(R.string.finish));
        return sb.toString();
    }


    /**
     * 字符串替换
     */
    public static String replace(String strSrc, String strTag, String strTarget) {
        try {
            if (strSrc == null) {
                return null;
            }
            // String.replace swaps every occurrence, not only the first.
            return strSrc.replace(strTag, strTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSrc;
    }

    /**
     * 用于MOV视频播放不了
     */
    public static String replaceMOV(String path) {

        if (TextUtils.isEmpty(path))
            return null;

        // The checks do not require a dot, but only ".mov" or ".MOV" is replaced, and every match
        // in the path changes, not only the one at the end.
        if (path.endsWith("mov")) {
            return path.replace(".mov", ".mp4");
        } else if (path.endsWith("MOV")) {
            return path.replace(".MOV", ".mp4");
        }
        return path;
    }


    public static String audioLocalPath(FileBean item, String audioCheckLocalDir) {
        // The file's _timeUs value is placed directly before its name with no separator.
        return audioCheckLocalDir + "/" + item.get_timeUs() + item.getName();
    }


    public static String convertFileSize(long size) {
        // Each step uses 1024-based units, for example 1536 gives "1.5 KB" and 150 * 1024 * 1024
        // gives "150 MB"; values over 100 drop the decimal.
        if (size >= 1024 * 1024 * 1024) {
            float data = ((float) size) / (1024 * 1024 * 1024);
            // String.format uses the default locale, so the decimal separator can be a comma.
            return String.format("%.1f GB", data);
        } else if (size >= 1024 * 1024) {
            float data = ((float) size) / (1024 * 1024);
            if (data > 100) {
                return String.format("%.0f MB", data);
            } else {
                return String.format("%.1f MB", data);
            }
        } else if (size >= 1024) {
            float data = ((float) size) / (1024);
            if (data > 100) {
                return String.format("%.0f KB", data);
            } else {
                return String.format("%.1f KB", data);
            }
        } else {
            return String.format("%d B", size);
        }
    }


    public static String getStrSub(String result, String strTag1, String strTag2) {
        String strRet = "";

        try {
            int index1 = result.indexOf(strTag1);
            if (index1 < 0) {
                return strRet;
            }
            // The search for strTag2 starts after the end of strTag1, so the result is the text
            // between them, for example "<a>x</b>" with "<a>" and "</b>" gives "x".
            index1 += strTag1.length();
            int index2 = result.indexOf(strTag2, index1);

            // If strTag2 is missing, index2 is -1 and substring throws; the catch leaves "". A
            // null result also ends in the catch.
            strRet = result.substring(index1, index2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strRet;
    }
}
