/*
 * Routes Volley requests through one process-wide instance, which initSNetWorkProtocol must create
 * before getSNetWorkProtocol returns anything but null. Requests flagged for signing wait in a
 * queue until a server timestamp is fetched. When it arrives, or after three retries also fail,
 * the queue is drained and each waiting request is either sent with its headers attached or
 * failed. The signature header estimates the current server time from the stored server time plus
 * the local time elapsed since. A small file cache stores response text under the MD5 of its URL,
 * and requests carrying a token report response errors back here to an optional listener.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.prirelio.sjcam.zone.utils.MD5Utils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 该类主要为收发网络请求提供统一接口,也用于对这些接口作简单处理
 */
public class SNetWorkProtocol implements SNetWorkRequest.ResponserErrorListener{

    private static final String TAG = "SNetWorkProtocol";
    /**
     * Suffix appended to every cache file name, after the MD5 of the URL.
     */
    private static final String MARK = ".cache";
    private static final String HEADER_SIGN = "X-SJCAM-Secret";
    private static final String HEADER_AUTOHOR = "Authorization";

    /**
     * Singleton created by the first initSNetWorkProtocol call.
     */
    private static SNetWorkProtocol sNetWorkProtocol;

    public interface UrlFormatConvertor{

        String formatUrl(String url);
    }

    /**
     * 请求队列
     */
    private final RequestQueue mRequestQueue;
    /**
     * Directory that holds every cache file; the constructor creates it if it is absent.
     */
    private final File mCacheFile;

    /**
     * mServerTime is the parsed server timestamp and mLocalTime is the local clock at the moment
     * it was parsed; getSign extrapolates from the pair, and 0 means unknown.
     */
    private long mServerTime, mLocalTime;
    /**
     * True while a timestamp request is in flight, so checkServerTime does not start a second one.
     */
    private boolean mServerTimerRequestIsRunning;
    /**
     * Retries since the last success; reset to 0 on success or after giving up.
     */
    private int mServerTimerRequestRetry;

    /**
     * Set once retries are exhausted so that a late failure callback does not restart the cycle;
     * each new fetch in checkServerTime clears it.
     */
    private boolean isLockHandlerRequestTime;

    /**
     * Signed requests waiting for the server time; handleRequestQueue drains it.
     */
    private final ConcurrentLinkedQueue<SNetWorkRequest> mRequests;
    private UrlFormatConvertor mUrlFormatConvertor;

    private SNetWorkProtocol(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
        mRequests = new ConcurrentLinkedQueue<>();
        mCacheFile = new File(context.getExternalCacheDir(), "NetWorkCache");
        if(!mCacheFile.exists()){
            mCacheFile.mkdirs();
        }
    }

    /**
     * Only the first call creates the instance; later calls ignore their context.
     */
    public static void initSNetWorkProtocol(Context context) {
        if (sNetWorkProtocol == null)
            sNetWorkProtocol = new SNetWorkProtocol(context);
    }

    public static SNetWorkProtocol getSNetWorkProtocol() {
        if (sNetWorkProtocol == null) {
            Log.e(TAG, "必须先调用--->>>initSNetWorkProtocol方法初始化");
        }
        return sNetWorkProtocol;
    }

    /**
     * Forces the next signed request to fetch the timestamp again, because checkServerTime and
     * getSign treat 0 as unknown.
     */
    public void reSetTimer() {
        mServerTime = 0;
        mLocalTime = 0;
    }

