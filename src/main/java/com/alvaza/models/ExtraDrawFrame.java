package com.alvaza.models;

import android.graphics.Bitmap;

import com.alvaza.models.internal.ExtraDrawInvoker;

/**
 * A frame handed to an extra-draw listener: its texture, size, rotation, flags and texture
 * transform. Drawing onto it goes through the renderer that produced it.
 */
public class ExtraDrawFrame {
    public int textureId;
    public int width;
    public int height;
    /** Rotation of the frame, degrees. */
    public int degress;
    public int flags;
    /** 4x4 texture transform (column-major, identity unless the source turns the texture). */
    public final float[] transforms = new float[16];
    /** The renderer the frame belongs to. */
    public ExtraDrawInvoker internalObj;

    public ExtraDrawFrame() {
        android.opengl.Matrix.setIdentityM(transforms, 0);
    }

    /** Draws a bitmap over the frame; false when the renderer refused. */
    public boolean drawFrame(Bitmap bitmap) {
        return ExtraDrawInvoker.drawFrame(this, bitmap);
    }

    /** Applies a segmentation mask to the frame. */
    public boolean drawFrameWithMask(ExtraDrawMaskFrame mask, ExtraDrawMaskFilterConfig config) {
        return ExtraDrawInvoker.drawMaskFrame(this, mask, config);
    }

    /** Reads the frame's pixels into out (which should be width x height). */
    public boolean asBitmap(Bitmap out) {
        return ExtraDrawInvoker.readFrame(this, out);
    }
}
