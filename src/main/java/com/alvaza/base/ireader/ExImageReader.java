package com.alvaza.base.ireader;

/**
 * The engine's image reader (frames read back from GL through an ImageReader); its native side is
 * set up once when the engine starts (KitKat and later).
 */
public final class ExImageReader {

    private ExImageReader() {
    }

    public static native void native_init();
}
