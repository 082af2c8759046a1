package com.meltelin.un.tool.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the camera's live picture inside a container: the camera link hands decoded frames to
 * {@link #onFrame}, and the listener hears when the picture appears and when the stream ends.
 */
public class UNVideoViewHelper {
    private final ImageView frameView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UNVideoViewListener listener;
    private volatile boolean dropFrame = false;
    private volatile boolean showing = false;

    public UNVideoViewHelper(Context context, ViewGroup container) {
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(frameView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoViewListener(UNVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * While set, frames are not shown (e.g. after the camera reported a broken stream); the next
     * stream start clears it.
     */
    public void dropFrame(boolean drop) {
        this.dropFrame = drop;
    }

    /**
     * The stream started: frames are shown again and the listener is told the picture is coming.
     */
    public void onStreamStart() {
        dropFrame = false;
        showing = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.videoViewShowing();
            }
        });
    }

    /**
     * A decoded frame; the first one after a start makes the listener hear videoViewShow.
     */
    public void onFrame(Bitmap frame) {
        if (dropFrame || frame == null) {
            return;
        }
        mainHandler.post(() -> {
            frameView.setImageBitmap(frame);
            if (!showing) {
                showing = true;
                if (listener != null) {
                    listener.videoViewShow();
                }
            }
        });
    }

    public interface UNVideoViewListener {
        void videoViewShotCutEnd();

        void videoViewEnd();

        void videoViewShowing();

        void videoViewShow();
    }
}
