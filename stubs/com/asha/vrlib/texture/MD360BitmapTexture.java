// Stand-in for the MD360Player4Android library (not served by any registry): only the members this app calls.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

/** A bitmap texture for the 360° renderer. */
public class MD360BitmapTexture {
    public interface Callback {
        void texture(Bitmap bitmap);
    }
}
