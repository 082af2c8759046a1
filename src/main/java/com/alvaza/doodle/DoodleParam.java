/*
 * Holds the paint settings of one doodle stroke, with defaults of opaque white, size 10, opacity 1
 * and free-hand shape, and copies or parcels them field by field. Hardness is a nullable Float, so
 * the parcel writes a presence byte before it, and the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a doodle stroke is painted: color (ARGB), size (brush diameter, px of the preview),
 * hardness (0..1, soft..hard edge), opacity (0..1) and shape mode (0 free hand, else a shape).
 */
public class DoodleParam implements Parcelable {
    private int color = 0xFFFFFFFF;
    private float size = 10f;
    /**
     * Boxed so that null can stand for "no hardness setting"; copy shares the same immutable Float
     * instance.
     */
    private Float hardness;
    private float opacity = 1f;
    private int shapeMode;

    public DoodleParam() {
    }

    protected DoodleParam(Parcel in) {
        color = in.readInt();
        size = in.readFloat();
        // The flag byte comes first, and the float is read only when the flag is nonzero,
        // mirroring writeToParcel.
        hardness = in.readByte() != 0 ? in.readFloat() : null;
        opacity = in.readFloat();
        shapeMode = in.readInt();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /** Null when the brush has no hardness setting. */
    public Float getHardness() {
        return hardness;
    }

    public void setHardness(Float hardness) {
        this.hardness = hardness;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        // Clamped to 0..1, so 1.4 is stored as 1 and -0.2 as 0; the Parcel constructor and copy
        // assign the field directly, without this clamp.
        this.opacity = Math.max(0f, Math.min(1f, opacity));
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public DoodleParam copy() {
        DoodleParam p = new DoodleParam();
        p.color = color;
        p.size = size;
        p.hardness = hardness;
        p.opacity = opacity;
        p.shapeMode = shapeMode;
        return p;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeFloat(size);
        // The write order here (color, size, flag, optional hardness, opacity, shape mode) must
        // match the Parcel constructor.
        dest.writeByte((byte) (hardness != null ? 1 : 0));
        if (hardness != null) {
            dest.writeFloat(hardness);
        }
        dest.writeFloat(opacity);
        dest.writeInt(shapeMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParam> CREATOR = new Creator<DoodleParam>() {
        @Override
        public DoodleParam createFromParcel(Parcel in) {
            return new DoodleParam(in);
        }

        @Override
        public DoodleParam[] newArray(int size) {
            return new DoodleParam[size];
        }
    };
}
