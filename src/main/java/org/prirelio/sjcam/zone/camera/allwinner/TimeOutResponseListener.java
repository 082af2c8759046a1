/*
 * Base listener used by ResponseQueue, which keeps its timeout runnable here so it can be
 * cancelled, and sets the timed-out flag so a late reply is dropped.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

public abstract class TimeOutResponseListener<T> {
    private boolean timeOut;
    private Runnable mTimeOutRunnable;

    public void setTimeOutRunnable(Runnable timeOutRunnable) {
        this.mTimeOutRunnable = timeOutRunnable;
    }

    public Runnable getTimeOutRunnable() {
        return mTimeOutRunnable;
    }

    public void timeOut() {
        timeOut = true;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    /**
     * @param response 响应结果
     */
    public abstract void onResponseSuccess(T response);

    /**
     * 获取失败回调
     */
    public abstract void onResponseError();
}
