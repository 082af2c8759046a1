/*
 * Matches replies to waiting listeners by integer key, with a timeout per listener, and delivers
 * outcomes on the main thread. add stores a listener under the key plus a per-key count and
 * schedules its timeout; get finds the entry for the current count, removes it and cancels that
 * timeout. response calls get, then posts the listener call and the shared callback to the main
 * looper. After release, add, get and post do nothing.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * 响应队列
 *
 * @param <T> 响应类
 */
public class ResponseQueue<T> {
    private static final int MSG_RESPONSE = 1;

    private final int mTimeOut;
    private final SparseArray<TimeOutResponseListener<T>> mCalls = new SparseArray<>();
    private final SparseArray<Integer> mKeys = new SparseArray<>();
    private final Handler mHandler;
    private OnResponseCallback<T> mCallback;
    private boolean isRelease;

    public ResponseQueue(int timeOut) {
        this(timeOut, null);
    }

    public ResponseQueue(int timeOut, Handler handler) {
        this.mTimeOut = timeOut;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(OnResponseCallback<T> callback) {
        this.mCallback = callback;
    }

    public void release() {
        isRelease = true;
        mCalls.clear();
        mKeys.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 响应请求。
     *
     * @param key      标识
     * @param response 结果
     */
    public void response(int key, final T response) {
        // A null listener means nothing is pending for key, or its call already timed out.
        final TimeOutResponseListener<T> listener = get(key);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (response == null) {
                        listener.onResponseError();
                    } else {
                        listener.onResponseSuccess(response);
                    }
                }
                // The shared callback gets each non-null response, even when no listener was
                // waiting for its key.
                if (mCallback != null && response != null) {
                    mCallback.onResponseCallback(response);
                }
            }
        });
    }

    /**
     * post {@param runnable} 延迟 {@param delay}ms后运行
     */
    public void post(Runnable runnable, int delay) {
        if (isRelease) return;
        mHandler.postDelayed(runnable, delay);
    }

    private void updateKeysCount(int key, boolean isAdd) {
        Integer count = mKeys.get(key);
        if (count == null) {
            count = 0;
        }
        count = isAdd ? count + 1 : count - 1;
        if (count < 0) {
            count = 0;
        }
        mKeys.put(key, count);
    }

    public void add(final int key, final TimeOutResponseListener<T> listener, long timeOut) {
        if (isRelease) return;
        updateKeysCount(key, true);
        Integer indexKey = mKeys.get(key);
        // The slot uses the count after increment: the first add for key 5 goes to "5-1", and a
        // second one before any get goes to "5-2".
        mCalls.put((key + "-" + indexKey).hashCode(), listener);
        // On timeout the listener is flagged and given an error, but its entry stays in mCalls
        // until a later get removes it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.timeOut();
                    listener.onResponseError();
                }
            }
        };
        listener.setTimeOutRunnable(runnable);
        // A timeout of 0 uses the queue's default mTimeOut.
        mHandler.postDelayed(runnable, timeOut == 0 ? mTimeOut : timeOut);
    }

    public void add(final int key, final TimeOutResponseListener<T> listener) {
        add(key, listener, 0);
    }

    /**
     * 获取某个请求的响应监听,并且把{@link #mCalls}中对应的请求映射移除。
     *
     * @param key 标识
     */
    public TimeOutResponseListener<T> get(int key) {
        if (isRelease) return null;
        Integer indexKey = mKeys.get(key);
        // With "5-1" and "5-2" stored, this takes "5-2" and drops the count to 1, so gets for one
        // key run last-in first-out.
        int indexOfKey = (key + "-" + indexKey).hashCode();
        // 判断是否有
        if (mCalls.indexOfKey(indexOfKey) < 0) return null;
        TimeOutResponseListener<T> responseListener = mCalls.get(indexOfKey);
        if (responseListener != null) {
            updateKeysCount(key, false);
            mCalls.remove(indexOfKey);
            mHandler.removeCallbacks(responseListener.getTimeOutRunnable());
        }
        // A timed-out listener is removed yet returned as null, so a late reply never reaches it
        // after its error call.
        return responseListener != null && responseListener.isTimeOut() ? null : responseListener;
    }

    public interface OnResponseCallback<T> {
        /**
         * 刚刚响应的结果,在主线程回调
         */
        void onResponseCallback(T response);
    }
}
