package com.pelvovik.manager;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.pelvovik.model.CollageInfo;

/**
 * Picture watermarks: a picture laid over the whole video in a corner of the frame.
 * By default it takes a quarter of the frame's width, in the top right corner, 3% from the edges.
 */
public class WatermarkManager {

    private static final float DEFAULT_WIDTH = 0.25f;
    private static final float DEFAULT_MARGIN = 0.03f;

    private static WatermarkManager instance;

    private float mWidth = DEFAULT_WIDTH;
    private float mMargin = DEFAULT_MARGIN;

    public static synchronized WatermarkManager getInstance() {
        if (instance == null) {
            instance = new WatermarkManager();
        }
        return instance;
    }

    private WatermarkManager() {
    }

    /**
     * Back to the default size and place (a new edit starts from them).
     */
    public void initDefault(Context context) {
        mWidth = DEFAULT_WIDTH;
        mMargin = DEFAULT_MARGIN;
    }

    /**
     * The watermark of a picture over the whole video.
     *
     * @param path     the picture
     * @param asp      width / height of the frame
     * @param duration the video's length in seconds
     * @param alpha    0..1
     * @return null when the picture can't be read
     */
    public CollageInfo getWatermark(String path, float asp, float duration, float alpha) {
        MediaObject mediaObject;
        try {
            mediaObject = new MediaObject(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
        mediaObject.setClearImageDefaultAnimation(true);
        float w = mWidth;
        float h = w;
        if (mediaObject.getWidth() > 0 && mediaObject.getHeight() > 0 && asp > 0) {
            // Same picture aspect on screen: height share = width share * frame w/h * picture h/w.
            h = w * asp * mediaObject.getHeight() / mediaObject.getWidth();
        }
        float right = 1f - mMargin;
        float top = mMargin;
        mediaObject.setShowRectF(new RectF(right - w, top, right, top + h));
        mediaObject.setIntrinsicDuration(duration);
        mediaObject.setTimelineRange(0, duration);
        mediaObject.setAlpha(alpha);
        return new CollageInfo(mediaObject, null);
    }
}
