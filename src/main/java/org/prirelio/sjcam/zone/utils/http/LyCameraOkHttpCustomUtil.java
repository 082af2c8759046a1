/*
 * Lazily creates one OkHttpClient that every caller shares, limited to HTTP/1.1, with connect,
 * write and read timeouts of 100 seconds each.
 */
package org.prirelio.sjcam.zone.utils.http;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class LyCameraOkHttpCustomUtil {
    private static volatile OkHttpClient client;
    private static final int TIME_OUT = 100;

    /**
     * 获取只使用 HTTP/1.1 的单例 OkHttpClient
     */
    public static OkHttpClient getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the client exists,
        // the inner check stops two threads that both saw null from building two clients, and the
        // volatile field lets other threads see a fully built client.
        if (client == null) {
            synchronized (LyCameraOkHttpCustomUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .protocols(CollectionUtils.listOf(Protocol.HTTP_1_1))
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

}
