// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.share.Share;

/**
 * Hands a share to the Douyin app; the app is not on this machine, so nothing is sent and
 * share answers false.
 */
public class DouYinOpenApi {
    private final Activity activity;
    private Share.Request lastRequest;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean share(Share.Request request) {
        lastRequest = request;
        return false;
    }
}
