/*
 * An immutable pair of a time factor and a playback speed that can be passed through a Parcel,
 * with the speed held within 0.1 to 100.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedCurvePoint implements Parcelable {
    public final float timeFactor;
    public final float speed;

    /**
     * For example, a speed of 0 becomes 0.1 and a speed of 250 becomes 100; timeFactor is stored
     * unchanged.
     */
    public SpeedCurvePoint(float timeFactor, float speed) {
        this.timeFactor = timeFactor;
        //[0.1,100]
        this.speed = Math.max(0.1f, Math.min(100f, speed));
    }

    @Override
    public String toString() {
        return "SpeedCurvePoint{" +
                "timeFactor=" + timeFactor +
                ", speed=" + speed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.timeFactor);
        dest.writeFloat(this.speed);
    }

    /**
     * Reads without clamping, which keeps the range for parcels written by writeToParcel.
     */
    protected SpeedCurvePoint(Parcel in) {
        this.timeFactor = in.readFloat();
        this.speed = in.readFloat();
    }

    public static final Creator<SpeedCurvePoint> CREATOR = new Creator<SpeedCurvePoint>() {
        @Override
        public SpeedCurvePoint createFromParcel(Parcel source) {
            return new SpeedCurvePoint(source);
        }

        @Override
        public SpeedCurvePoint[] newArray(int size) {
            return new SpeedCurvePoint[size];
        }
    };
}
