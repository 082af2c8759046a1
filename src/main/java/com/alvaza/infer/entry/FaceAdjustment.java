package com.alvaza.infer.entry;

/**
 * Beauty and face-shape adjustments of the faces in the camera picture. A value of about 0 (at
 * most 0.01 either way) removes the adjustment.
 */
public interface FaceAdjustment {
    void adjustBeauty(float value);

    void adjustWhitening(float value);

    void adjustSkinRuddy(float value);

    void adjustThinFace(float value);

    void adjustSmallFace(float value);

    void adjustTriangular(float value);

    void adjustNarrowFace(float value);

    void adjustEyeTail(float value);

    void adjustEyeDistance(float value);

    void adjustEyeHeight(float value);

    void adjustEyeSize(float value);

    void adjustBrowTail(float value);

    void adjustBrowDistance(float value);

    void adjustBrowHeight(float value);

    void adjustBrowThin(float value);

    void adjustNoseWidth(float value);

    void adjustNoseHeight(float value);

    void adjustSmallMouth(float value);

    /** Removes every adjustment. */
    void reset();

    /** Which face (0 is the first) the adjustments apply to. */
    void setFaceIndex(int index);
}
