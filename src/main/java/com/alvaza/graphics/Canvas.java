package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * The canvas the engine hands to custom drawing (custom draw layers, AE layers, text): an Android
 * canvas over the frame's bitmap.
 */
public class Canvas extends android.graphics.Canvas {

    public Canvas() {
        super();
    }

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }
}
