/*
 * Each call opens one connection, sends the form body as UTF-8 and reads the whole reply as UTF-8
 * text. Replies with status 400 or more are read from the error stream, so the caller gets the
 * server's error body as the result instead of an IOException. The connection is disconnected on
 * every path, including failures.
 */
package com.dalrivio.lite.ae;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the image AI cloud: a form POST with the access token in the query.
 */
public class HttpUtil {

    /**
     * Applies separately to connecting and to each read, so a slow reply can take longer than 30 s
     * in total.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * POSTs the form params to url?access_token=token and returns the answer's text.
     */
    public static String post(String url, String accessToken, String params) throws IOException {
        String target = url + (url.contains("?") ? "&" : "?") + "access_token="
                + URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = params == null ? new byte[0] : params.getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can return null when the reply has no body; the caller then gets null
            // rather than an empty string.
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    result.write(buffer, 0, n);
                }
                return result.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
