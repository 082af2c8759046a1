package com.alvaza.infer.internal.base;

import android.os.Parcel;

/**
 * A parcel for the values the face engine reads (ints and floats, in order).
 */
public final class ParcelEx {
    private final Parcel parcel;

    private ParcelEx(Parcel parcel) {
        this.parcel = parcel;
    }

    public static ParcelEx obtain() {
        return new ParcelEx(Parcel.obtain());
    }

    /** A parcel holding the bytes, positioned at the start. */
    public static ParcelEx from(byte[] data) {
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        p.setDataPosition(0);
        return new ParcelEx(p);
    }

    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    public void writeFloat(float value) {
        parcel.writeFloat(value);
    }

    public int readInt() {
        return parcel.readInt();
    }

    public float readFloat() {
        return parcel.readFloat();
    }

    public byte[] marshall() {
        return parcel.marshall();
    }

    public void recycle() {
        parcel.recycle();
    }
}
