// Stand-in for the Novatek NVTKit library (not served by any registry): only the members this app calls.
package com.ntk.nvtkit;

import android.os.Handler;

import com.ntk.util.SocketHBModel;
import com.ntk.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speaks the Novatek HTTP command protocol of the camera: GET http://IP/?custom=1&cmd=N[&par=P][&str=S],
 * replying with a small XML document (Cmd, Status, Value, String ...). Queries return the reply's
 * Value (or String, or Status); set commands return the Status text when it is not negative, and
 * null when the camera cannot be reached or refuses the command.
 */
public class NVTKitModel {
    public static boolean isRecAble = true;

    private static final int CMD_CAPTURE = 1001;
    private static final int CMD_CAPTURE_SIZE = 1002;
    private static final int CMD_FREE_PIC_NUM = 1003;
    private static final int CMD_RECORD = 2001;
    private static final int CMD_MOVIE_REC_SIZE = 2002;
    private static final int CMD_CYCLIC_REC = 2003;
    private static final int CMD_MOVIE_HDR = 2004;
    private static final int CMD_MOVIE_EV = 2005;
    private static final int CMD_MOTION_DET = 2006;
    private static final int CMD_MOVIE_AUDIO = 2007;
    private static final int CMD_DATEIMPRINT = 2008;
    private static final int CMD_REC_ON_CONNECT = 2012;
    private static final int CMD_RECORDING_TIME = 2016;
    private static final int CMD_MODE_CHANGE = 3001;
    private static final int CMD_POWER_OFF = 3007;
    private static final int CMD_LANGUAGE = 3008;
    private static final int CMD_FORMAT = 3010;
    private static final int CMD_RESET = 3011;
    private static final int CMD_VERSION = 3012;
    private static final int CMD_ALL_STATUS = 3014;
    private static final int CMD_HEART_BEAT = 3016;
    private static final int CMD_DISK_SPACE = 3017;
    private static final int CMD_BATTERY = 3019;
    private static final int CMD_CARD_STATUS = 3024;
    private static final int CMD_DELETE = 4003;

    /** 0 before a session, 1 when the camera answered the session open, 2 when it did not. */
    private static volatile int initState = 0;
    private static volatile boolean brcFwAdjust;

    // ---- session ----

    public static String devAPPSessionOpen() {
        String reply = send(CMD_HEART_BEAT, null, null);
        initState = reply == null ? 2 : 1;
        return reply;
    }

    public static String devHeartBeat() {
        String reply = send(CMD_HEART_BEAT, null, null);
        return reply == null ? "" : reply;
    }

    public static int getInitState() {
        return initState;
    }

    public static void setWifiEventListener(Handler handler) {
        SocketHBModel.startSocketHB(handler);
    }

    public static void removeWifiEventListener() {
        SocketHBModel.stopSocketHB();
    }

    // ---- queries ----

    public static String getVersion() {
        return text(send(CMD_VERSION, null, null));
    }

    public static String qryFWVersion() {
        return text(send(CMD_VERSION, null, null));
    }

    public static String qryMode() {
        return status(send(CMD_HEART_BEAT, null, null));
    }

    public static String qryBatteryStatus() {
        return value(send(CMD_BATTERY, null, null));
    }

    public static String qryRecTime() {
        return value(send(CMD_RECORDING_TIME, null, null));
    }

    public static String qryCardStatus() {
        return value(send(CMD_CARD_STATUS, null, null));
    }

    public static String qryDiskSpace() {
        return value(send(CMD_DISK_SPACE, null, null));
    }

    public static String qryMaxPhotoNum() {
        return value(send(CMD_FREE_PIC_NUM, null, null));
    }

    /** Every setting of the camera: the reply's Cmd/Status pairs. Null when the camera does not answer. */
    public static Map qryDeviceStatus() {
        String reply = send(CMD_ALL_STATUS, null, null);
        if (reply == null) return null;
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<Cmd>\\s*(.*?)\\s*</Cmd>\\s*<Status>\\s*(.*?)\\s*</Status>", Pattern.DOTALL).matcher(reply);
        while (m.find()) {
            map.put(m.group(1), m.group(2));
        }
        return map;
    }

