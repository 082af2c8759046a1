/*
 * Describes one caption's look as a style id plus optional Flower and FontInfo parts, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same order: id, flower, font. reset returns the object to the unset state of the no-arg
 * constructor, style id -1 with both parts null. copy builds a new instance from the id and each
 * part's own copy.
 */
package com.pelvovik.model.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.FontInfo;
import com.pelvovik.model.flower.Flower;

/**
 * 字幕样式
 */
public class CaptionItemStyle implements Parcelable {
    private static final String TAG = "CaptionItemStyle";
    /**
     * -1 marks that no style is chosen; reset restores it.
     */
    private int mStyleId = -1;
    private Flower mFlower;//字幕花字
    private FontInfo mFontInfo;//字幕字体

    public CaptionItemStyle() {
    }

    public CaptionItemStyle(int styleId, Flower flower, FontInfo fontInfo) {
        mStyleId = styleId;
        this.mFlower = flower;
        mFontInfo = fontInfo;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every
     * following field.
     */
    protected CaptionItemStyle(Parcel in) {
        mStyleId = in.readInt();
        mFlower = in.readParcelable(Flower.class.getClassLoader());
        mFontInfo = in.readParcelable(FontInfo.class.getClassLoader());
    }

    public static final Creator<CaptionItemStyle> CREATOR = new Creator<CaptionItemStyle>() {
        @Override
        public CaptionItemStyle createFromParcel(Parcel in) {
            return new CaptionItemStyle(in);
        }

        @Override
        public CaptionItemStyle[] newArray(int size) {
            return new CaptionItemStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStyleId);
        dest.writeParcelable(mFlower, flags);
        dest.writeParcelable(mFontInfo, flags);
    }

    @Override
    public String toString() {
        // Includes hashCode so distinct instances with the same fields print differently.
        return "CaptionItemStyle{" +
                "hash=" + hashCode() +
                ", mStyleId=" + mStyleId +
                ", mFlower=" + mFlower +
                ", mFontInfo=" + mFontInfo +
                '}';
    }

    public void reset() {
        mStyleId = -1;
        mFlower = null;
        mFontInfo = null;
    }


    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public Flower getFlower() {
        return mFlower;
    }

    public void setFlower(Flower flower) {
        mFlower = flower;
    }

    public FontInfo getFontInfo() {
        return mFontInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        mFontInfo = fontInfo;
    }

    /**
     * Null parts stay null; non-null Flower and FontInfo are replaced by the results of their own
     * copy methods.
     */
    public CaptionItemStyle copy() {
        return new CaptionItemStyle(mStyleId, mFlower != null ? mFlower.copy() : null,
                mFontInfo != null ? mFontInfo.copy() : null);
    }
}
