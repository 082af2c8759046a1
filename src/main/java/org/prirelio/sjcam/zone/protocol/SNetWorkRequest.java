/*
 * A Volley Request built fluently: callers set params, headers, a body, a token, caching and POST,
 * then call send to hand it to the SNetWorkProtocol singleton. For GET, params are URL-encoded and
 * appended to the URL by ready(); otherwise the same encoding becomes the body unless a body
 * string is set. Response bytes are decoded using the charset from the headers, optionally written
 * to the protocol's file cache, and converted by the listener's parser type. String, Long and
 * Integer are converted directly and anything else through Gson. With caching on, ready() parses
 * and delivers a cached body before the network result.
 */
package org.prirelio.sjcam.zone.protocol;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 该类封装了网络请求，基于android Volley框架<br>
 * 实现了post/get请求方式
 */
public class SNetWorkRequest<T> extends Request<T> {

    private final static String TAG = "SNetWorkRequest";

    public interface ResponserErrorListener{
        void onResponseError(VolleyError error);
    }

    /**
     * Original URL, to which ready() appends the query; getUrl prefers mSRedirectUrl when it is
     * set.
     */
    private String mSUrl;
    private String mSRedirectUrl;
    /**
     * Last computed query, checked so that repeated ready() calls do not append it twice.
     */
    private String mQuery = "";
    private String bodyStr;
    /**
     * getMethod reports this field, which starts as GET (0) and changes only through post(),
     * whatever method the constructor received.
     */
    private int mSMethod;
    private Object mSTag;
    private String mToken;

    /**
     * Signing is on by default; setToken(token) turns it off unless asked otherwise.
     */
    private boolean isSign = true;
    private boolean isJsonRequest = false;

    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    /**
     * Supplies the parser type and receives results; cache() calls setCache on it, so cache()
     * needs it to be non-null.
     */
    private final SNetListener<T> mListener;

    private ResponserErrorListener mErrorListener;

    private final int mRequestMethod = Method.GET;

    private boolean isCache;

    /**
     * Dropping the error listener stops a cancelled request from reporting to the protocol.
     */
    @Override
    public void cancel() {
        super.cancel();
        mErrorListener = null;
    }

    public SNetWorkRequest(SNetListener<T> mListener, Response.ErrorListener errorListener) {
        this(Method.GET, null, mListener, errorListener);
    }

    public SNetWorkRequest(String url, SNetListener<T> mListener, Response.ErrorListener errorListener) {
        this(Method.GET, url, mListener, errorListener);
    }

