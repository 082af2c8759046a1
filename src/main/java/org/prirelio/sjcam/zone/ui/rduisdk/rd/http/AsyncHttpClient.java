/*
 * Sends every request as a POST built by RdUriRequest, from form pairs, a map, a list or a JSON
 * string. Every AsyncPost and AsyncPostJson variant ends in send. send merges the client-wide
 * headers with the per-call ones, tags the request with the context if one is given, posts onStart
 * and enqueues the call on one shared OkHttp client. Results arrive on OkHttp threads and are
 * posted to the main looper, where onSuccess or onFailure runs once, then onFinish. cancelRequests
 * matches calls by that tag, and shutdown cancels every call and drops the common headers.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.http.NameValuePair;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.net.HttpResHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous POST requests of the older editor over OkHttp, with a set of common headers. The
 * handlers are called on the main thread; requests made for a context can be cancelled together.
 */
public class AsyncHttpClient {

    /**
     * One client serves all requests, so cancelRequests and shutdown see every call through its
     * dispatcher. The connect, read and write timeouts are each 20 seconds.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<NameValuePair> mHeaders = new ArrayList<>();

    /**
     * Replaces the common headers instead of adding to them; null just clears them.
     */
    public void setHeader(List<NameValuePair> headers) {
        mHeaders.clear();
        if (headers != null) {
            mHeaders.addAll(headers);
        }
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, NameValuePair... params) {
        send(context, new RdUriRequest(url, params), headers, handler);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, Map<String, String> params) {
        List<NameValuePair> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                list.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Each map entry becomes one pair, in the map's iteration order.
        send(context, new RdUriRequest(url, list.toArray(new NameValuePair[0])), headers, handler);
    }

    public void AsyncPost(Context context, String url, final HttpResHandler handler,
                          List<NameValuePair> headers, List<NameValuePair> params) {
        NameValuePair[] array = params == null ? new NameValuePair[0] : params.toArray(new NameValuePair[0]);
        // Wraps the app's HttpResHandler, or sends with no callbacks when it is null. send always
        // passes an exception, so onFailed gets its message: for example "HTTP 500" for an error
        // status, or the IOException's message for a network failure.
        send(context, new RdUriRequest(url, array), headers, handler == null ? null : new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                handler.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                handler.onFailed(error != null ? error.getMessage() : content);
            }
        });
    }

    public void AsyncPostJson(Context context, String url, List<NameValuePair> headers,
                              AsyncHttpResponseHandler handler, String json) {
        send(context, new RdUriRequest(url, json), headers, handler);
    }

    /**
     * Cancels the requests made for this context (all when it is null).
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // Queued and running calls are checked separately. Tags are compared by identity, so only
        // calls sent with this very context match.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (context == null || call.request().tag() == context) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (context == null || call.request().tag() == context) {
                call.cancel();
            }
        }
    }

    public void shutdown() {
        // Cancelled calls still report onFailure and onFinish through their handlers, and the
        // client can go on sending afterwards.
        mClient.dispatcher().cancelAll();
        mHeaders.clear();
    }

    private void send(Context context, RdUriRequest uriRequest, List<NameValuePair> headers,
                      final AsyncHttpResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(uriRequest.getUrl()).post(uriRequest.getBody());
        // Common headers are added first and per-call ones after. builder.header replaces an
        // earlier value with the same name, so a per-call header wins.
        List<NameValuePair> all = new ArrayList<>(mHeaders);
        if (headers != null) {
            all.addAll(headers);
        }
        for (NameValuePair item : all) {
            // Pairs with a null name or value are skipped instead of failing the request.
            if (item != null && item.getKey() != null && item.getValue() != null) {
                builder.header(item.getKey(), item.getValue());
            }
        }
        if (context != null) {
            // Without a context, the call can only be cancelled by cancelRequests(null) or
            // shutdown.
            builder.tag(context);
        }
        if (handler != null) {
            // Posted before enqueue, so onStart reaches the main queue ahead of any result.
            mMainHandler.post(handler::onStart);
        }
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    mMainHandler.post(() -> {
                        handler.onFailure(e, null);
                        handler.onFinish();
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // The status alone decides success, so a 4xx or 5xx reply still hands its body to
                // onFailure as content.
                boolean ok = response.isSuccessful();
                // try-with-resources closes the body before the handler is posted.
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    // A failed body read is reported like a network failure, with null content.
                    onFailure(call, e);
                    return;
                }
                if (handler != null) {
                    mMainHandler.post(() -> {
                        if (ok) {
                            handler.onSuccess(text);
                        } else {
                            // For example, a 404 reply gives an IOException with message "HTTP
                            // 404", with the body as content.
                            handler.onFailure(new IOException("HTTP " + response.code()), text);
                        }
                        handler.onFinish();
                    });
                }
            }
        });
    }
}
