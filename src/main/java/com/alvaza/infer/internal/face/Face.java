package com.alvaza.infer.internal.face;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.infer.entry.FaceInferenceResult;

/**
 * The face engine of one camera stream: it finds faces in each frame and draws the face effects
 * attached to it (adjustments, stickers) on the frame's texture.
 */
public class Face {
    /** The most faces one frame reports. */
    public static final int MAX_FACES = 16;
    final long nativeContext;
    private final float[] boxes = new float[4 * MAX_FACES];
    private final int maxFaces;
    private FaceInferenceResult result = new FaceInferenceResult(null);

    public Face(Context context) {
        this(context, MAX_FACES);
    }

    /**
     * @param maxFaces the most faces reported per frame (clamped to 1..{@link #MAX_FACES})
     */
    public Face(Context context, int maxFaces) {
        this.maxFaces = Math.max(1, Math.min(MAX_FACES, maxFaces));
        nativeContext = nativeCreate(context.getApplicationContext().getAssets());
    }

    /**
     * Processes a frame; returns the texture with the effects drawn (the input texture when there
     * is nothing to draw).
     */
    public synchronized long process(int textureId, int textureTarget, int width, int height,
                                     float[] transform, boolean front, long ptsUs) {
        long out = nativeProcess(nativeContext, textureId, textureTarget, width, height, transform, front, ptsUs);
        int count = Math.min(nativeGetFaces(nativeContext, boxes), maxFaces);
        RectF[] faces = new RectF[Math.max(count, 0)];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new RectF(boxes[i * 4], boxes[i * 4 + 1], boxes[i * 4 + 2], boxes[i * 4 + 3]);
        }
        result = new FaceInferenceResult(faces);
        return out > 0 ? out : textureId;
    }

    public synchronized FaceInferenceResult getInferenceResult() {
        return result;
    }

    public synchronized void release() {
        nativeRelease(nativeContext);
    }

    private static native long nativeCreate(android.content.res.AssetManager assets);

    private static native long nativeProcess(long context, int textureId, int textureTarget, int width, int height,
                                             float[] transform, boolean front, long ptsUs);

    /** Writes left, top, right, bottom of each face into boxes; returns the number of faces. */
    private static native int nativeGetFaces(long context, float[] boxes);

    private static native void nativeRelease(long context);
}
