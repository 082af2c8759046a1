package org.prirelio.sjcam.zone.utils.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
                            .build();
                }
            }
        }
        return sClient;
    }
}
