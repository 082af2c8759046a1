/*
 * Runs DownloadRequest jobs one at a time on a single worker thread and stops them together.
 * enqueue accepts only requests whose check passes and records each one it submits. release stops
 * every recorded request and drops its listener, then shuts the executor down with interrupts.
 * After release, submit is rejected and the swallowed exception means the request is neither run
 * nor recorded.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * A single thread runs the downloads in submission order, one after another.
     */
    private final ExecutorService mThreadExecutor = Executors.newSingleThreadExecutor();
    private List<DownloadRequest> mRequests;


    public DownloadHelper() {
    }

    public void enqueue(DownloadRequest request) {
        if (null == request || !request.check()) {
            Log.i(TAG, "添加下载任务失败");
            return;
        }
        if (null == mRequests) {
            mRequests = new ArrayList<>();
        }
        try {
            // The request is submitted before it is recorded, so a rejected submission leaves the
            // list unchanged.
            mThreadExecutor.submit(request);
            mRequests.add(request);
        } catch (Exception ignored) {

        }

    }

    public void release() {
        if (mRequests != null && mRequests.size() > 0) {
            for (DownloadRequest request : mRequests) {
                request.release();
            }
        }
        mThreadExecutor.shutdownNow();
    }


    public interface OnDownloadListener {
        void onDownliadDone(String localPath);

        /**
         * 下载失败
         */

        void onDownloadError(String path);

        /**
         * @param path     文件保存名
         * @param progress 下载进度
         */

        void onDownloadProgress(String path, int progress);
    }

}
