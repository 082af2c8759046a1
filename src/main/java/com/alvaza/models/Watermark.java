package com.alvaza.models;

import android.graphics.RectF;

/**
 * An image (or GIF) laid over the whole export. It is placed either by a gravity with offsets,
 * by a layout rect (fractions of the video), or by a show rect read according to the show mode.
 * A time span (seconds) limits it; an empty span means the whole video.
 */
public class Watermark {
    /** showRect.left/top place the image in the free space, right/bottom scale it. */
    public static final int MODE_DEFAULT = 0;
    /** showRect is the image's rect, the image is stretched to it. */
    public static final int MODE_CUSTOM_RECT_NONE = 2;
    /** showRect is the image's rect, the image covers it. */
    public static final int MODE_CUSTOM_RECT_EXPANDING = 3;

    private final String path;
    private RectF showRect;
    private int showMode = MODE_DEFAULT;
    private boolean useLayoutRect;
    private boolean gravityMode;
    private int gravity;
    private float xAdj, yAdj;
    private float startTime, endTime;

    public Watermark(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public Watermark setShowRect(RectF rect) {
        showRect = rect == null ? null : new RectF(rect);
        return this;
    }

    public int getShowMode() {
        return showMode;
    }

    public Watermark setShowMode(int mode) {
        showMode = mode;
        return this;
    }

    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    /** Reads showRect as the image's rect in fractions of the video (a 0 side keeps the aspect). */
    public Watermark setUseLayoutRect(boolean use) {
        useLayoutRect = use;
        if (use) {
            gravityMode = false;
        }
        return this;
    }

    public boolean isGravityMode() {
        return gravityMode;
    }

    public int getGravity() {
        return gravity;
    }

    /** Places the image by an android.view.Gravity value; this wins over the rects. */
    public Watermark setGravity(int gravity) {
        this.gravity = gravity;
        gravityMode = true;
        return this;
    }

    public float getXAdj() {
        return xAdj;
    }

    /** Horizontal offset (pixels of the video) from the gravity's edge. */
    public Watermark setXAdj(float xAdj) {
        this.xAdj = xAdj;
        return this;
    }

    public float getYAdj() {
        return yAdj;
    }

    public Watermark setYAdj(float yAdj) {
        this.yAdj = yAdj;
        return this;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public Watermark setTimeRange(float start, float end) {
        startTime = Math.max(0, start);
        endTime = Math.max(startTime, end);
        return this;
    }
}
