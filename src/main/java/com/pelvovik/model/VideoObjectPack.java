/*
 * Links a clip to its media in the other direction for reversal. mediaObject holds the alternative
 * file, isReverse says whether the current clip is the reversed one, and the two origin times give
 * the span of the source that the reversed file covers. copy duplicates the media through
 * MediaObject.copy when there is one and carries type across. Parcelling writes and reads the five
 * fields in one fixed order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.MediaObject;

/**
 * 倒放：倒放前（或倒放后）的另一份媒体，以及倒放文件对应原视频的范围（秒）。
 * Switching direction swaps the clip with mediaObject and builds a new pack with !isReverse.
 */
public class VideoObjectPack implements Parcelable {

    public MediaObject mediaObject;
    /**
     * 当前是否为倒放
     */
    public boolean isReverse;
    /**
     * 倒放文件对应原视频的开始、结束（秒）
     */
    public float originReverseStartTime;
    public float originReverseEndTime;
    /**
     * 倒放方式
     */
    public int type;

    public VideoObjectPack(MediaObject mediaObject, boolean isReverse, float originReverseStartTime, float originReverseEndTime) {
        this.mediaObject = mediaObject;
        this.isReverse = isReverse;
        this.originReverseStartTime = originReverseStartTime;
        this.originReverseEndTime = originReverseEndTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type is not a constructor argument, so it is copied separately; without this line the copy's
     * type would be 0.
     */
    public VideoObjectPack copy() {
        VideoObjectPack pack = new VideoObjectPack(mediaObject == null ? null : mediaObject.copy(), isReverse,
                originReverseStartTime, originReverseEndTime);
        pack.type = type;
        return pack;
    }

    protected VideoObjectPack(Parcel in) {
        mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        isReverse = in.readInt() == 1;
        originReverseStartTime = in.readFloat();
        originReverseEndTime = in.readFloat();
        // The read order matches writeToParcel. Changing one side without the other misreads every
        // later field.
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaObject, flags);
        dest.writeInt(isReverse ? 1 : 0);
        dest.writeFloat(originReverseStartTime);
        dest.writeFloat(originReverseEndTime);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoObjectPack> CREATOR = new Creator<VideoObjectPack>() {
        @Override
        public VideoObjectPack createFromParcel(Parcel in) {
            return new VideoObjectPack(in);
        }

        @Override
        public VideoObjectPack[] newArray(int size) {
            return new VideoObjectPack[size];
        }
    };
}
