/*
 * Callback contract for a request: onError receives the OkHttp call and its exception, and
 * onResponse the parsed result; DefaultNetCallback ignores both and, as a raw MyCallBack subclass,
 * reports a null parser type.
 */
package org.prirelio.sjcam.zone.utils.http;

import okhttp3.Call;

public interface NetCallback<T> {
    /**
     * 请求失败
     */
    void onError(Call call, Exception e);

    /**
     * 请求成功
     */
    void onResponse(T response);

    /**
     * 默认实现
     */
    final class DefaultNetCallback extends MyCallBack implements NetCallback {
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    }
}
