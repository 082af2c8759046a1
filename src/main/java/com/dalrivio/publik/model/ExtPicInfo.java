package com.dalrivio.publik.model;

/**
 * A picture made from text (the "text picture" clip): its text and colours.
 */
public class ExtPicInfo {

    private String mText;
    private int mTextColor;
    private int mBgColor;

    public ExtPicInfo(String text, int textColor, int bgColor) {
        mText = text;
        mTextColor = textColor;
        mBgColor = bgColor;
    }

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
}
