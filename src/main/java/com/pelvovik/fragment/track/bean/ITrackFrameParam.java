package com.pelvovik.fragment.track.bean;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * One traced frame: its time (s, relative to the start of the tracked span), the item's rect when
 * tracking started, the tracked rect (0..1 of the frame), the offset and the scale against the
 * seed box, and whether the engine found the object in this frame.
 */
public class ITrackFrameParam {
    public final float atTime;
    public final RectF baseRectF;
    public final RectF trackRectF;
    public final float dx;
    public final float dy;
    public final float scale;
    public final boolean success;

    public ITrackFrameParam(float atTime, RectF baseRectF, RectF trackRectF, float dx, float dy, float scale, boolean success) {
        this.atTime = atTime;
        this.baseRectF = baseRectF;
        this.trackRectF = trackRectF;
        this.dx = dx;
        this.dy = dy;
        this.scale = scale;
        this.success = success;
    }

    @NonNull
    @Override
    public String toString() {
        return "ITrackFrameParam{atTime=" + atTime + ", trackRectF=" + trackRectF + ", scale=" + scale + ", success=" + success + "}";
    }
}
