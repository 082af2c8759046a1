package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * The drawing target of custom frames: {@link #start} gives a canvas over a bitmap of the asked
 * size (kept while the size stays), {@link #end} closes it; the bitmap then holds the frame.
 */
public class RenderNode {
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean recording;
    private boolean destroyed;

    private RenderNode() {
    }

    public static RenderNode createRootNode() {
        return new RenderNode();
    }

    /**
     * Starts a frame of width x height (at least 1x1), cleared to transparent.
     */
    public synchronized Canvas start(int width, int height) {
        if (destroyed) {
            throw new IllegalStateException("RenderNode destroyed");
        }
        int w = Math.max(1, width), h = Math.max(1, height);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        recording = true;
        return canvas;
    }

    /** Ends the frame started with {@link #start}. */
    public synchronized void end(Canvas canvas) {
        if (canvas != this.canvas) {
            throw new IllegalArgumentException("canvas not started by this node");
        }
        recording = false;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** The last drawn frame; null before the first. */
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void destroy() {
        destroyed = true;
        recording = false;
        canvas = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
