package com.dalrivio.publik.recorder;

import android.graphics.PointF;

/**
 * Result of a face search: the landmarks (left eye, right eye, nose tip, mouth centre) and the
 * face outline points (left, top, right, bottom of the face box), in the picture's pixels, and the
 * head's turn (degrees); or why none was found.
 */
public interface OnEngineFaceListener {

    void onSuccess(PointF[] landmark, PointF[] extPointArray, float angle);

    void onFail(String msg);
}
