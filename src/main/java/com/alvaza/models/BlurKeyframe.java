/*
 * One keyframe of a blur effect: the blur type, a normalised centre point, intensity, inner radius
 * and the time it applies at. build pairs this keyframe as the start with another as the end and
 * turns the pair into a VisualM.FrameParams, choosing the filter flags and parameter names by blur
 * type. Setters clamp values into 0 to 1, and the object can be parcelled and copied.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig.BlurConfig;
import com.alvaza.models.VisualFilterConfig.BlurConfig.BlurType;

@SuppressWarnings("unused")
public class BlurKeyframe implements Parcelable {
    /**
     * Final and changed only in place, so the PointF handed out by getCenterPointF stays the one
     * this keyframe uses. Defaults to the middle of the frame.
     */
    private final PointF centerPointF = new PointF(0.5f, 0.5f);
    private float intensity = 0.100f;
    private float innerRadius = 0.0f;
    private float atTime;

    private BlurConfig.BlurType blurType;

    public BlurKeyframe(BlurConfig.BlurType _blurType) {
        blurType = _blurType;
    }

    /**
     * Each parameter gets this keyframe's value as the start and endProperty's value as the end.
     * The end keyframe's blur type is ignored; only this keyframe's type chooses the branch.
     */
    public VisualM.FrameParams build(BlurKeyframe endProperty) {
        VisualM.FrameParams params = new VisualM.FrameParams();
        if (blurType == BlurType.GAUSSIAN) {
            // 高斯模糊滤镜类型
            final int TEMP_COUNT = 0x0004 | 0x0008 | 0x10000;
            params.filterType = TEMP_COUNT;
            // A NaN intensity on either side becomes 0 before it is passed on.
            params.addParam("default",
                    Float.isNaN(intensity)?0f:intensity,
                    Float.isNaN(endProperty.intensity)?0f:endProperty.intensity);
        } else if (blurType == BlurType.RADIAL) {
            // For RADIAL the inner radius is always sent as 0 to 0, whatever innerRadius holds.
            params.addParam("innerRadius", 0, 0);
            // 其它模糊滤镜类型
            final int TEMP_COUNT = 0x0001 | 0x0002 | 0x0008 | 0x0010 | 0x010000;
            params.filterType = TEMP_COUNT;
            params.addParam("center", centerPointF, endProperty.centerPointF);
            params.addParam("strength", intensity, endProperty.intensity);
        } else {
            // Any other type, including a null blurType, uses the stored inner radii along with
            // centre and strength.
            params.addParam("innerRadius", innerRadius, endProperty.innerRadius);
            final int TEMP_COUNT = 0x0001 | 0x0002 | 0x0008 | 0x0010 | 0x010000;
            params.filterType = TEMP_COUNT;
            params.addParam("center", centerPointF, endProperty.centerPointF);
            params.addParam("strength", intensity, endProperty.intensity);
        }
        return params;
    }

    public BlurKeyframe copy() {
        BlurKeyframe cp = new BlurKeyframe(blurType);
        // The centre is copied by value into the copy's own PointF, so moving one keyframe's
        // centre later does not move the other's.
        cp.setCenterPointF(centerPointF)
                .setInnerRadius(innerRadius)
                .setIntensity(intensity)
                .setAtTime(atTime);

        return cp;
    }

    public float getAtTime() {
        return atTime;
    }

    public BlurType getBlurType() {
        return blurType;
    }

    /**
     * Returns the live field, so changing the returned point changes this keyframe without going
     * through the clamping setter.
     */
    public PointF getCenterPointF() {
        return centerPointF;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public float getIntensity() {
        return intensity;
    }

    public BlurKeyframe setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public BlurKeyframe setBlurType(BlurType blurType) {
        this.blurType = blurType;
        return this;
    }

    public BlurKeyframe setCenterPointF(PointF centerPoint) {
        return setCenterPointF(centerPoint.x, centerPoint.y);
    }

    /**
     * 半径
     *
     * @param radius 0 - 1.0f
     */
    public BlurKeyframe setInnerRadius(float radius) {
        // Clamps to 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.
        radius = Math.max(0F, Math.min(1.0F, radius));
        innerRadius = radius;
        return this;
    }

    /**
     * 设置模糊强度
     *
     * @param blurIntensity 0 - 1.0f
     */
    public BlurKeyframe setIntensity(float blurIntensity) {
        blurIntensity = Math.max(0F, Math.min(1.0F, blurIntensity));
        this.intensity = blurIntensity;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The blur type is stored by ordinal, with -1 for null, so BlurType constants must keep
        // their order for stored data to read back correctly.
        dest.writeInt(this.blurType == null ? -1 : this.blurType.ordinal());
        dest.writeParcelable(this.centerPointF, flags);
        dest.writeFloat(this.intensity);
        dest.writeFloat(this.innerRadius);
        dest.writeFloat(this.atTime);
    }

    protected BlurKeyframe(Parcel in) {
        int tmpBlurType = in.readInt();
        this.blurType = tmpBlurType == -1 ? null : BlurType.values()[tmpBlurType];
        PointF point = in.readParcelable(PointF.class.getClassLoader());
        // The centre read from the parcel goes through the clamping setter, but intensity and
        // innerRadius below are taken as read, without clamping.
        setCenterPointF(point.x, point.y);
        this.intensity = in.readFloat();
        this.innerRadius = in.readFloat();
        this.atTime = in.readFloat();
    }

    /**
     * 设置模糊中心
     *
     * @param centerPointX 0 - 1.0f (默认图片的中心点)
     * @param centerPointY 0 - 1.0f
     */
    public BlurKeyframe setCenterPointF(float centerPointX, float centerPointY) {
        centerPointX = Math.max(0F, Math.min(1.0F, centerPointX));
        centerPointY = Math.max(0F, Math.min(1.0F, centerPointY));
        // Each coordinate is clamped to 0 to 1 and then set into the existing PointF.
        centerPointF.set(centerPointX, centerPointY);
        return this;
    }

    public static final Parcelable.Creator<BlurKeyframe> CREATOR = new Parcelable.Creator<BlurKeyframe>() {
        @Override
        public BlurKeyframe createFromParcel(Parcel source) {
            return new BlurKeyframe(source);
        }

        @Override
        public BlurKeyframe[] newArray(int size) {
            return new BlurKeyframe[size];
        }
    };
}