    public SNetWorkRequest(int method, String url, SNetListener<T> mListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mSUrl = url;
        this.mListener = mListener;
        // 30-second timeout, no retries, backoff multiplier 1.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            try{
                mListener.onResponse(response);
            }catch (Exception e){
                LogUtils.d(">>>>>>>>>>>>>>deliverResponse<<<<<<<<<<<<<<<<<<<<");
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUrl() {
        return mSRedirectUrl == null ? mSUrl : mSRedirectUrl;
    }

    public String getOriginUrl() {
        return mSUrl;
    }

    @Override
    public int getMethod() {
        return mSMethod;
    }

    @Override
    public SNetWorkRequest<?> setTag(Object tag) {
        mSTag = tag;
        return this;
    }

    @Override
    public Object getTag() {
        return mSTag;
    }

    public void setRedirectUrl(String redirectUrl) {
        mSRedirectUrl = redirectUrl;
    }

    /**
     * Built from the original URL, not the redirect; for example, a POST to "a/b" gives "1:a/b".
     */
    @Override
    public String getCacheKey() {
        return this.mSMethod + ":" + this.mSUrl;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    /**
     * The extra listener is called only when the server answered, so errors without a response,
     * such as the timestamp failure, reach only Volley's error listener.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        if(error != null && error.networkResponse != null){
            try{
                if(mErrorListener != null){
                    mErrorListener.onResponseError(error);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setResponseErrorListener(ResponserErrorListener l){
        mErrorListener = l;
    }

    /**
     * Logs the URL, header names, body and params, and logs the response body unless the URL
     * contains either marker. A conversion failure is printed and a success holding null is
     * returned.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        StringBuilder log = new StringBuilder();
        log.append("request url:").append(mSUrl);

        if(mHeaders != null && mHeaders.size() > 0){
            // only header names are logged, values may carry credentials
            log.append("\r\nrequest header:").append(mHeaders.keySet());
        }

        if(bodyStr != null){
            log.append("\r\nrequest body:").append(bodyStr);
        }

        LogUtils.d(log.toString());

        try {
           LogUtils.d("request params:"+getParams());
        } catch (AuthFailureError authFailureError) {
            throw new RuntimeException(authFailureError);
        }
        if(!mSUrl.contains("CamerJson") && !mSUrl.contains("M20air")){
            LogUtils.d("response data:\r\n"+new String(response.data));
        }

        String parsed;
        try {
            // The charset comes from the response headers, defaulting to utf-8. The cache entry is
            // stored under getUrl(), the same key ready() looks up.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            if(isCache){
                SNetWorkProtocol.getSNetWorkProtocol().putCache(getUrl(),parsed);
            }
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        T t = null;
        if(mListener != null){
            try {
                // Only plain Class types get direct conversion; other Types go straight to Gson.
                // For example, with Long.class the body "1700" gives 1700, while "abc" throws and
                // is caught.
                if(this.mListener.getParserType() instanceof Class){
                    Class clazz = (Class) mListener.getParserType();
                    if(clazz == String.class){
                        t = (T) parsed;
                    }else if(clazz == Long.class){
                        t = (T) Long.valueOf(Long.parseLong(parsed));
                    }else if(clazz == Integer.class){
                        t = (T) Integer.valueOf(Integer.parseInt(parsed));
                    }else{
                        t = new Gson().fromJson(parsed,this.mListener.getParserType());
                    }
                }else{
                    t = new Gson().fromJson(parsed,this.mListener.getParserType());
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Converts cached text the same way as parseNetworkResponse, but delivers directly on the
     * calling thread; a null result or an exception goes to deliverError.
     */
    private void parseData(String data){
        String parsed = data;
        T obj = null;
        if(mListener == null){
            return;
        }
        try {
            if(this.mListener.getParserType() instanceof Class){
                Class clazz = (Class) mListener.getParserType();
                if(clazz == String.class){
                    obj = (T) parsed;
                }else if(clazz == Long.class){
                    obj = (T) Long.valueOf(Long.parseLong(parsed));
                }else if(clazz == Integer.class){
                    obj = (T) Integer.valueOf(Integer.parseInt(parsed));
                }else{
                    obj = new Gson().fromJson(parsed,this.mListener.getParserType());
                }
            }else{
                obj = new Gson().fromJson(parsed,this.mListener.getParserType());
            }
            if(obj != null)
            deliverResponse(obj);
            else
            deliverError(new VolleyError("obj is null"));
        }catch (Exception e){
            e.printStackTrace();
            deliverError(new VolleyError(e.getMessage()));
        }
    }

    /* 对外基础接口 */

    public SNetWorkRequest setToken(String token) {
        return setToken(token, false);
    }

    /**
     * Stores the token that packRequest turns into the Authorization header and sets signing
     * explicitly.
     */
    public SNetWorkRequest setToken(String token, boolean isSign) {
        mToken = token;
        this.isSign = isSign;
        return this;
    }

    public SNetWorkRequest unSign() {
        isSign = false;
        return this;
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Replaces the original URL; the protocol calls this before ready() when a converter is set.
     */
    public SNetWorkRequest url(String url) {
        mSUrl = url;
        return this;
    }
    /**
     * Turns on both the file cache lookup in ready() and the cache write in parseNetworkResponse.
     */
    public SNetWorkRequest cache() {
        isCache = true;
        mListener.setCache(true);
        return this;
    }

    public boolean isCache() {
        return isCache;
    }

    public SNetWorkRequest post() {
        mSMethod = Method.POST;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Prefixes url as well as appending the query; for example, prefix "base/", URL "list" and
     * query "?a=1&" give "base/list?a=1&".
     */
    public void ready(String url) {
        mQuery = getUrlParams();
        if (!TextUtils.isEmpty(mSUrl) && !mSUrl.endsWith(mQuery))
            mSUrl = (TextUtils.isEmpty(url) ? "" : url) + mSUrl + mQuery;
    }

    /**
     * An empty query always matches endsWith, so nothing is appended; a cached body is parsed and
     * delivered before the request is sent.
     */
    public void ready() {
        mQuery = getUrlParams();
        if (!TextUtils.isEmpty(mSUrl) && !mSUrl.endsWith(mQuery))
            mSUrl += mQuery;
        if(isCache){
            String json = SNetWorkProtocol.getSNetWorkProtocol().getCache(getUrl());
            if(!TextUtils.isEmpty(json)){
                parseData(json);
            }
        }
    }

    /**
     * Applies only to GET with params; it reuses getBody, so a set body string replaces the
     * params. For example, {a=1} gives "?a=1&".
     */
    private String getUrlParams() {
        if (mSMethod == Method.GET && mParams != null && mParams.size() > 0) {
            try {
                String str = "?" + new String( getBody());
                LogUtils.d ("getUrlParams:"+str);
                return str;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Creates the map on first use; a repeated key replaces its value.
     */
    public SNetWorkRequest addParam(String key, String value) {
        if (mParams == null) mParams = new ArrayMap<>();
        mParams.put(key, value);
        return this;
    }

    public SNetWorkRequest setParam(Map<String,String> map) {
        if (mParams == null) mParams = new ArrayMap<>();
        mParams.putAll(map);
        return this;
    }

    public SNetWorkRequest addHeader(String k, String v) {
        if (mHeaders == null) mHeaders = new ArrayMap<>();
        mHeaders.put(k, v);
        return this;
    }



    /**
     * A null protocol is logged and the request is dropped.
     */
    @Deprecated
    public void BindView(SNetWorkProtocol sNetWorkProtocol) {
        if (sNetWorkProtocol == null) {
            LogUtils.e("SNetWorkProtocol 是空的，怎么绑？");
            return;
        }
        sNetWorkProtocol.addRequest(this);
    }

    /**
     * Relies on initSNetWorkProtocol having been called; otherwise BindView receives null.
     */
    public void send() {
        BindView(SNetWorkProtocol.getSNetWorkProtocol());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? super.getParams() : mParams;
    }

    public SNetWorkRequest setBodyString(String body){
        bodyStr = body;
        return this;
    }

    public String getBodyString() {
        return bodyStr;
    }

    /**
     * A non-empty body string wins, encoded with the params encoding; if that encoding fails, the
     * params are used instead, and null is returned when neither exists.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        String body = getBodyString();
        if(!TextUtils.isEmpty(body)){
            try {
                return body.getBytes(getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters_uri(params, getParamsEncoding());
        }
        return null;
    }

    public SNetWorkRequest isJsonRequest(){
        isJsonRequest = true;
        return this;
    }
    /**
     * Changes only the declared content type; the body bytes are the same.
     */
    @Override
    public String getBodyContentType() {
        if(isJsonRequest){
            return "application/json; charset=utf-8";
        }
        return super.getBodyContentType();
    }

    /**
     * Every pair, including the last, is followed by '&'; for example, {b=x y} gives "b=x%20y&".
     */
    private byte[] encodeParameters_uri(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(Uri.encode(entry.getKey()));
                encodedParams.append('=');
                encodedParams.append(Uri.encode(entry.getValue()));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
