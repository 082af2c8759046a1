package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * An RGBA 2D texture that can be drawn into ({@link GLES20Canvas#beginRenderTarget}). The GL
 * texture is made on first use on the GL thread.
 */
public class RawTexture extends BasicTexture {

    public RawTexture(int width, int height, boolean opaque) {
        super(GLES20.GL_TEXTURE_2D, 0, width, height);
        setOpaque(opaque);
    }

    /** The texture id, making the texture first if needed (GL thread). */
    @Override
    public int getId() {
        prepare();
        return id;
    }

    void prepare() {
        if (id == 0 && !isRecycled()) {
            id = GLES20Canvas.generateTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
