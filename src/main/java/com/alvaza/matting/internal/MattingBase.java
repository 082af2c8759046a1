package com.alvaza.matting.internal;

import android.graphics.Bitmap;

/**
 * The native side of matting and of the image filters that share its library.
 */
public abstract class MattingBase {

    /**
     * HDR tone mapping of input into output (same size); a negative result is a failure.
     */
    public static native int native_hdrProcess(Bitmap input, Bitmap output);

    /** Loads a model from marshalled options; 0 on failure. */
    protected static native long native_create(byte[] option);

    /** Writes the mask of input (turned by rotation degrees) into output; negative on failure. */
    protected static native int native_process(long handle, Bitmap input, int rotationDegrees, Bitmap output);

    protected static native void native_release(long handle);
}
