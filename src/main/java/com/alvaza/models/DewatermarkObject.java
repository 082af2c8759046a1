package com.alvaza.models;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Hides part of the picture over a span of the video: a blurred, pixelated (mosaic) or
 * watermark-removed rect (fractions of the video), with a strength 0..1.
 */
public class DewatermarkObject implements Pip {
    public enum Type {
        /** Removes a watermark by filling the rect from its surroundings. */
        watermark,
        /** Pixelates the rect. */
        mosaic,
        /** Blurs the rect. */
        blur
    }

    private Type type;
    private final RectF showRectF = new RectF();
    private float strength = 0.5f;
    private float timelineStart, timelineEnd;
    private transient Object bindObject;

    public DewatermarkObject(Type type) {
        this.type = type == null ? Type.mosaic : type;
    }

    public Type getType() {
        return type;
    }

    public DewatermarkObject setType(Type type) {
        this.type = type == null ? Type.mosaic : type;
        return this;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public DewatermarkObject setShowRectF(RectF rect) {
        showRectF.set(rect == null ? new RectF() : rect);
        return this;
    }

    public float getStrength() {
        return strength;
    }

    public DewatermarkObject setStrength(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
        return this;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public DewatermarkObject setTimelineRange(float start, float end) {
        timelineStart = Math.max(0, start);
        timelineEnd = Math.max(timelineStart, end);
        return this;
    }

    /** Keeps what the item was built into (null drops it). */
    public void bindInternalObject(Object object) {
        bindObject = object;
    }

    @Override
    public Object getBindObject() {
        return bindObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        return bindObject instanceof VisualM ? (VisualM) bindObject : null;
    }

    public DewatermarkObject copy() {
        DewatermarkObject c = new DewatermarkObject(type);
        c.showRectF.set(showRectF);
        c.strength = strength;
        c.timelineStart = timelineStart;
        c.timelineEnd = timelineEnd;
        return c;
    }
}
