/*
 * Takes a still of the current clip for picking a key colour. onCutout checks that the playhead
 * lies inside the clip's [start, end] and sizes a bitmap from the clip's show rect within the
 * preview container. On a pool thread it builds a throwaway VirtualVideo around a copy of the
 * clip, snapshots it and releases it. The bitmap is then posted to the main thread. release stops
 * delivery: queued posts are dropped, and a post queued later sees mReleased and recycles its
 * bitmap.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.utils.Utils;

/**
 * 主轨抠像（色度抠图）：takes the frame of the current clip at the playhead, alone and at its size
 * in the preview, and hands it to the listener, which lets the user pick the key colour.
 */
public class MediaCutoutHandler {

    public interface OnCutoutListener {
        /**
         * @param bitmap the clip's frame at the playhead
         */
        void onCutout(Bitmap bitmap);
    }

    private final Context mContext;
    private final VideoHandlerListener mVideoHandlerListener;
    /**
     * Bound to the main looper, so results reach the listener on the main thread; release empties
     * its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCutoutListener mListener;
    private boolean mReleased = false;

    public MediaCutoutHandler(Context context, VideoHandlerListener videoHandlerListener) {
        mContext = context;
        mVideoHandlerListener = videoHandlerListener;
    }

    public void setListener(OnCutoutListener listener) {
        mListener = listener;
    }

    /**
     * Snapshots the clip off the main thread; nothing happens when the playhead is outside the
     * current clip or the snapshot fails.
     */
    public void onCutout(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        int[] indexTime = mVideoHandlerListener.getIndexTime();
        int position = mVideoHandlerListener.getCurrentPosition();
        // indexTime holds the clip's start and end in ms; a playhead exactly on either end still
        // counts as inside.
        if (indexTime == null || position < indexTime[0] || position > indexTime[1]) {
            return;
        }
        RectF showRectF = mediaObject.getShowRectF();
        int containerWidth = mVideoHandlerListener.getContainer().getWidth();
        int containerHeight = mVideoHandlerListener.getContainer().getHeight();
        // Example: a show rect 0.5 wide in a 1080-wide container gives 540 px; a null or empty
        // rect takes the whole container.
        int width = showRectF == null || showRectF.isEmpty() ? containerWidth : (int) (showRectF.width() * containerWidth);
        int height = showRectF == null || showRectF.isEmpty() ? containerHeight : (int) (showRectF.height() * containerHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        // Seconds into the clip, never below 0.
        float time = Math.max(0f, Utils.ms2s(position - indexTime[0]));
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            MediaObject copy = mediaObject.copy();
            // The copy's timeline starts at 0 so that time, an offset into the clip, selects the
            // same frame; its show rect is cleared so the editor placement is not applied.
            copy.setTimelineRange(0f, copy.getDuration());
            copy.setShowRectF(null);
            scene.addMedia(copy);
            virtualVideo.addScene(scene);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            boolean ok = virtualVideo.getSnapshot(mContext, time, bitmap);
            // Ownership of the bitmap passes to the listener on success; every other path recycles
            // it.
            virtualVideo.release();
            mHandler.post(() -> {
                if (mReleased) {
                    bitmap.recycle();
                    return;
                }
                if (ok && mListener != null) {
                    // The undo step is saved only when a frame is actually handed to the listener.
                    mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.cutout), 1);
                    mListener.onCutout(bitmap);
                } else {
                    bitmap.recycle();
                }
            });
        });
    }

    public void release() {
        mReleased = true;
        mListener = null;
        // Drops posts not yet run; a snapshot still in progress posts afterwards, and mReleased
        // makes that post recycle its bitmap.
        mHandler.removeCallbacksAndMessages(null);
    }
}
