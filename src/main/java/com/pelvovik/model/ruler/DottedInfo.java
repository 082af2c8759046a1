/*
 * Holds one ruler guide line as a ruler type plus a float value, with a copy method and Parcelable
 * support. The parcel stores the type's ordinal, or -1 for null, followed by the value, and
 * readFromParcel reads them back in that same order.
 */
package com.pelvovik.model.ruler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 虚线信息
 *
 */
public class DottedInfo implements Parcelable {
    private RulerType type = RulerType.HORIZONTAL;
    private float value = 0;

    public DottedInfo(RulerType type, float value) {
        this.type = type;
        this.value = value;
    }

    public DottedInfo copy() {
        return new DottedInfo(type,value);
    }


    public void setType(RulerType type) {
        this.type = type;
    }

    public void setValue( float value) {
        this.value = value;
    }

    public RulerType getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads the int before the float, so this write order must not change.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeFloat(this.value);
    }

    public void readFromParcel(Parcel source) {
        int tmpType = source.readInt();
        // The ordinal indexes RulerType.values(), so reordering or removing enum constants between
        // writing and reading changes which type comes back or throws
        // ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : RulerType.values()[tmpType];
        this.value = source.readFloat();
    }

    protected DottedInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DottedInfo> CREATOR = new Creator<DottedInfo>() {
        @Override
        public DottedInfo createFromParcel(Parcel source) {
            return new DottedInfo(source);
        }

        @Override
        public DottedInfo[] newArray(int size) {
            return new DottedInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
