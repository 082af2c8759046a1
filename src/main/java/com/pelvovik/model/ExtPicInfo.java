/*
 * Immutable description of an image generated from text: the text, the text colour and the
 * background colour. The copy constructor and the Parcel pair duplicate it, and the parcel holds
 * the text first, then the two colours.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字图片片段（由文字生成的图片）：文字与文字、背景颜色
 */
public class ExtPicInfo implements Parcelable {

    private final String mText;
    private final int mTextColor;
    private final int mBgColor;

    public ExtPicInfo(String text, int textColor, int bgColor) {
        mText = text;
        mTextColor = textColor;
        mBgColor = bgColor;
    }

    /**
     * All fields are final and the text is an immutable string, so copying the fields gives a
     * fully independent object.
     */
    public ExtPicInfo(ExtPicInfo other) {
        this(other.mText, other.mTextColor, other.mBgColor);
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    /**
     * Reads the text, the text colour and the background colour, the same order writeToParcel
     * uses.
     */
    protected ExtPicInfo(Parcel in) {
        mText = in.readString();
        mTextColor = in.readInt();
        mBgColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeInt(mTextColor);
        dest.writeInt(mBgColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtPicInfo> CREATOR = new Creator<ExtPicInfo>() {
        @Override
        public ExtPicInfo createFromParcel(Parcel in) {
            return new ExtPicInfo(in);
        }

        @Override
        public ExtPicInfo[] newArray(int size) {
            return new ExtPicInfo[size];
        }
    };
}
