/*
 * Holds a Bitmap with its format, size and rotation. Instances are drawn from a shared static
 * pool. fromBitmap reuses a pooled object when one is available and fills it. recycle frees the
 * bitmap and returns the object to the pool. finalize also calls recycle.
 */
package com.alvaza.matting;

import android.graphics.Bitmap;

import effect.SynchronizedWrapper;

/**
 * @hide 待识别图集
 */
public final class InputImage {

    /**
     * @hide Specifies that this data is a bitmap.
     */
    public static final int IMAGE_FORMAT_BITMAP = -1;
    /**
     * Volatile so a thread reading it sees the latest assignment.
     */
    private volatile Bitmap bitmap;
    private int format;
    private int height;
    private int rotationDegrees;
    private int width;

    /**
     * Shared by every instance; fromBitmap takes from it and recycle returns to it.
     */
    static SynchronizedWrapper<InputImage> pool = new SynchronizedWrapper<>(20);
    /**
     * Private so callers go through fromBitmap and the pool.
     */
    private InputImage() {

    }

    /**
     * @param bitmap Bitmap
     * @param rotationDegrees int
     */
    private void initialize(Bitmap bitmap, int rotationDegrees) {
        // Every field is overwritten, so a reused object keeps nothing from before; the bitmap
        // must be non-null because its size is read here.
        this.format = IMAGE_FORMAT_BITMAP;
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }

    /**
     * @param bitmap Bitmap
     * @return InputImage
     */
    public static InputImage fromBitmap(Bitmap bitmap) {
        return fromBitmap(bitmap, 0);
    }


    /**
     * Exceptions from recycle are swallowed so super.finalize still runs.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            recycle();
        } catch (RuntimeException ignore) {
        } finally {
            super.finalize();
        }
    }

    /**
     * 获取图片资源
     *
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getFormat() {
        return this.format;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotationDegrees() {
        return this.rotationDegrees;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * 回收data到pool
     */
    public void recycle() {
        // Skips bitmaps that are already recycled; the object is pushed back in either case.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        pool.push(this);

    }


    /**
     * @param bitmap          Bitmap
     * @param rotationDegrees int
     * @return InputImage
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // An empty pool yields null, and then a new instance is made.
        InputImage _input = pool.pop();
        if (_input == null)
            _input = new InputImage();
        _input.initialize(bitmap, rotationDegrees);
        return _input;
    }
}
