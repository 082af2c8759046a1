/*
 * Holds a time span as begin and end values and computes its length. The values are fixed once
 * constructed, and the parcel carries begin then end, read back in the same order.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时间段
 *
 */

public class TimeArray implements Parcelable {

    private int begin;
    private int end;

    /**
     * @param begin 开始时间
     * @param end   结束时间
     */
    public TimeArray(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }


    public int getBegin() {
        return begin;
    }


    /**
     * @return end - begin
     */
    public int getDuration() {
        // Computed on each call with no ordering check: begin 200 and end 500 give 300, and the
        // values swapped give -300.
        return end - begin;
    }

    public int getEnd() {
        return end;
    }


    @Override
    public String toString() {
        return "TimeArray{" +
                "begin=" + begin +
                ", end=" + end +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    protected TimeArray(Parcel in) {
        begin = in.readInt();
        end = in.readInt();
    }

    public static final Creator<TimeArray> CREATOR = new Creator<TimeArray>() {
        @Override
        public TimeArray createFromParcel(Parcel in) {
            return new TimeArray(in);
        }

        @Override
        public TimeArray[] newArray(int size) {
            return new TimeArray[size];
        }
    };
}
