package com.pelvovik.demo.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.recorder.api.RecorderCore;

/**
 * Pushes the live room's output to a stream address: the recorder that is already prepared on
 * the room's preview writes to the address instead of a file. The recorder's callbacks tell the
 * room when the push really begins (startPush) and ends (stopPush).
 */
public class LivePushHandler {
    private static final String TAG = "LivePushHandler";

    private final Context mContext;
    private float mAspectRatio = 0f;
    private String mUrl;
    private boolean mPushing = false;

    public LivePushHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The preview is ready
     *
     * @param aspectRatio width / height of the pushed picture
     */
    public void init(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Starts writing to the stream address (e.g. rtmp://...)
     *
     * @return false when the address is empty or the recorder refused it
     */
    public boolean start(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (RecorderCore.isRecording()) {
            Log.w(TAG, "start: already recording");
            return false;
        }
        mUrl = url;
        Log.i(TAG, "start: " + url + " aspect:" + mAspectRatio);
        return RecorderCore.startRecord(url);
    }

    /**
     * The recorder began writing: the push is live
     */
    public void startPush() {
        mPushing = true;
        Log.i(TAG, "startPush: " + mUrl);
    }

    /**
     * The recorder ended: the push is over
     */
    public void stopPush() {
        mPushing = false;
        Log.i(TAG, "stopPush: " + mUrl);
        mUrl = null;
    }

    /**
     * Ends a running push when the room closes
     */
    public void destroy() {
        if (mPushing && RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
        }
        mPushing = false;
        mUrl = null;
    }
}
