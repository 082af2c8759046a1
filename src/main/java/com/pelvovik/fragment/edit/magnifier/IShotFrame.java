/*
 * Declares a single method that supplies the current frame as a Bitmap.
 */
package com.pelvovik.fragment.edit.magnifier;

import android.graphics.Bitmap;

public interface IShotFrame {
    Bitmap getCurrentFrame();
}
