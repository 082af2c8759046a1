package com.alvaza.models.caption;

import android.graphics.PointF;

/**
 * The entry (in) and exit (out) animation of a caption: a move from or to a point, a zoom, an
 * expand or a fade, each over a duration in seconds. Points are fractions of the video.
 */
public class CaptionAnimation {

    /** The kinds of caption animation, in the order templates number them (1-based). */
    public enum CaptionAnimationType {
        /** Moves in from a point (or out to one). */
        MO_ANIMATION_TYPE_MOVE,
        /** Grows from (or shrinks to) a scale. */
        MO_ANIMATION_TYPE_ZOOM,
        /** Unfolds (or folds). */
        MO_ANIMATION_TYPE_EXPAND,
        /** Fades in (or out). */
        MO_ANIMATION_TYPE_FADE
    }

    private CaptionAnimationType typeIn;
    private CaptionAnimationType typeOut;
    private int modeIn, modeOut;
    private PointF pushStartPointF;
    private PointF pushEndPointF;
    private float zoomIn = 1f, zoomOut = 1f;
    private boolean expandInReverse, expandOutReverse;
    private float inDuration, outDuration;
    private float fadeIn, fadeOut;

    /** An animation whose entry is of the given type. */
    public CaptionAnimation(CaptionAnimationType type) {
        typeIn = type;
    }

    /** The entry type; null for none. */
    public CaptionAnimation setAnimationTypeIn(CaptionAnimationType type) {
        return setAnimationTypeIn(type, 0);
    }

    /** The entry type with a mode of it (e.g. 2 for a fade over the whole caption). */
    public CaptionAnimation setAnimationTypeIn(CaptionAnimationType type, int mode) {
        typeIn = type;
        modeIn = mode;
        return this;
    }

    public CaptionAnimation setAnimationTypeOut(CaptionAnimationType type) {
        return setAnimationTypeOut(type, 0);
    }

    public CaptionAnimation setAnimationTypeOut(CaptionAnimationType type, int mode) {
        typeOut = type;
        modeOut = mode;
        return this;
    }

    public CaptionAnimationType getAnimationType() {
        return typeIn;
    }

    public CaptionAnimationType getAnimationTypeOut() {
        return typeOut;
    }

    /** Moves in from start over duration (s). */
    public CaptionAnimation setMoveIn(PointF start, float duration) {
        pushStartPointF = start == null ? null : new PointF(start.x, start.y);
        inDuration = Math.max(0f, duration);
        return this;
    }

    /** Moves out to end over duration (s). */
    public CaptionAnimation setMoveOut(PointF end, float duration) {
        pushEndPointF = end == null ? null : new PointF(end.x, end.y);
        outDuration = Math.max(0f, duration);
        return this;
    }

    /** Grows from scale to full size over duration (s). */
    public CaptionAnimation setZoomIn(float scale, float duration) {
        zoomIn = Math.max(0f, scale);
        inDuration = Math.max(0f, duration);
        return this;
    }

    /** Shrinks from full size to scale over duration (s). */
    public CaptionAnimation setZoomOut(float scale, float duration) {
        zoomOut = Math.max(0f, scale);
        outDuration = Math.max(0f, duration);
        return this;
    }

    /** Unfolds over duration (s); reverse unfolds from the other side. */
    public CaptionAnimation setExpandIn(float duration, boolean reverse) {
        inDuration = Math.max(0f, duration);
        expandInReverse = reverse;
        return this;
    }

    public CaptionAnimation setExpandOut(float duration, boolean reverse) {
        outDuration = Math.max(0f, duration);
        expandOutReverse = reverse;
        return this;
    }

    /** Fades in over duration (s). */
    public CaptionAnimation setFadeIn(float duration) {
        fadeIn = Math.max(0f, duration);
        return this;
    }

    /** Fades out over duration (s). */
    public CaptionAnimation setFadeOut(float duration) {
        fadeOut = Math.max(0f, duration);
        return this;
    }

    public PointF getPushStartPointF() {
        return pushStartPointF;
    }

    public PointF getPushEndPointF() {
        return pushEndPointF;
    }

    public float getInDuration() {
        return inDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }
}