    /**
     * The same URL always hashes to the same file, so getCache, putCache and removeCache address
     * one entry; this returns null when the file is missing or the read throws.
     */
    public String getCache(String url){
        File f = new File(mCacheFile, MD5Utils.md5(url) + MARK);
        if(!f.exists())
            return null;

        try {
            return Tools.inputStreamToString(new FileInputStream(f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites any previous entry, encoding the text with the platform default charset; failures
     * are only printed.
     */
    public void putCache(String url,String data){
        File f = new File(mCacheFile, MD5Utils.md5(url) + MARK);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void removeCache(String url){
        File f = new File(mCacheFile, MD5Utils.md5(url) + MARK);
        if(f.exists()){
            f.delete();
        }
    }

    /**
     * Matches the tag given to SNetWorkRequest.setTag, because that class overrides getTag.
     */
    public void cancel(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Returns true only when a positive server time is already known; otherwise it returns false,
     * starting a fetch unless one is already running. The caller queues its request on false, and
     * the response or retry path later releases the queue.
     */
    private boolean checkServerTime() {
        if (mServerTimerRequestIsRunning) {
            Log.e(TAG, "前面正在获取时间。。。。");
            return false;
        }
        if (mServerTime > 0) {
            Log.e(TAG, "直接返回时间");
            return true;
        }
        isLockHandlerRequestTime = false;
        mServerTimerRequestIsRunning = true;
        Log.i(TAG, "正在请求服务器时间...");
        // Relative path passed through the converter; if there is no converter, or it returns an
        // empty string, the raw path is requested.
        String actUrl = "api/commons/timestamp";
        String formattedUrl = null;
        if (mUrlFormatConvertor != null) {
            formattedUrl = mUrlFormatConvertor.formatUrl(actUrl);
        }

        StringRequest request = new StringRequest(!TextUtils.isEmpty(formattedUrl) ? formattedUrl : actUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mServerTimerRequestIsRunning = false;
                try {
                    // A non-numeric body throws and leads to a retry. A zero or negative value is
                    // stored without setting mLocalTime, so the drain below fails every waiting
                    // request.
                    mServerTime = Long.parseLong(response);
                    if (mServerTime > 0) {
                        mLocalTime = System.currentTimeMillis();
                        mServerTimerRequestRetry = 0;
                    }
                    handleRequestQueue();
                    Log.i(TAG, "解析服务器时间成功：" + mServerTime);
                } catch (Exception e) {
                    Log.i(TAG, "解析服务器时间出错：" + response);
                    reTryGetServerTime();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mServerTimerRequestIsRunning = false;
                reTryGetServerTime();
                Log.i(TAG, "解析服务器时间失败");
            }
        });

        // The fetch is asynchronous, so false is returned and the caller queues its request.
        mRequestQueue.add(request);
        return false;
    }

    /**
     * Counts retries 1, 2 and 3, each one calling checkServerTime again. The next failure sees 3,
     * locks, and drains the queue, which fails each request because mServerTime is still 0. That
     * makes one first attempt plus three retries.
     */
    private void reTryGetServerTime() {
        if (isLockHandlerRequestTime) {
            return;
        }

        if (mServerTimerRequestRetry >= 3) {
            Log.i(TAG, "获取服务器时间，重试3次失败");
            isLockHandlerRequestTime = true;
            handleRequestQueue();
            mServerTimerRequestRetry = 0;
            return;
        }
        mServerTimerRequestRetry++;
        Log.i(TAG, "获取服务器时间，重试" + mServerTimerRequestRetry);
        checkServerTime();
    }

    /**
     * Polls until the queue is empty, so requests added during the drain are handled too. Each
     * request is sent if a server time is known and failed otherwise.
     */
    private void handleRequestQueue() {
        if (mRequests != null && mRequests.size() != 0) {
            SNetWorkRequest req;
            while (true) {
                req = mRequests.poll();
                if (req == null) {
                    break;
                }
                // Reached when retries were exhausted or the server returned a non-positive time.
                if (mServerTime <= 0) {
                    req.deliverError(new VolleyError("获取服务器时间失败"));
                    continue;
                }
                packRequest(req);
                _addRequest(req);
            }
        }

    }

    /**
     * Signed requests get a newly computed signature header. Requests with a non-empty token get a
     * Bearer Authorization header and route response errors to this instance, which forwards them
     * to mErrorListener.
     */
    private void packRequest(SNetWorkRequest request) {
        if (request == null) {
            return;
        }
        if (request.isSign()) {
            request.addHeader(HEADER_SIGN, getSign());
        }
        if (!TextUtils.isEmpty(request.getToken())) {
            request.addHeader(HEADER_AUTOHOR, "Bearer " + request.getToken());
            request.setResponseErrorListener(this);
        }
    }

    /**
     * Returns null until both times are known. For example, with server time 1,000,000, parsed
     * when the local clock read 5,000,000, a call at local 5,002,000 signs time 1,002,000,
     * together with a six-character nonce.
     */
    public String getSign() {
        if (mServerTime <= 0 || mLocalTime <= 0) {
            return null;
        }
        long time = mServerTime + (System.currentTimeMillis() - mLocalTime);
        String randomString = JFHttpProtocol.getRandomString(6);
        String sign = MD5Utils.enBase64("timestamp=" + time + "&nonce=" + randomString + "&apptype=android&signature=" + JFHttpProtocol.getSign(time + "", randomString));
        return sign;
    }

    /**
     * A null request is logged and dropped. The URL is converted first, then a signed request
     * without a known server time is prepared and queued; any other request is sent at once.
     */
    public void addRequest(SNetWorkRequest request) {
        if (request == null) {
            Log.e(TAG, "给个空SNetWorkRequest进来怎么玩？");
            return;
        }
        if (mRequestQueue == null) {
            Log.e(TAG, "必须先调用--->>>initSNetWorkProtocol方法初始化");
            return;
        }
        urlFormat(request);
        if (request.isSign()) {
            Log.e(TAG, "需要签名请求");
            if (!checkServerTime()) {
                // Appends the GET query now; the later ready() call in _addRequest does not append
                // it again, because mSUrl already ends with it.
                request.ready();
                mRequests.add(request);
                return;
            }
        }else{
            Log.e(TAG, "不需要签名请求");
        }
        _addRequest(request);
    }

    /**
     * The converter applies both to the timestamp path and to every URL passed to addRequest.
     */
    public void addUrlFormatConvertor(UrlFormatConvertor urlFormatConvertor){
        mUrlFormatConvertor = urlFormatConvertor;
    }

    /**
     * Receives response errors from requests that carry a token.
     */
    private SNetWorkRequest.ResponserErrorListener mErrorListener;
    public void setResponseErrorListener(SNetWorkRequest.ResponserErrorListener l) {
        mErrorListener = l;
    }

    /**
     * A null or empty result from the converter keeps the request's own URL.
     */
    private void urlFormat(SNetWorkRequest request){
        if(mUrlFormatConvertor != null){
            String rul = mUrlFormatConvertor.formatUrl(request.getUrl());
            if(!TextUtils.isEmpty(rul)){
                request.url(rul);
            }
        }
    }

    /**
     * ready() appends the query and may deliver a cached body before the network answers;
     * packRequest then adds headers before the request is enqueued.
     */
    private void _addRequest(SNetWorkRequest request) {
        request.ready();
        packRequest(request);
        mRequestQueue.add(request);
        printNetRequest(request);
    }

    private void printNetRequest(SNetWorkRequest request) {
        if(request.getToken() != null){
            // the token value itself is kept out of the log
            LogUtils.d("token=<hidden>");
        }
        // Only POST is checked, so any other method is logged as GET.
        LogUtils.d((request.getMethod() == com.android.volley.Request.Method.POST ? "POST " : "GET ") + request.getUrl());
        try {
            if(request.getParams() != null){
                LogUtils.d(request.getParams().toString());
            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    /**
     * Called by SNetWorkRequest.deliverError only for errors that carry a network response.
     */
    @Override
    public void onResponseError(VolleyError error) {
        if(mErrorListener != null){
            mErrorListener.onResponseError(error);
        }
    }

    /**
     * Volley HurlStack that opens every connection through OkHttp's OkUrlFactory.
     */
    public static class OkHttpStack extends HurlStack {
        private final OkUrlFactory okUrlFactory;

        public OkHttpStack() {
            this(new OkUrlFactory(new OkHttpClient()));
        }

        public OkHttpStack(OkUrlFactory client) {
            if (client == null) {
                throw new java.lang.NullPointerException("Client must not be null.");
            } else {
                this.okUrlFactory = client;
            }
        }

        protected HttpURLConnection createConnection(URL url) throws IOException {
            return this.okUrlFactory.open(url);
        }
    }
}
