package com.pelvovik.ui.edit;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A drag frame over the preview: its rect, angle and centre, in pixels of the view, which can be
 * moved to a snapped place.
 */
public interface IEditDrag {

    RectF getShowRect();

    float getAngle();

    PointF getCenter();

    /**
     * Moves the frame to this rect (pixels) without changing its angle.
     */
    void setMoveShowRect(float l, float t, float r, float b);

    int getWidth();

    int getHeight();
}
