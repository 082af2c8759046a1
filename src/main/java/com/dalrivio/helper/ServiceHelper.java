package com.dalrivio.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.net.HttpClient;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.common.api.SdkEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the function-check server (NetWorkConfiguration.mFunctionCheckUrl) whether an online
 * service is open to this app: a form POST with "service"; the answer is JSON whose "code" is 0
 * when the service can be used. Answers are kept until release(). Without a configured url, or
 * when the server cannot be reached, the service counts as closed (code -1).
 */
public class ServiceHelper {

    /**
     * The cloud music library of the music picker.
     */
    public static final String SERVICE_MUSIC2 = "music2";

    public static final int CODE_OK = 0;
    public static final int CODE_UNAVAILABLE = -1;

    public interface CheckCallback {
        /**
         * @param code 0: the service can be used; otherwise the server's code, or -1
         */
        void onResult(int code);
    }

    public interface BooleanCallback {
        void onResult(boolean enable);
    }

    private static final Map<String, Integer> sCache = new HashMap<>();
    private static Handler sHandler;

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * Whether the cloud music library can be used; answered on the main thread.
     */
    public static void checkMusic2(BooleanCallback callback) {
        check(code -> callback.onResult(code == CODE_OK), SERVICE_MUSIC2);
    }

    /**
     * Code of the service; answered on the main thread.
     */
    public static void check(CheckCallback callback, String service) {
        Integer cached;
        synchronized (sCache) {
            cached = sCache.get(service);
        }
        if (cached != null) {
            final int code = cached;
            getHandler().post(() -> callback.onResult(code));
            return;
        }
        ThreadPoolUtils.execute(() -> {
            int code = request(service);
            if (code != CODE_UNAVAILABLE) {
                synchronized (sCache) {
                    sCache.put(service, code);
                }
            }
            getHandler().post(() -> callback.onResult(code));
        });
    }

    private static int request(String service) {
        String url = SdkEntry.getSdkService().getNetConfig().mFunctionCheckUrl;
        if (TextUtils.isEmpty(url)) {
            return CODE_UNAVAILABLE;
        }
        String result = HttpClient.post(url, new NameValuePair("service", service),
                new NameValuePair("os", "android"));
        if (TextUtils.isEmpty(result)) {
            return CODE_UNAVAILABLE;
        }
        try {
            return new JSONObject(result).optInt("code", CODE_UNAVAILABLE);
        } catch (JSONException e) {
            return CODE_UNAVAILABLE;
        }
    }

    /**
     * Forgets the answers, so the next check asks the server again.
     */
    public static void release() {
        synchronized (sCache) {
            sCache.clear();
        }
    }
}
