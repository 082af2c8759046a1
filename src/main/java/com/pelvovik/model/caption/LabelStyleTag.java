/*
 * Holds a preset caption style as a public preset id, Flower and FontInfo, and parcels them behind
 * a leading marker string and format number. The Parcel constructor accepts data with or without
 * that marker, so it can also read parcels that begin directly with the Flower.
 */
package com.pelvovik.model.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.FontInfo;
import com.pelvovik.model.flower.Flower;

/**
 * 标签样式(预设样式)
 */
public class LabelStyleTag implements Parcelable {

    private static final String VER_TAG = "240802labelTag";
    private static final int VER = 1;


    public LabelStyleTag() {
    }

    public int mPresetStyleId;
    public Flower flower;
    public FontInfo mFontInfo;


    protected LabelStyleTag(Parcel in) {

        // The position is saved so that, when the first string is not VER_TAG, reading restarts at
        // the Flower and mPresetStyleId stays 0.
        int dataPositionOf = in.dataPosition();
        String readString = in.readString();
        if (VER_TAG.equals(readString)) {
            int ver = in.readInt();
            // Only format 1 or later carries the preset id; writeToParcel always writes VER, which
            // is 1.
            if (ver >= 1) {
                mPresetStyleId = in.readInt();
            }
        } else {
            in.setDataPosition(dataPositionOf);
        }
        flower = in.readParcelable(Flower.class.getClassLoader());
        mFontInfo = in.readParcelable(FontInfo.class.getClassLoader());
    }

    public static final Creator<LabelStyleTag> CREATOR = new Creator<LabelStyleTag>() {
        @Override
        public LabelStyleTag createFromParcel(Parcel in) {
            return new LabelStyleTag(in);
        }

        @Override
        public LabelStyleTag[] newArray(int size) {
            return new LabelStyleTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(mPresetStyleId);
        dest.writeParcelable(flower, flags);
        dest.writeParcelable(mFontInfo, flags);
    }
}
