// Stand-in for the Weibo share SDK (the served version lacks WbShareHandler and has another WbShareCallback): only the members this app calls.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
