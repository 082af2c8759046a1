package com.dalrivio.publik.mvp.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the data models: they load on a worker thread and post their results to the callback
 * on the main thread (mHandler), unless recycled meanwhile.
 */
public class BaseModel {

    protected ICallBack mCallBack;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean isRecycled = false;

    public BaseModel(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Stops delivering results (the screen is gone) and drops the pending ones.
     */
    public void recycle() {
        isRecycled = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
