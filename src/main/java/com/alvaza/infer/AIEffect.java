package com.alvaza.infer;

import android.content.Context;

import com.alvaza.infer.bean.Sticker;
import com.alvaza.infer.entry.FaceAdjustment;
import com.alvaza.infer.entry.FaceInferenceResult;
import com.alvaza.infer.internal.face.Face;
import com.alvaza.infer.internal.face.FaceAdjust;
import com.alvaza.infer.internal.face.Sticker2D;
import com.alvaza.infer.internal.face.Sticker3D;
import com.alvaza.models.ExtraDrawFrame;

/**
 * Face beauty and stickers on camera frames: finds the faces of each frame and draws the
 * adjustments and stickers on it. Runs on the GL thread of the frames.
 */
public class AIEffect {
    private final Face face;
    private final FaceAdjust faceAdjust;
    private final Sticker2D sticker2D;
    private final Sticker3D sticker3D;

    public AIEffect(Context context) {
        this(context, Face.MAX_FACES);
    }

    /**
     * @param maxFaces the most faces found (and adjusted) in one frame, 1..{@link Face#MAX_FACES}
     */
    public AIEffect(Context context, int maxFaces) {
        face = new Face(context, maxFaces);
        faceAdjust = FaceAdjust.create(face, null);
        sticker2D = Sticker2D.create(face, faceAdjust);
        sticker3D = Sticker3D.create(face, faceAdjust);
    }

    /**
     * Processes the frame's texture; returns the (GL) id of the texture to show.
     */
    public int processTexture(ExtraDrawFrame frame, boolean isFront, long presentationTimeUs) {
        return (int) face.process(frame.textureId, frame.flags, frame.width, frame.height, frame.transforms,
                isFront, presentationTimeUs);
    }

    public FaceAdjustment getFaceAdjustment() {
        return faceAdjust;
    }

    /** The faces of the last processed frame. */
    public FaceInferenceResult getFaceInferenceResult() {
        return face.getInferenceResult();
    }

    /**
     * Shows the sticker (replacing one of the same path); null removes all stickers.
     */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            sticker2D.clearAll();
            sticker3D.clearAll();
            return;
        }
        if (sticker.is3D()) {
            sticker3D.addOrSet(sticker.getPath(), Sticker3D.Options.create().setScale(sticker.getScale()).build());
        } else {
            sticker2D.addOrSet(sticker.getPath(), Sticker2D.Options.create().setScale(sticker.getScale())
                    .setType(sticker.getPosition()).build());
        }
    }

    public void removeSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        if (sticker.is3D()) {
            sticker3D.clear(sticker.getPath());
        } else {
            sticker2D.clear(sticker.getPath());
        }
    }

    public void release() {
        sticker3D.release();
        sticker2D.release();
        faceAdjust.release();
        face.release();
    }
}
