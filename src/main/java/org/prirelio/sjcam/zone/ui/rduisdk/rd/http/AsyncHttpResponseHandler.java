package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

/**
 * Callbacks of an asynchronous request, called on the main thread: onStart, then onSuccess with the
 * response text or onFailure, then onFinish.
 */
public abstract class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }
}
