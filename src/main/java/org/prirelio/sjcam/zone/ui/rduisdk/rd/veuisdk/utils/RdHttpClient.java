/*
 * Static HTTP helper that sends signed requests through two lazily created clients: an
 * OkHttpClient for blocking calls and an AsyncHttpClient for callback-based posts. Header state
 * lives in static fields: a list set by init(NameValuePair...), a list set by setHeaderList, and
 * an app key and secret set by init(String, String). buildHeaders merges these for each request
 * and adds a fresh timestamp and signature, while applyHeaders pushes only the two lists to the
 * async client as defaults. The blocking methods return the response body text, or a fixed message
 * or an empty string on failure. postFile sends multipart uploads on a client built for that call.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.http.AsyncHttpClient;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.http.AsyncHttpResponseHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.http.FastJsonHttpResponseHandler;
import com.alvaza.base.http.NameValuePair;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.http.RdRequstHttp;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.http.RdUriRequest;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.net.HttpResHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.net.SHA1;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.prirelio.sjcam.zone.utils.http.SSLSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RdHttpClient {
    protected static final String TAG = "RdHttpClient";

    /**
     * All members are static, so the class is used without instances; the protected constructor
     * still allows subclasses.
     */
    protected RdHttpClient() {
    }

    /**
     * Synchronized on the class so that concurrent first calls create a single AsyncHttpClient,
     * which every async method then shares.
     */
    private static synchronized AsyncHttpClient getAsyncHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }
        return mHttpClient;
    }

    /**
     * Shared by all async posts and by cancelAsyncPost and ShutDown; created on first use.
     */
    protected static AsyncHttpClient mHttpClient;
    /**
     * Shared by get, post, PostJson and checkUrlByGetMethod; postFile does not use it.
     */
    protected static OkHttpClient mSyncHttpClient;

    protected static synchronized OkHttpClient getSyncKXHttpClient() {

        X509TrustManager xtm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                X509Certificate[] x509Certificates = new X509Certificate[0];
                return x509Certificates;
            }
        };

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{xtm},
                    new SecureRandom());
            sslContext.getSocketFactory();

            // The client is built only on the first successful call and reused afterwards, so the
            // 20-second timeouts and the SSLSocketClient socket factory and hostname verifier are
            // fixed for the life of the process.
            if (mSyncHttpClient == null) {
                mSyncHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .sslSocketFactory(SSLSocketClient.INSTANCE.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.INSTANCE.getTrustManager()[0])
                        .hostnameVerifier(SSLSocketClient.INSTANCE.getHostnameVerifier())
                        .build();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return mSyncHttpClient;
    }

    /**
     * Pushes the two header lists to the async client in init-then-list order. The signature
     * headers are left out because their timestamp must be fresh, so buildHeaders adds them per
     * request instead.
     */
    private static void applyHeaders() {
        ArrayList<NameValuePair> listHeaders = new ArrayList<NameValuePair>();
        for (int i = 0, size = initHeaders.size(); i < size; i++) {
            listHeaders.add(initHeaders.get(i));
        }
        for (int i = 0, size = RdHttpClient.listHeaders.size(); i < size; i++) {
            listHeaders.add(RdHttpClient.listHeaders.get(i));
        }
        // Each call replaces the async client's header list with this newly built copy. Later
        // changes to the static lists need another applyHeaders call before they reach it.
        getAsyncHttpClient().setHeader(listHeaders);
    }

    public static void init(NameValuePair... headers) {
        // Clearing first makes this a replacement, not an append. For example, init(a) followed by
        // init(b) leaves only b.
        initHeaders.clear();
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i++) {
                initHeaders.add(headers[i]);
            }
        }
        applyHeaders();
    }

    /**
     * Copies the caller's elements, so later edits to the caller's list do not leak in. Passing
     * null or an empty list removes all of these headers.
     */
    public static void setHeaderList(List<NameValuePair> headers) {
        listHeaders.clear();
        if (headers != null && headers.size() > 0) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                listHeaders.add(headers.get(i));
            }
        }
        applyHeaders();
    }

    public static void init(String appkey, String appsecret) {
        appKey = appkey;
        appSecret = appsecret;
        // The key and secret are not in the pushed list. They take effect through
        // buildSignatureParams on each later request; this call only re-pushes the existing lists.
        applyHeaders();
    }

    private static ArrayList<NameValuePair> listHeaders = new ArrayList<NameValuePair>();
    private static ArrayList<NameValuePair> initHeaders = new ArrayList<NameValuePair>();

    /**
     * Builds the complete header list for one request. The order is init headers, then Appkey,
     * Timestamp and, when a secret is set, Nonce and Signature, then the setHeaderList headers. A
     * new list is returned on every call, so callers may keep or modify it.
     */
    private static ArrayList<NameValuePair> buildHeaders() {
        ArrayList<NameValuePair> listHeaders = new ArrayList<NameValuePair>();
        for (int i = 0; i < initHeaders.size(); i++) {
            listHeaders.add(initHeaders.get(i));
        }

        ArrayList<NameValuePair> signatureList = buildSignatureParams();
        for (int i = 0, size = signatureList.size(); i < size; i++) {
            listHeaders.add(signatureList.get(i));
        }

        for (int i = 0, size = RdHttpClient.listHeaders.size(); i < size; i++) {
            listHeaders.add(RdHttpClient.listHeaders.get(i));
        }
        return listHeaders;
    }

    private static String appKey;
    private static String appSecret;

    /**
     * The timestamp is the current time in milliseconds as decimal text. When appSecret is null or
     * empty, only Appkey and Timestamp are produced.
     */
    private static ArrayList<NameValuePair> buildSignatureParams() {
        String Timestamp = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> listHeaders = new ArrayList<NameValuePair>();
        listHeaders.add(new NameValuePair("Appkey", appKey));
        listHeaders.add(new NameValuePair("Timestamp", Timestamp));
        if (!TextUtils.isEmpty(appSecret)) {
            String Nonce = "1234566";
            // The hash input is the secret, the nonce and the timestamp joined with no separators,
            // so the server must concatenate them in exactly this order to verify it.
            String Signature = SHA1.toSHA1(appSecret + Nonce + Timestamp);
            listHeaders.add(new NameValuePair("Nonce", Nonce));
            listHeaders.add(new NameValuePair("Signature", Signature));
        }
        return listHeaders;
    }

    /**
     * Returns a Request.Builder that already carries the headers from buildHeaders; the caller
     * supplies the URL and method.
     */
    private static Request.Builder newHeaderedBuilder() {
        ArrayList<NameValuePair> headerParams = buildHeaders();
        Request.Builder builder = new Request.Builder();

        if (headerParams != null) {
            for (int i = 0, size = headerParams.size(); i < size; i++) {
                NameValuePair item = headerParams.get(i);
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        return builder;
    }

    /**
     * Blocking GET that returns the body text. An empty string means a successful response with no
     * body. Any exception, including URL-building errors, is caught and turned into a fixed
     * message.
     */
    public static String get(final String url, NameValuePair... params) {
        String result = "";

        try {
            OkHttpClient okHttpClient = getSyncKXHttpClient();
            Request request = newHeaderedBuilder()
                    .url(buildUrl(url, params))
                    .build();
            //获取数据信息
            Call call = okHttpClient.newCall(request);

            // execute blocks the calling thread until the response arrives or a 20-second timeout
            // hits, so this must not run on Android's main thread.
            okhttp3.Response response = call.execute();

            // isSuccessful covers any 2xx code, not only 200; responseBody.string() reads the
            // whole body and closes it.
            if (response.isSuccessful()) {
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    result = responseBody.string();
                }
            } else {
                // Closing the response returns its connection to the pool, since the body is not
                // read on this path.
                response.close();
                result = "返回值异常ResponseCode!=200";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "返回值异常ResponseCode:-200";
        }

        return result;
    }


    private static String buildUrl(String url, NameValuePair... params) {
        StringBuffer sb = new StringBuffer();
        if (params != null && params.length > 0) {
            sb.append(url + "?");
            boolean first = true;
            for (NameValuePair item : params) {
                if (first) {
                    first = false;
                    sb.append(encodeParam(item.getKey()) + "=" + encodeParam(item.getValue()));
                } else {
                    sb.append("&" + encodeParam(item.getKey()) + "=" + encodeParam(item.getValue()));
                }
            }
        } else {
            sb.append(url);
        }
        return sb.toString();
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // UTF-8 is always available on the JVM, so the fallback that returns the raw value is
            // not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Builds the request the same way as the blocking get and hands it to OkHttp's dispatcher. The
     * handler's onStart runs on the calling thread before the call is enqueued.
     */
    public static void get(final String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        try {
            OkHttpClient okHttpClient = getSyncKXHttpClient();
            Request request = newHeaderedBuilder()
                    .url(buildUrl(url, params))
                    .build();
            //获取数据信息
            Call call = okHttpClient.newCall(request);
            if (handler != null)
                handler.onStart();
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * form提交
     **/
    public static String post(String url, NameValuePair... params) {
        // Delegates with the boolean flag set to false.
        return post(url, false, params);
    }

    public static String post(String url, boolean isUseAES, NameValuePair... params) {

        // The form parameters go into an RdUriRequest and are sent through RdRequstHttp.doMake on
        // the shared blocking client. Any exception returns an empty string.
        RdUriRequest ur = new RdUriRequest(url, params);
        ArrayList<NameValuePair> headerParams = buildHeaders();
        try {
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), headerParams, ur, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * json提交
     **/
    public static String PostJson(String url, NameValuePair... params) {

        // The parameters are sent as one JSON object string through the same doMake path as the
        // form post.
        String jsonRequest = toJson(params);
        try {
            RdUriRequest ur = new RdUriRequest(url, jsonRequest);
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), buildHeaders(), ur, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String post(String url, String jsonData) {
        try {
            // Sends caller-supplied text as the body without serialising it again; headers are
            // built fresh for this call.
            return RdRequstHttp.doMake(null, getSyncKXHttpClient(), buildHeaders(), new RdUriRequest(url, jsonData), null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * form提交 异步调用
     **/
    public static void asyncPost(String url, FastJsonHttpResponseHandler<?> fastJsonHttpResponseHandler, NameValuePair... params) {
        // Forwards with a null context.
        asyncPost(null, url, fastJsonHttpResponseHandler, params);
    }

    public static void asyncPost(Context context, String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        // This is the only asyncPost path that passes a non-null context, which cancelAsyncPost
        // can then match.
        getAsyncHttpClient().AsyncPost(context, url, handler, buildHeaders(), params);
    }

    /**
     * Takes the parameters as a list rather than varargs; the context is null and headers are
     * built per call.
     */
    public static void asyncPost(String url, HttpResHandler handler, ArrayList<NameValuePair> params) {
        getAsyncHttpClient().AsyncPost(null, url, handler, buildHeaders(), params);
    }

    /**
     * 参数转为JSON字符串
     **/
    private static String toJson(NameValuePair... params) {
        // JSONObject.put overwrites an existing key, so duplicates keep the last value. For
        // example, (a, 1) then (a, 2) serialise as {"a":"2"}. A JSONException stops the loop and
        // the partly filled object is returned.
        final JSONObject jsonObject = new JSONObject();
        if (params != null && params.length > 0) {
            try {
                for (int i = 0; i < params.length; i++) {
                    jsonObject.put(params[i].getKey(), params[i].getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static void asyncPostJson(String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        // The parameters are serialised before the call; every value goes in as the String from
        // getValue.
        getAsyncHttpClient().AsyncPostJson(null, url, buildHeaders(), handler, toJson(params));
    }

    public static void cancelAsyncPost(Activity activity) {
        // Cancels the async client's requests for this activity, with the flag set to true.
        getAsyncHttpClient().cancelRequests(activity, true);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        getAsyncHttpClient().AsyncPost(null, url, handler, buildHeaders(), params);
    }

    public static void asyncPost(String arg0, AsyncHttpResponseHandler arg1, HashMap<String, String> arg2) {
        // Takes the parameters as a map; headers come from buildHeaders as in the other overloads.
        getAsyncHttpClient().AsyncPost(null, arg0, arg1, buildHeaders(), arg2);
    }

    public static void asyncPost(String RequestURL, AsyncHttpResponseHandler handler, ArrayList<NameValuePair> listHead, NameValuePair... params) {
        // A non-null listHead is used exactly as given, so none of the init, signature or
        // setHeaderList headers are added. Passing null falls back to buildHeaders.
        getAsyncHttpClient().AsyncPost(null, RequestURL, handler, listHead == null ? buildHeaders() : listHead, params);
    }

    /**
     * Probes a URL with a plain GET that carries none of the configured headers. It returns true
     * only for a 2xx response whose declared length is positive; OkHttp reports -1 when the length
     * is unknown, so such responses give false. Only IOException is caught; an invalid URL makes
     * Request.Builder throw IllegalArgumentException to the caller.
     */
    public static boolean checkUrlByGetMethod(String urlStr) {
        long contentLength = 0;
        Response response = null;
        try {
            OkHttpClient okHttpClient = getSyncKXHttpClient();
            Request request = new Request.Builder().url(urlStr).build();
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                okhttp3.ResponseBody responseBody = response.body();
                contentLength = responseBody.contentLength();
                // Closing the body without reading it frees the connection, because only the
                // declared length is needed.
                responseBody.close();
            } else if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return contentLength > 0;
    }

    public static void ShutDown() {
        // Shuts down the shared async client and clears the init headers. The setHeaderList
        // headers, the key and the secret are kept, and the blocking OkHttpClient is left as it
        // is.
        getAsyncHttpClient().shutdown();
        if (initHeaders != null)
            initHeaders.clear();
    }

    /**
     * Callback for upload progress, given as an int.
     */
    public interface IUploadProgress {
        void onProgress(int progress);
    }

    public static String postFile(IUploadProgress iUploadProgress, final String url, List<NameValuePair> fileList) {
        // Forwards with no extra form fields; the cast selects the varargs overload with a null
        // array.
        return postFile(iUploadProgress, url, fileList, (NameValuePair[]) null);
    }


    /**
     * Adds Connection and Charset headers ahead of the signed headers from buildHeaders, so both
     * sets are sent on the upload.
     */
    private static Request.Builder buildRequestBuilder(String url) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("Connection", "Keep-Alive");
        requestBuilder.addHeader("Charset", "UTF-8");

        ArrayList<NameValuePair> headers = buildHeaders();
        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                NameValuePair item = headers.get(i);
                requestBuilder.addHeader(item.getKey(), item.getValue());
            }
        }

        return requestBuilder;
    }

    /**
     * Multipart upload that returns the body text on success, a fixed failure message on a non-2xx
     * response, and an empty string on any exception, including a null fileList.
     */
    public static String postFile(IUploadProgress iUploadProgress, final String url, List<NameValuePair> fileList, NameValuePair... params) {
        String result = "";
        try {
            Request.Builder requestBuilder = buildRequestBuilder(url);
            if (requestBuilder == null) {
                return "";
            }

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            // The plain form fields are added before the file parts, so they come first in the
            // body.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    NameValuePair kvs = params[i];
                    multipartBodyBuilder.addFormDataPart(kvs.getKey(), kvs.getValue());
                }
            }

            // Each entry's key is the form field name and its value is a file path; the part's
            // file name is the last path segment. For example, ("video", "/sdcard/a/b.mp4") gives
            // field "video" with file name "b.mp4". RequestBody.create with a null media type
            // sends no Content-Type for the part.
            for (int i = 0, size = fileList.size(); i < size; i++) {
                NameValuePair kvs = fileList.get(i);
                File updateFile = new File(kvs.getValue());
                multipartBodyBuilder.addFormDataPart(kvs.getKey(), updateFile.getName(),
                        RequestBody.create(null, updateFile));
            }

            RequestBody multipartbody = multipartBodyBuilder.build();

            Request request = requestBuilder.post(multipartbody).build();

            // A new OkHttpClient is built for each upload, with 50-second connect and read
            // timeouts and a 20-second write timeout, and it uses OkHttp's default TLS settings
            // rather than SSLSocketClient's.
            Response resultResponse = new OkHttpClient().newBuilder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build()
                    .newCall(request).execute();
            if (resultResponse != null && resultResponse.isSuccessful()) {
                ResponseBody resultBody = resultResponse.body();
                if (resultBody != null) {
                    result = resultBody.string();
                }
            } else {
                if (resultResponse != null) {
                    // Closing here releases the connection, because the body is not read on this
                    // path.
                    resultResponse.close();
                }
                result = "上传失败";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
