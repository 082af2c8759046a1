// Stand-in for the Novatek NVTKit library (not served by any registry): only the members this app calls.
package com.ntk.util;

public class Util {
    /** Address of the camera; the Novatek cameras answer on 192.168.1.254 (zone.camera.ly.ip, as the app's driver reads it). */
    private static volatile String deviceIP = System.getProperty("zone.camera.ly.ip", "192.168.1.254");
    public static String movie_url = "rtsp://192.168.1.254:554/xxx.mp4";
    public static String photo_url = "http://192.168.1.254:8192";

    public static String getDeciceIP() {
        return deviceIP;
    }

    /** True when word occurs in text. */
    public static boolean isContainExactWord(String text, String word) {
        return text != null && word != null && text.contains(word);
    }
}
