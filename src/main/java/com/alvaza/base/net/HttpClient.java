/*
 * Sends blocking GET and POST requests over HttpURLConnection and returns the body decoded as
 * UTF-8. Each public call funnels into request: get appends the encoded pairs to the URL's query,
 * and the post overloads pass a form or JSON byte body. Every live connection sits in the shared
 * OPEN set from opening until request's finally block, so ShutDown, called from another thread,
 * can disconnect requests that are still waiting.
 */
package com.alvaza.base.net;

import com.alvaza.base.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Blocking HTTP calls of the SDK's UI: each returns the response body, or null when the request
 * failed or the server answered with an error status. Call off the main thread.
 */
public class HttpClient {
    private static final int TIMEOUT = 30000;
    /**
     * A synchronized set, because request adds and removes connections from worker threads while
     * ShutDown iterates the set.
     */
    private static final Set<HttpURLConnection> OPEN = Collections.synchronizedSet(new HashSet<>());

    public static String get(String url, NameValuePair... params) {
        return get(url, null, params);
    }

    public static String get(String url, List<NameValuePair> headers, NameValuePair... params) {
        String query = encode(params);
        String full = url;
        if (!query.isEmpty()) {
            full = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", full, headers, null, null);
    }

    /** Posts the parameters as a form. */
    public static String post(String url, NameValuePair... params) {
        // With no params the body is zero bytes but not null, so the request still sends a POST
        // with the form content type.
        return request("POST", url, null, "application/x-www-form-urlencoded; charset=UTF-8",
                encode(params).getBytes(StandardCharsets.UTF_8));
    }

    /** Posts a JSON body. */
    public static String post(String url, String json) {
        return request("POST", url, null, "application/json; charset=UTF-8",
                (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
    }

    /** Disconnects every request in flight. */
    public static void ShutDown() {
        // Iterating a synchronized set needs its lock held by hand; meanwhile request's add and
        // remove calls wait.
        synchronized (OPEN) {
            for (HttpURLConnection c : OPEN) {
                c.disconnect();
            }
            OPEN.clear();
        }
    }

    private static String encode(NameValuePair... params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                // Null pairs and pairs without a name are skipped; a null value is encoded as
                // empty, giving "name=".
                if (p == null || p.getName() == null) {
                    continue;
                }
                // Puts '&' only between pairs, so the string never starts or ends with one.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }

    private static String request(String method, String url, List<NameValuePair> headers, String contentType, byte[] body) {
        // A null or empty URL returns null before any connection is opened or registered.
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            OPEN.add(conn);
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (NameValuePair h : headers) {
                    if (h != null && h.getName() != null) {
                        conn.setRequestProperty(h.getName(), h.getValue());
                    }
                }
            }
            // GET passes a null body, so no output stream is opened and doOutput stays off.
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200..299 yields null, and the error body is not read.
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                return bos.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            // Runs on every exit, including the early null return for a bad status, so the set
            // never keeps a finished connection.
            if (conn != null) {
                OPEN.remove(conn);
                conn.disconnect();
            }
        }
    }
}
