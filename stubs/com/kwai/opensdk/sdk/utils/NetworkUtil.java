// Stand-in for the Kwai (Kuaishou) OpenSDK (not served by any registry): only the members this app calls.
package com.kwai.opensdk.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A blocking HTTP GET.
 */
public class NetworkUtil {

    /**
     * The body of a GET of the url with the given extra headers, or null on any failure.
     */
    public static String get(String url, Map<String, String> headers, Map<String, String> params) {
        HttpURLConnection con = null;
        try {
            StringBuilder full = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                full.append(url.contains("?") ? '&' : '?');
                boolean first = true;
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (!first) {
                        full.append('&');
                    }
                    first = false;
                    full.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            con = (HttpURLConnection) new URL(full.toString()).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    con.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
