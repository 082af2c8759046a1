/*
 * Callback implemented by callers that track how far a request body has been written.
 */
package org.prirelio.sjcam.zone.ui;

public interface ProgressRequestListener {
    //总共写入长度，当前写入长度，是否写入完成
    void onRequestProgress(long totalBytes, long currentBytes, boolean done);
}
