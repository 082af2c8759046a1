/*
 * Three device helpers: a file's MD5 as 32 hex chars, sending a firmware file over a plain TCP
 * socket to a fixed host and port, and the device's current Wi-Fi IPv4 address as dotted text.
 * None of them shares state.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;

public class TestUtils {
    /**
     * @param file 文件
     * @return 文件的md5 码
     */
    public static String getFileMD5(File file) {
        // A directory or a missing path returns null; file itself must not be null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            // Streams the file in 1 KB blocks into the digest, so large files are never held in
            // memory whole. Any failure closes the stream and returns null.
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        // Zero-padded to the full 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * @return true once the whole file is sent; false when the camera cannot be reached, the file
     * cannot be read or the connection drops
     */
    public static boolean updateFw(File fwFile) {
        Socket socket = new Socket();
        OutputStream os = null;
        FileInputStream is = null;
        try {// 服务器地址 端口号
            // Sends the raw file bytes in 1 KB writes and reads no reply, so true means only that
            // every byte was written to the socket.
            socket.connect(new InetSocketAddress("192.168.42.1", 8787));
            os = socket.getOutputStream();
            is = new FileInputStream(fwFile);
            byte[] buffer = new byte[1024];// 每次读取1K
            fwFile.length();// 获取文件总大小
            int currentSend = 0;// 当前读取大小
            while ((currentSend = is.read(buffer)) > 0) {
                os.write(buffer, 0, currentSend);
                os.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    // Closing a socket's output stream also closes the socket.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getlocalip() {
        WifiManager wifiManager = (WifiManager) UIUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        if (ipAddress == 0)
            return "未连接wifi";
        String ip = (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
        return ip;
    }
}
