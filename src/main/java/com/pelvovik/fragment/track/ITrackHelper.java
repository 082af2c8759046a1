/*
 * Contract for a helper that owns a tracking view. init builds the view from a point and a
 * listener, after which the other methods read or update its rects and point, and reset is
 * forwarded to it.
 */
package com.pelvovik.fragment.track;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.pelvovik.listener.ITrackerListener;

public interface ITrackHelper {
    void init(Context context, int nLinePointX, int nLinePointY, ITrackerListener listener);

    void updateCoreRect(Rect rect);

    RectF getCoreRect();

    View getTrackView();

    void updateCorePoint(int nOffsetX, int nOffsetY);

    void setBaseRect(RectF baseRect);

    void reset();
}
