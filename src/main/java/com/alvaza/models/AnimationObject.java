/*
 * Holds one keyframe's time, placement and transform, and parcels the placement and transform
 * values. Placement is either a rect or a four-corner quad: setRectPosition clears the quad,
 * setShowPointFs clears the rect, and isShowByRectF tells which one is in use. Setters store
 * copies of the given rect and points and return this for chaining, and copy() rebuilds the
 * keyframe with fresh rect and point objects.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One keyframe of a clip's or caption's keyframe animation: at atTime (seconds from the owner's
 * start) the object sits in rectPosition (normalised to the canvas, 0..1) or, when no rect is
 * set, in the quad lt/rt/lb/rb, with a rotation, alpha (0..1) and scale.
 */
public class AnimationObject implements Parcelable {
    private float atTime;
    private RectF rectPosition;
    private PointF lt, rt, lb, rb;
    private float rotate;
    /**
     * Alpha and scale start at 1, so a new keyframe is fully opaque and unscaled; rotate starts at
     * 0.
     */
    private float alpha = 1f;
    private float scale = 1f;
    private BlurKeyframe blurKeyframe;
    private MaskObject.KeyFrame keyFrame;

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    public AnimationObject() {
        this(0);
    }

    public float getAtTime() {
        return atTime;
    }

    public AnimationObject setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public RectF getRectPosition() {
        return rectPosition;
    }

    /** Places the keyframe by rect; clears the quad. */
    public AnimationObject setRectPosition(RectF rect) {
        // Copied so later changes to the caller's rect do not move the keyframe; a null rect
        // leaves the quad as it is.
        rectPosition = rect == null ? null : new RectF(rect);
        if (rect != null) {
            lt = rt = lb = rb = null;
        }
        return this;
    }

    /** Places the keyframe by its four corners; clears the rect. */
    public AnimationObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        this.lt = lt == null ? null : new PointF(lt.x, lt.y);
        this.rt = rt == null ? null : new PointF(rt.x, rt.y);
        this.lb = lb == null ? null : new PointF(lb.x, lb.y);
        this.rb = rb == null ? null : new PointF(rb.x, rb.y);
        // Tests the parameter: a quad whose top-left point is null leaves any rect in place, so
        // isShowByRectF still reports true.
        if (lt != null) {
            rectPosition = null;
        }
        return this;
    }

    /** True when the keyframe is placed by rect, false when by quad. */
    public boolean isShowByRectF() {
        return rectPosition != null;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public float getRotate() {
        return rotate;
    }

    public AnimationObject setRotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public AnimationObject setAlpha(float alpha) {
        // Clamped to 0..1: 1.4 stores 1, -0.2 stores 0.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public float getScale() {
        return scale;
    }

    public AnimationObject setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public BlurKeyframe getBlurKeyframe() {
        return blurKeyframe;
    }

    public AnimationObject setBlurKeyframe(BlurKeyframe blurKeyframe) {
        this.blurKeyframe = blurKeyframe;
        return this;
    }

    /** The mask keyframe that goes with this keyframe, if any. */
    public MaskObject.KeyFrame getKeyFrame() {
        return keyFrame;
    }

    public AnimationObject setKeyFrame(MaskObject.KeyFrame keyFrame) {
        this.keyFrame = keyFrame;
        return this;
    }

    public AnimationObject copy() {
        AnimationObject o = new AnimationObject(atTime);
        o.rectPosition = rectPosition == null ? null : new RectF(rectPosition);
        // setShowPointFs clears the rect whenever lt is non-null, so the rect copied just before
        // is restored afterward; without this step a keyframe holding both a rect and a quad would
        // lose its rect in the copy.
        o.setShowPointFs(lt, rt, lb, rb);
        if (rectPosition != null) {
            o.rectPosition = new RectF(rectPosition);
        }
        o.rotate = rotate;
        o.alpha = alpha;
        o.scale = scale;
        // The blur and mask keyframes are shared with the original, not copied.
        o.blurKeyframe = blurKeyframe;
        o.keyFrame = keyFrame;
        return o;
    }

    protected AnimationObject(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; alpha comes back as
        // written, without the clamp of setAlpha.
        atTime = in.readFloat();
        rectPosition = in.readParcelable(RectF.class.getClassLoader());
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        rotate = in.readFloat();
        alpha = in.readFloat();
        scale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable rect or point goes through writeParcelable, which also records a null
        // value.
        dest.writeFloat(atTime);
        dest.writeParcelable(rectPosition, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeFloat(rotate);
        dest.writeFloat(alpha);
        dest.writeFloat(scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
}
