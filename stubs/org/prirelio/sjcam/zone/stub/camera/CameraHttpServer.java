// Stand-in plumbing shared by the camera stand-ins (devices): on HttpStandIn's HTTP server on 127.0.0.1, the request
// parsing (query, body, multipart) and answers that the camera families' web servers give.
package org.prirelio.sjcam.zone.stub.camera;

import com.sun.net.httpserver.HttpExchange;

import org.prirelio.sjcam.zone.stub.HttpStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Base of the camera stand-ins that answer over HTTP: {@link #start(int)} listens on 127.0.0.1
 * (0 = any free port), {@link #getBaseUrl()} is "http://127.0.0.1:port/", {@link #stop()} ends it.
 */
public abstract class CameraHttpServer extends HttpStandIn {

    /** One request, read whole. */
    protected static class Req {
        public String method;
        public String path;                 // decoded, with the leading "/"
        public String rawQuery;             // may be null
        public final Map<String, String> query = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";

        public String q(String key) {
            return query.get(key);
        }

        public String q(String key, String def) {
            String v = query.get(key);
            return v == null ? def : v;
        }
    }

    /** One answer. */
    protected static class Res {
        public int status = 200;
        public String contentType;
        public byte[] body;

        public Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Res text(String s, String type) {
            return new Res(200, type, s.getBytes(StandardCharsets.UTF_8));
        }

        public static Res notFound() {
            return new Res(404, "text/html", "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one request; null gives 404. */
    protected abstract Res handle(Req req) throws Exception;

    @Override
    protected void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase();
            req.path = decode(ex.getRequestURI().getRawPath());
            req.rawQuery = ex.getRequestURI().getRawQuery();
            parseQuery(req.rawQuery, req.query);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = ct == null ? "" : ct;
            req.body = ex.getRequestBody().readAllBytes();
            res = handle(req);
            if (res == null) {
                res = Res.notFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        send(ex, res.status, res.contentType, res.body);
    }

    /** Splits "a=1&b=2" (also "&-a=1", "[&-a=1]") into decoded pairs; a leading "-" of a key is dropped. */
    protected static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.replace("[", "").replace("]", "").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.startsWith("-")) {
                k = k.substring(1);
            }
            into.put(k, v);
        }
    }

    /** Percent-decoding only: a "+" stays a "+". */
    protected static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * The file carried by a multipart/form-data body: the bytes between the first blank line after
     * a part's headers and the closing boundary. A body that is not multipart is returned whole.
     */
    protected static byte[] multipartFile(byte[] body) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = latin.indexOf("\r\n");
        int headersEnd = latin.indexOf("\r\n\r\n");
        if (lineEnd <= 0 || headersEnd < 0 || !latin.startsWith("--")) {
            return body;
        }
        String boundary = latin.substring(0, lineEnd);
        int start = headersEnd + 4;
        int end = latin.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            end = body.length;
        }
        return Arrays.copyOfRange(body, start, end);
    }

    private static byte[] jpeg;

    /** A small real JPEG (16x16 grey), used for new photos and thumbnails. */
    public static synchronized byte[] tinyJpeg() {
        if (jpeg == null) {
            try {
                BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        img.setRGB(x, y, 0x808080);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", out);
                jpeg = out.toByteArray();
            } catch (Exception e) {
                jpeg = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
            }
        }
        return jpeg;
    }

    /** Placeholder bytes for a new video: an MP4 "ftyp" box followed by the given label. */
    public static byte[] tinyMp4(String label) {
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] tail = label.getBytes(StandardCharsets.UTF_8);
        byte[] all = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    /** "1.2MB", "34KB", "12B": the size text the camera web pages show. */
    protected static String sizeText(long n) {
        if (n >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB", n / 1048576.0);
        }
        if (n >= 1024) {
            return (n / 1024) + "KB";
        }
        return n + "B";
    }
}
