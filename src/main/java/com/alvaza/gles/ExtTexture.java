package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * A texture of another source: an external (OES) or 2D texture, either an existing id (a camera
 * or decoder frame, which this object does not delete) or a new one made here.
 */
public class ExtTexture extends BasicTexture {
    private final boolean owned;

    /** A new texture of the target (GL thread). */
    public ExtTexture(GLES20Canvas canvas, int target) {
        super(target, GLES20Canvas.generateTexture(target), canvas.getWidth(), canvas.getHeight());
        owned = true;
    }

    /** Wraps an existing texture id. */
    public ExtTexture(GLES20Canvas canvas, int target, int id) {
        super(target, id, canvas.getWidth(), canvas.getHeight());
        owned = false;
    }

    @Override
    protected boolean ownsTexture() {
        return owned;
    }

    public boolean isExternal() {
        return target != GLES20.GL_TEXTURE_2D;
    }
}
