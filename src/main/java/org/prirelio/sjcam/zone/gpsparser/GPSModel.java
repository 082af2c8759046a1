package org.prirelio.sjcam.zone.gpsparser;

import java.io.Serializable;

/**
 * One GPS fix read from a video by the native parser, which fills these fields by name.
 * Status is 'A' for a valid fix ('V' for none).
 */
public class GPSModel implements Serializable {
    public int Year;
    public int Month;
    public int Day;
    public int Hour;
    public int Minute;
    public int Second;
    public char Status;
    public double Latitude;
    public double Longitude;
    /** Speed over ground as recorded (knots; the players convert it). */
    public float Speed;
    /** Course over ground, degrees. */
    public float Angle;
    /** Index of this record in the parsed array; the players set it and look fixes up by it. */
    public int id;

    @Override
    public String toString() {
        return "GPSModel{" + Year + "-" + Month + "-" + Day + " " + Hour + ":" + Minute + ":" + Second
                + ", Status=" + Status + ", Latitude=" + Latitude + ", Longitude=" + Longitude
                + ", Speed=" + Speed + ", Angle=" + Angle + '}';
    }
}
