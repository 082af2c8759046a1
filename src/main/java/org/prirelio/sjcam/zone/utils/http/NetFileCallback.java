/*
 * Callback contract for file requests that adds progress reports, each given as a float plus a
 * long total; DefaultNetFileCallback implements all three methods as no-ops for callers that want
 * no notifications.
 */
package org.prirelio.sjcam.zone.utils.http;

import okhttp3.Call;

public interface NetFileCallback<T> {
    /**
     * 请求失败
     */
    void onError(Call call, Exception e);

    /**
     * 请求成功
     */
    void onResponse(T response);

    /**
     * 下载进度
     */
    void inProgress(float progress, long total);

    final class DefaultNetFileCallback implements NetFileCallback<Object> {

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void inProgress(float progress, long total) {

        }
    }
}
