/*
 * Keeps a url and either form pairs or a JSON text, chosen by the constructor used. getBody builds
 * a new RequestBody on every call: JSON with a UTF-8 JSON media type when a JSON text was given,
 * otherwise a form-encoded body of the valid pairs.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

import com.alvaza.base.http.NameValuePair;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST request of the older editor: its url and a body, either form fields or a JSON text.
 */
public class RdUriRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String mUrl;
    private final NameValuePair[] mParams;
    private final String mJson;

    /**
     * mJson stays null here, which makes getBody send the pairs as a form.
     */
    public RdUriRequest(String url, NameValuePair... params) {
        mUrl = url;
        mParams = params;
        mJson = null;
    }

    /**
     * With a null json, getBody falls back to a form with no fields, because mParams is null too.
     */
    public RdUriRequest(String url, String json) {
        mUrl = url;
        mParams = null;
        mJson = json;
    }

    public String getUrl() {
        return mUrl;
    }

    public RequestBody getBody() {
        // A JSON text always takes precedence over the form pairs.
        if (mJson != null) {
            return RequestBody.create(mJson, JSON);
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (mParams != null) {
            for (NameValuePair item : mParams) {
                // Null items and pairs with a null key or value are left out of the form.
                if (item != null && item.getKey() != null && item.getValue() != null) {
                    builder.add(item.getKey(), item.getValue());
                }
            }
        }
        return builder.build();
    }
}
