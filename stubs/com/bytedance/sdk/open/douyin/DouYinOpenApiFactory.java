// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/** Keeps the client key and makes the api object of an activity. */
public class DouYinOpenApiFactory {
    private static DouYinOpenConfig sConfig;

    public static boolean init(DouYinOpenConfig config) {
        sConfig = config;
        return config != null;
    }

    public static DouYinOpenConfig getConfig() {
        return sConfig;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
