/*
 * Static helpers for the camera client: reading Wi-Fi addresses and state, turning numbers and
 * timestamps into display strings, parsing and cutting strings, and reading streams, the app
 * version and connectivity. The methods share no state, and several catch their own exceptions and
 * return a default value instead of throwing.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SJCamTools {

    /**
     * Ipv4 地址转换
     *
     * @param ip ip地址整型
     * @return 192.168.3.4 类型 ip
     */
    public static String intIPToIp(int ip) {
        // The lowest byte is the first octet, the order Android's Wi-Fi APIs use: 0x0403A8C0 gives
        // 192.168.3.4.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 获取物理链路对端
     *
     * @param context 上下文
     * @return return ipv4
     */
    public static String getWifiRemoteIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Prefers the DHCP server's address and falls back to the gateway when it is 0.
        int netIp = dhcpInfo.serverAddress != 0 ? dhcpInfo.serverAddress : dhcpInfo.gateway;
        return intIPToIp(netIp).trim();
    }

    /**
     * 判断wifi是否打开
     *
     * @param context 上下文
     * @return true 打开， false 关闭
     */
    public static boolean isWifiOpened(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * 获取当前ip地址
     *
     * @param context 上下文
     * @return 当前ip
     */
    public static String getIpAddress(Context context) {
        WifiInfo wifiInfo;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        return intIPToIp(wifiInfo.getIpAddress());
    }

    public static String getlanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(lang)) return "";
        lang = lang.toLowerCase().trim();
        // Chinese is reported as "cn" rather than "zh"; an empty locale language gives "".
        if (TextUtils.equals("zh", lang)) {
            lang = "cn";
        }
        return lang;
    }

    /**
     * 时间戳(单位:秒)转成日期(格式：yyyy-MM-dd)
     */
    public static String toStrDate(long timestamp) {
        String res = null;
        try {
            // Input is in seconds; the date uses the default time zone, and any failure returns a
            // fixed fallback string.
            long ms = timestamp * 1000l;//转为毫秒
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(ms);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            res = "2017-7-13";
        }
        return res;
    }

    public static String inputStreamToString(InputStream inputStream) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            char[] rawBuffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            for (; ; ) {
                int readLength = reader.read(rawBuffer);
                // Reads 1024-char chunks until read returns -1 at end of stream; an empty stream
                // gives "".
                if (readLength <= 0) {
                    break;
                }
                builder.append(new String(rawBuffer, 0, readLength));
            }
            return builder.toString();
        } catch (Exception e) {
            // On a read error any text already read is dropped and "" is returned; closing the
            // reader in finally also closes the given stream.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds: 3725 leaves re at 125, giving
     * "01:02:05", and 125 gives "00:02:05". Hours are not capped at two digits, so 360000 gives
     * "100:00:00".
     */
    public static String formatTime(int time) {
        int hour = 0, minute = 0, second = 0;
        int re = time % (60 * 60);
        if (time >= 60 * 60) {
            hour = time / (60 * 60);
            if (re != 0) {
                if (re >= 60) {
                    second = re % 60 == 0 ? 0 : re % 60;
                    minute = re / 60;
                } else {
                    second = re;
                }
            }
        } else {
            minute = time / 60;
            second = time % 60 == 0 ? 0 : time % 60;
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 截取给定的字符串中一段内容
     *
     * @param src        原始字符串
     * @param startStr   始于某字符串之后
     * @param endString  止于某字符串之前
     * @return 截取内容
     */
    public static String subStr(String src, String startStr, String endString) {
        if (TextUtils.isEmpty(src)) return "";
        String content = null;
        try {
            // Takes the text after the first startStr up to the next endString: subStr("a<b>c",
            // "<", ">") gives "b". A missing endString makes substring throw, which is caught, so
            // either missing marker gives "error".
            int startIndex = src.indexOf(startStr);
            if (startIndex < 0) return "error";
            startIndex += startStr.length();
            int endIndex = src.indexOf(endString, startIndex);
            content = src.substring(startIndex, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content != null ? content : "error";
    }

    /**
     * 将字符串转化为int,使用默认0
     */
    public static int strToInt(String src) {
        return strToInt(src, 0);
    }

    /**
     * 将字符串转化为int
     */
    public static int strToInt(String src, int def) {
        // Null, empty or non-numeric text such as "12a" returns def.
        try {
            return Integer.parseInt(src);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * 将字符串转为utf-8格式的字符串
     *
     * @param src 源字符串
     */
    public static String strToUtf8Str(String src) {
        String result = "";
        try {
            // Percent-encodes for URLs, so a space becomes "+"; a null src throws inside and "" is
            // returned.
            result = URLEncoder.encode(src, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取app版本号
     */
    public static String getAPPVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String verionName = "";
        try {
            // Reads this app's own versionName; "" comes back only if the package lookup fails.
            verionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verionName;
    }

    public static String formatDateForHMS(long time) {
        try {
            // Like toStrDate, input is in seconds and failures give "", but the format is
            // yyyy/MM/dd.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date1 = new Date(time * 1000);
            String date = simpleDateFormat.format(date1); // 时间戳转换成时间
            return date;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 将mov后缀替换为mp4，替换时路径转为小写
     *
     * @param src 原始path
     */
    public static String replaceMOV(String src) {
        // The check runs on the lowercased path and has no dot, so "/A/Clip.MOV" becomes
        // "/a/clip.mp4" and "/A/demov" comes back lowercased but otherwise unchanged, while a path
        // not ending in mov keeps its case.
        String newPath = src.toLowerCase();
        if (newPath.endsWith("mov")) {
            return newPath.replace(".mov", ".mp4");
        }
        return src;
    }

    /**
     * 判断当前设备网络是否正常
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                // True as soon as any network reports CONNECTED; no manager or no networks gives
                // false.
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
