/*
 * Callback contract for one reply: a result on success, or an error call.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

public interface SJCamResponseListener<T> {
    /**
     * @param response 响应结果
     */
    void onResponseSuccess(T response);

    /**
     * 获取失败回调
     */
    void onResponseError();
}
