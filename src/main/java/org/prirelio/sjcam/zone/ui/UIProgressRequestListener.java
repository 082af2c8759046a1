package org.prirelio.sjcam.zone.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * An upload progress listener whose callbacks run on the main thread: the uploader reports
 * onRequestProgress / onRequestFail from its worker, and subclasses get onUIRequestProgress /
 * onUIRequestProgressFail on the UI thread, with the same arguments in the same order.
 * Subclasses also post their own result codes with sendMessage(what), handled on the main thread
 * in handlerCustomMsg(what). After release() nothing more is delivered.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {
    private volatile boolean mReleased;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!mReleased) {
                handlerCustomMsg(msg.what);
            }
        }
    };

    @Override
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        mMainHandler.post(() -> {
            if (!mReleased) onUIRequestProgress(bytesWritten, contentLength, done);
        });
    }

    /** The upload failed; onUIRequestProgressFail follows on the main thread. */
    public void onRequestFail() {
        mMainHandler.post(() -> {
            if (!mReleased) onUIRequestProgressFail();
        });
    }

    public abstract void onUIRequestProgress(long bytesWritten, long contentLength, boolean done);

    /** Called on the main thread when the upload failed; subclasses react to it. */
    public void onUIRequestProgressFail() {
    }

    /** Delivers what to handlerCustomMsg on the main thread. */
    protected void sendMessage(int what) {
        mMainHandler.sendEmptyMessage(what);
    }

    /** Called on the main thread for each sendMessage; subclasses react to their codes. */
    protected void handlerCustomMsg(int what) {
    }

    /** Drops everything still pending; nothing is delivered afterwards. */
    public void release() {
        mReleased = true;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
