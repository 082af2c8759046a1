/*
 * Wraps one native matting model: the constructor loads it into a handle, process writes each
 * picture's mask into a new ARGB bitmap of the picture's size, and release frees it; both methods
 * are synchronized, so a release cannot free the model while a process call is using it.
 */
package com.alvaza.matting.internal;

import android.graphics.Bitmap;

import com.alvaza.matting.InputImage;
import com.alvaza.matting.MattingResult;
import com.alvaza.matting.Mattinger;
import com.alvaza.matting.MattingerFactory;

/**
 * A mattinger over the native matting model given by the options.
 */
public class MattingerImpl extends MattingBase implements Mattinger {
    private long handle;

    /**
     * Loads the model (the model files must exist).
     */
    public MattingerImpl(MattingerFactory.MattingerOption option) {
        handle = native_create(option.marshall());
    }

    @Override
    public synchronized MattingResult process(InputImage image) {
        if (handle == 0 || image == null || image.getBitmap() == null) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        if (native_process(handle, image.getBitmap(), image.getRotationDegrees(), mask) < 0) {
            // Frees the unused mask's pixels at once instead of leaving them to the garbage
            // collector.
            mask.recycle();
            return null;
        }
        return new MattingResult(mask);
    }

    @Override
    public synchronized void release() {
        if (handle != 0) {
            native_release(handle);
            // Zeroing makes a repeated release a no-op and makes later process calls return null.
            handle = 0;
        }
    }
}
