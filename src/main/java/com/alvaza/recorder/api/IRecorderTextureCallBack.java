package com.alvaza.recorder.api;

/**
 * Draws on every camera frame's texture on the GL thread.
 */
public interface IRecorderTextureCallBack {

    /**
     * @param textureId       the camera texture
     * @param transformMatrix the texture's 4x4 transform
     * @param textureTarget   GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D
     * @return the texture to show and record (the input or a new one; 0 or less for the input)
     */
    int onDrawFrame(int textureId, float[] transformMatrix, int textureTarget);
}
