/*
 * A one-shot socket server reads a whole request and answers with a header that promises 100 body
 * bytes but sends only three before the socket closes. AsyncPost sends one form pair to that
 * server, and the test checks that the handler gets both onFailure and onFinish. The main looper
 * is idled while polling, so callbacks posted there can run.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpClientTest {

    /** The connection drops while the body is read: the handler still hears of it. */
    @Test
    public void bodyCutShortEndsInFailureAndFinish() throws Exception {
        ServerSocket server = new ServerSocket(0);
        Thread serve = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                StringBuilder head = new StringBuilder();
                // Reads one byte at a time until the blank line that ends the headers.
                while (!head.toString().endsWith("\r\n\r\n")) {
                    head.append((char) in.read());
                }
                // (?is) lets the pattern span lines and ignore case, and the whole head is
                // replaced by the Content-Length digits. For example, a head holding
                // "content-length: 3" becomes "3". Any exception here is swallowed by the catch.
                int length = Integer.parseInt(head.toString().replaceAll("(?is).*content-length: *(\\d+).*", "$1"));
                // Drains the request body, so the reply goes out only after the whole request has
                // arrived.
                for (int i = 0; i < length; i++) {
                    in.read();
                }
                OutputStream out = s.getOutputStream();
                // Only "abc" follows a declared length of 100. Leaving the try closes the socket,
                // so the body ends 97 bytes short.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception ignored) {
            }
        });
        serve.start();
        // Slot 0 records onFailure and slot 1 records onFinish. An array lets the anonymous
        // handler write to them.
        final boolean[] heard = new boolean[2];
        new AsyncHttpClient().AsyncPost(null, "http://127.0.0.1:" + server.getLocalPort() + "/x",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        heard[0] = true;
                    }

                    @Override
                    public void onFinish() {
                        heard[1] = true;
                    }
                }, null, new com.alvaza.base.http.NameValuePair("a", "b"));
        // Polls up to 100 times at 50 ms, about 5 seconds, and stops as soon as onFinish has been
        // heard.
        for (int i = 0; i < 100 && !heard[1]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.close();
        assertTrue(heard[0]);
        assertTrue(heard[1]);
    }
}
