package org.prirelio.sjcam.zone.ui.rduisdk.rd.net;

/**
 * Result of an asynchronous request of the older editor: the response text, or why it failed.
 */
public interface HttpResHandler {

    void onSuccess(String result);

    void onFailed(String message);
}
