/*
 * Declares static native matting entry points. init takes model and weights paths, a width, a
 * height and a threading flag. The matting calls receive input and output bitmaps from the caller.
 */
package com.alvaza.matting;

import android.graphics.Bitmap;

/**
 * @hide
 */
public class Detector {

    public static native void init(String modelPath, String weightsPath,
                                    int w, int h, boolean is_multi_thread);

    public static native void matting(Bitmap inputImage, Bitmap outputImage);

    public static native void mattingFusion(Bitmap inputImage, Bitmap backImage, Bitmap backMaskImage, Bitmap outMattedImage);


}
