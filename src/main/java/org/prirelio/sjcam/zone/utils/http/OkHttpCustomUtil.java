/*
 * Builds one shared OkHttpClient lazily with double-checked locking. The volatile field makes a
 * client built on one thread visible to others, and the lock keeps concurrent first calls from
 * building two. Every request passes through an interceptor that may rewrite its host.
 */
package org.prirelio.sjcam.zone.utils.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.prirelio.sjcam.zone.protocol.ServerUrl;

/**
 * The one okhttp3 client of the app.
 */
public class OkHttpCustomUtil {

    private static volatile OkHttpClient sClient;

    public static OkHttpClient getInstance() {
        if (sClient == null) {
            synchronized (OkHttpCustomUtil.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            // The cloud's host: ServerUrl.RURL unless the "zone.server" property names another (as in AppInit).
                            .addInterceptor(chain -> {
                                Request r = chain.request();
                                String url = r.url().toString(), base = System.getProperty("zone.server");
                                return chain.proceed(base == null || !url.startsWith(ServerUrl.RURL) ? r
                                        : r.newBuilder().url(base + url.substring(ServerUrl.RURL.length())).build());
                            })
                            .build();
                }
            }
        }
        return sClient;
    }
}
