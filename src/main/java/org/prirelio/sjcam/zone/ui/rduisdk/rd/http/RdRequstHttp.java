/*
 * Sends one POST built from an RdUriRequest's url and body and blocks the calling thread until the
 * answer arrives. Headers whose key or value is null are skipped, and the tag, when given, is
 * attached to the request. The call uses the given OkHttpClient, or a new client when null. An
 * IOException from the call reaches the caller.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

import android.content.Context;

import com.alvaza.base.http.NameValuePair;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one request synchronously and returns the response text ("" when the server did not answer
 * with success).
 */
public class RdRequstHttp {

    public static String doMake(Context context, OkHttpClient client, List<NameValuePair> headers,
                                RdUriRequest request, Object tag) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.getUrl()).post(request.getBody());
        if (headers != null) {
            for (NameValuePair item : headers) {
                // Null items and pairs with a null key or value are skipped rather than passed to
                // addHeader.
                if (item != null && item.getKey() != null && item.getValue() != null) {
                    builder.addHeader(item.getKey(), item.getValue());
                }
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        OkHttpClient http = client != null ? client : new OkHttpClient();
        // try-with-resources closes the response once its text has been read. A non-2xx status or
        // an absent body gives "" instead of an exception.
        try (Response response = http.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                return body.string();
            }
            return "";
        }
    }
}
