/*
 * Runs a native HDR filter from the bitmap into a mutable copy and returns the copy on a
 * non-negative result; otherwise the copy is recycled and null is returned.
 */
package com.alvaza.cv;

import android.graphics.Bitmap;

import com.alvaza.matting.internal.MattingBase;

public class ImageUtils {
    static public Bitmap applyHDRFilter(Bitmap bitmap){

        Bitmap result = bitmap.copy(bitmap.getConfig(), true);
        if ( 0 <= MattingBase.native_hdrProcess(bitmap, result) ) {
            return result;
        }
        result.recycle();
        return null;
    }

}
