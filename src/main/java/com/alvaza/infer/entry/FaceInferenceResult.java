package com.alvaza.infer.entry;

import android.graphics.RectF;

/**
 * The faces found in the last processed frame: their number and bounds (in frame pixels).
 */
public class FaceInferenceResult {
    private final RectF[] faces;

    public FaceInferenceResult(RectF[] faces) {
        this.faces = faces != null ? faces : new RectF[0];
    }

    public int getNumFace() {
        return faces.length;
    }

    /** Bounds of face index; null for an index out of range. */
    public RectF getFaceRect(int index) {
        return index >= 0 && index < faces.length ? new RectF(faces[index]) : null;
    }
}
