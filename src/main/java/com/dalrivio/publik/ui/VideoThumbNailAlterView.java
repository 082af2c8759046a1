/*
 * Fills the view with a row of video frames. setVirtualVideo stores the video and the frame ratio.
 * setStartThumb waits until the view has a size, then starts a worker thread that takes one
 * snapshot per slot and posts each bitmap to the main thread. There it is appended to the list
 * that onDraw lays out from left to right. stopWorker bumps a generation counter so that frames
 * from an earlier run are recycled instead of shown, and recycle stops the worker and frees the
 * stored bitmaps.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.VirtualVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of frames of a video across the view's width (under a trim bar): each frame has the
 * given aspect ratio and the view's height, taken at evenly spread times. Frames are made off
 * the main thread.
 */
public class VideoThumbNailAlterView extends View {

    private static final float MIN_ASP = 9f / 16;
    private static final float MAX_ASP = 16f / 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Bitmap> mThumbs = new ArrayList<>();
    private final Rect mDst = new Rect();
    private VirtualVideo mVirtualVideo;
    private float mAsp = 1f;
    private Thread mWorker;
    private volatile boolean mStop = false;
    private volatile int mGeneration = 0;

    public VideoThumbNailAlterView(Context context) {
        super(context);
    }

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Aspect ratio of a frame of the strip for a video of the given ratio (kept between 9:16 and
     * 16:9).
     */
    public float fixAsp(float asp) {
        // A NaN or non-positive ratio falls back to square frames. Other ratios are clamped, so
        // 2.35 becomes 16/9 and 0.4 becomes 0.5625.
        if (Float.isNaN(asp) || asp <= 0) {
            return 1f;
        }
        return Math.max(MIN_ASP, Math.min(MAX_ASP, asp));
    }

    public void setVirtualVideo(float asp, VirtualVideo virtualVideo) {
        // The ratio is stored as given. The frame width in setStartThumb and onDraw is the height
        // times this value.
        mAsp = asp;
        mVirtualVideo = virtualVideo;
    }

    /**
     * Starts making the frames (once the view has its size).
     */
    public void setStartThumb() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            // Before layout the size is zero, so the call is retried from the next layout change.
            // The listener removes itself first, so it fires only once.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    removeOnLayoutChangeListener(this);
                    setStartThumb();
                }
            });
            return;
        }
        final VirtualVideo video = mVirtualVideo;
        if (video == null) {
            return;
        }
        // The generation is bumped before it is read below, so a frame still in flight from an
        // earlier run fails the generation check and is recycled.
        stopWorker();
        final int h = getHeight();
        // The slot count covers the width, rounding up. With width 1000, height 100 and ratio
        // 0.5625, w = 56 and count = ceil(1000/56) = 18, and the last frame runs past the right
        // edge.
        final int w = Math.max(1, (int) (h * mAsp));
        final int count = Math.max(1, (int) Math.ceil(getWidth() / (float) w));
        final Context context = getContext();
        mStop = false;
        final int generation = mGeneration;
        mWorker = new Thread(() -> {
            float duration = video.getDuration();
            for (int i = 0; i < count && !mStop && generation == mGeneration; i++) {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The times are the centres of equal parts. A duration of 10 with count 4 gives
                // 1.25, 3.75, 6.25 and 8.75, in the unit that getDuration returns.
                float time = duration * (i + 0.5f) / count;
                boolean ok = video.getSnapshot(context, time, bitmap, false);
                if (!ok || mStop || generation != mGeneration) {
                    bitmap.recycle();
                    continue;
                }
                // mThumbs is touched only on the main thread. The second check here catches a stop
                // or restart that came after the snapshot was taken.
                mHandler.post(() -> {
                    if (mStop || generation != mGeneration) {
                        bitmap.recycle();
                        return;
                    }
                    mThumbs.add(bitmap);
                    invalidate();
                });
            }
        }, "VideoThumbNail");
        mWorker.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        int w = Math.max(1, (int) (h * mAsp));
        int left = 0;
        for (Bitmap bitmap : mThumbs) {
            // left only advances for drawn bitmaps, so a recycled one leaves no gap.
            if (bitmap.isRecycled()) {
                continue;
            }
            mDst.set(left, 0, left + w, h);
            canvas.drawBitmap(bitmap, null, mDst, null);
            left += w;
        }
    }

    public void recycle() {
        recycle(false);
    }

    /**
     * Stops making frames and drops them; keepVideo: the video stays set (a new strip follows).
     */
    public void recycle(boolean keepVideo) {
        stopWorker();
        for (Bitmap bitmap : mThumbs) {
            bitmap.recycle();
        }
        mThumbs.clear();
        if (!keepVideo) {
            mVirtualVideo = null;
        }
        invalidate();
    }

    private void stopWorker() {
        mStop = true;
        mGeneration++;
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
    }
}
