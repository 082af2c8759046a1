package com.alvaza.models;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A segmentation mask for a frame: a bitmap (data type 1) or a one-channel byte buffer of
 * width x height (data type 0).
 */
public class ExtraDrawMaskFrame {
    private Bitmap bitmap;
    private ByteBuffer buffer;
    private final int width;
    private final int height;
    private final int channel;
    private final int maskDataType;

    public ExtraDrawMaskFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap == null ? 0 : bitmap.getWidth();
        this.height = bitmap == null ? 0 : bitmap.getHeight();
        this.channel = 4;
        this.maskDataType = 1;
    }

    public ExtraDrawMaskFrame(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.channel = (buffer != null && width > 0 && height > 0)
                ? Math.max(1, buffer.capacity() / (width * height)) : 1;
        this.maskDataType = 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Bytes per pixel of the data. */
    public int getChannel() {
        return channel;
    }

    /** 0 for a byte buffer, 1 for a bitmap. */
    public int getMaskDataType() {
        return maskDataType;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        buffer = null;
    }
}