    /** The live view links of the camera: RTSP for movie mode, MJPEG over HTTP for photo mode. */
    public static Map get_liveView_FMT() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("MovieLiveViewLink", "rtsp://" + Util.getDeciceIP() + ":554/xxx.mp4");
        map.put("PhotoLiveViewLink", "http://" + Util.getDeciceIP() + ":8192");
        return map;
    }

    // ---- actions ----

    public static String recordStart() {
        return ok(send(CMD_RECORD, "1", null));
    }

    public static String recordStop() {
        return ok(send(CMD_RECORD, "0", null));
    }

    /** Takes a photo; returns the tags of the reply (NAME, FPATH, ...), or null when it failed. */
    public static Map takePhoto() {
        String reply = ok(send(CMD_CAPTURE, null, null));
        if (reply == null) return null;
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(reply);
        while (m.find()) {
            map.put(m.group(1), m.group(2).trim());
        }
        return map;
    }

    public static String changeMode(int mode) {
        return ok(send(CMD_MODE_CHANGE, String.valueOf(mode), null));
    }

    public static String devSysReset() {
        return ok(send(CMD_RESET, null, null));
    }

    public static String devFormatStorage(String par) {
        return ok(send(CMD_FORMAT, par, null));
    }

    public static String delFileFromUrl(String path) {
        return ok(send(CMD_DELETE, null, path));
    }

    // ---- settings ----

    public static String setMovieDTOSD(boolean on) {
        return ok(send(CMD_DATEIMPRINT, on ? "1" : "0", null));
    }

    public static String setMovieRecOnConnect(boolean on) {
        return ok(send(CMD_REC_ON_CONNECT, on ? "1" : "0", null));
    }

    public static String setMovieAudio(boolean on) {
        return ok(send(CMD_MOVIE_AUDIO, on ? "1" : "0", null));
    }

    public static String setMovieMotionDet(boolean on) {
        return ok(send(CMD_MOTION_DET, on ? "1" : "0", null));
    }

    public static String setMovieWDR(boolean on) {
        return ok(send(CMD_MOVIE_HDR, on ? "1" : "0", null));
    }

    public static String setMovieEV(String value) {
        return ok(send(CMD_MOVIE_EV, value, null));
    }

    public static String setMovieCyclicRec(String value) {
        return ok(send(CMD_CYCLIC_REC, value, null));
    }

    public static String setMovieRecordSize(String value) {
        return ok(send(CMD_MOVIE_REC_SIZE, value, null));
    }

    public static String setPhotoSize(String value) {
        return ok(send(CMD_CAPTURE_SIZE, value, null));
    }

    public static String setPowerOffTime(String value) {
        return ok(send(CMD_POWER_OFF, value, null));
    }

    public static String setDeviceLanguage(String value) {
        return ok(send(CMD_LANGUAGE, value, null));
    }

    /** Bit-rate control tuning is kept by the kit for the session; the camera needs no command for it. */
    public static String setMovieBRCEnableFWAdjust(boolean enable) {
        brcFwAdjust = enable;
        return "0";
    }

    // ---- transport ----

    private static String send(int cmd, String par, String str) {
        StringBuilder url = new StringBuilder(System.getProperty("zone.camera.ly.url", "http://" + Util.getDeciceIP() + "/"))
                .append("?custom=1&cmd=").append(cmd);
        if (par != null) url.append("&par=").append(par);
        if (str != null) url.append("&str=").append(URLEncoder.encode(str, StandardCharsets.UTF_8));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() / 100 != 2) return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static String tag(String xml, String name) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String status(String xml) {
        return tag(xml, "Status");
    }

    private static String value(String xml) {
        String v = tag(xml, "Value");
        return v != null ? v : status(xml);
    }

    private static String text(String xml) {
        String v = tag(xml, "String");
        return v != null ? v : "";
    }

    private static String ok(String xml) {
        String s = status(xml);
        if (s == null) return null;
        try {
            return Integer.parseInt(s) >= 0 ? s : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
