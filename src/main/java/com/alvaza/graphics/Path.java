package com.alvaza.graphics;

/**
 * A path the engine's renderer draws (doodle strokes, particle paths). nativePtr is the handle of
 * its native copy, which the path keeps for its whole life.
 */
public class Path extends android.graphics.Path {
    public final long nativePtr;

    public Path() {
        super();
        nativePtr = native_create();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            native_destroy(nativePtr);
        } finally {
            super.finalize();
        }
    }

    private static native long native_create();

    private static native void native_destroy(long nativePtr);
}
