// Stand-in for the Novatek NVTKit library (not served by any registry): only the members this app calls.
package com.ntk.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The camera's notification socket (TCP 3333, or the port the system property zone.camera.ly.event.port gives, as
 * the app's Novatek driver reads it). Every {@code <Status>N</Status>} the camera sends is handed to the listener as
 * a message whose obj is the text "N".
 */
public class SocketHBModel {
    public static final int EVENT_PORT = Integer.getInteger("zone.camera.ly.event.port", 3333);
    private static final Pattern STATUS = Pattern.compile("<Status>\\s*(-?\\d+)\\s*</Status>");
    private static Socket sSocket;
    private static Thread sThread;

    public static synchronized void startSocketHB(final Handler handler) {
        stopSocketHB();
        final Socket socket = new Socket();
        sSocket = socket;
        sThread = new Thread(() -> {
            try {
                socket.connect(new InetSocketAddress(Util.getDeciceIP(), EVENT_PORT), 5000);
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[4096];
                StringBuilder pending = new StringBuilder();
                int n;
                while ((n = in.read(buf)) > 0) {
                    pending.append(new String(buf, 0, n));
                    Matcher m = STATUS.matcher(pending);
                    int end = 0;
                    while (m.find()) {
                        post(handler, m.group(1));
                        end = m.end();
                    }
                    pending.delete(0, end);
                }
            } catch (IOException e) {
                if (!socket.isClosed()) post(handler, "-1001");
            }
        }, "SocketHBModel");
        sThread.setDaemon(true);
        sThread.start();
    }

    private static void post(Handler handler, String text) {
        if (handler == null) return;
        Message msg = Message.obtain(handler);
        msg.obj = text;
        handler.sendMessage(msg);
    }

    public static synchronized void stopSocketHB() {
        if (sSocket != null) {
            try {
                sSocket.close();
            } catch (IOException ignored) {
            }
            sSocket = null;
        }
        sThread = null;
    }
}
