/*
 * Pairs an image file path with the time it appears, and makes the pair parcelable by writing time
 * first and then path.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

public class FrameInfo implements Parcelable {

    /**
     * 图片出现时间
     */
    public int time;
    /**
     * 图片文件路径
     */
    public String path;

    public FrameInfo(int time, String path) {
        this.time = time;
        this.path = path;
    }

    @Override
    public String toString() {
        return "FrameInfo{" +
                "time=" + time +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(path);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null path written with writeString
     * reads back as null.
     */
    protected FrameInfo(Parcel in) {
        time = in.readInt();
        path = in.readString();
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };
}
