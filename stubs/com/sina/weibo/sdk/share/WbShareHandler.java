// Stand-in for the Weibo share SDK (the served version lacks WbShareHandler and has another WbShareCallback): only the members this app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * No Weibo app is reachable here, so a share never gets done: shareMessage reports it failed to the
 * activity when that activity is a {@link WbShareCallback}, and a result intent reports it cancelled
 * (no intent) or failed.
 */
public class WbShareHandler {
    private final Activity activity;
    private boolean registered;
    private int progressColor;
    private WeiboMultiMessage lastMessage;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareFail();
                }
            });
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
