package com.alvaza.infer.internal.face;

/**
 * An effect drawn by the face engine ({@link Face}), optionally layered on a base effect. The
 * subclass names its kind with {@link #getType()}.
 */
public abstract class FaceEffectBase {
    protected final long nativeContext;
    private final Face face;

    protected FaceEffectBase(Face face, FaceEffectBase base) {
        this.face = face;
        nativeContext = nativeCreate(face.nativeContext, base != null ? base.nativeContext : 0L, getType());
    }

    /** The engine's name of this effect kind. */
    protected abstract String getType();

    public Face getFace() {
        return face;
    }

    public void release() {
        nativeRelease(nativeContext);
    }

    private static native long nativeCreate(long face, long base, String type);

    private static native void nativeRelease(long context);
}
