/*
 * Stores one immutable touch point and writes it to a Parcel as three floats and a long, which the
 * Parcel constructor reads back in the same order: x, y, pressure, time.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One touch point of a doodle stroke: position (0..1 of the doodle's area), pen pressure and time (ms).
 */
public class PointInfo implements Parcelable {
    /**
     * Final with no setters, so point lists that share the same instances, as DoodleItem.copy
     * does, cannot see each other's edits.
     */
    private final float x, y, pressure;
    private final long time;

    public PointInfo(float x, float y, float pressure, long time) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
    }

    /**
     * The read order must match writeToParcel exactly; reading one field out of place shifts every
     * field after it.
     */
    protected PointInfo(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        pressure = in.readFloat();
        time = in.readLong();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(pressure);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel in) {
            return new PointInfo(in);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };
}
