/*
 * Icon, id and text colour are fixed by one of two constructors, one for an outline style and one
 * for a background-label style. Fields that the chosen constructor does not set keep their
 * defaults: 0 for colours and widths, false for bold and italic, and 1 for alpha. setShadow and
 * setAlpha return this so they can be chained after construction.
 */
package com.pelvovik.model;

/**
 * 字幕预设样式：图标、文字颜色、描边或底色、阴影、粗斜体与透明度
 */
public class PresetStyle {

    private final int mIcon;
    private final int mId;
    private final int mTextColor;
    /**
     * Stays 0 in label styles, since only the outline constructor sets it.
     */
    private int mStrokeColor = 0;
    private float mStrokeValue = 0;
    private int mLabel = 0;
    private int mShadowColor = 0;
    private float mShadowValue = 0;
    /**
     * No method here changes bold or italic, so both stay false.
     */
    private boolean mBold = false;
    private boolean mItalic = false;
    private float mAlpha = 1f;

    /**
     * 描边样式
     *
     * @param icon        图标 drawable
     * @param strokeColor 描边颜色
     * @param strokeValue 描边宽度
     */
    public PresetStyle(int icon, int textColor, int strokeColor, float strokeValue, int id) {
        mIcon = icon;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mStrokeValue = strokeValue;
        mId = id;
    }

    /**
     * 底色样式
     *
     * @param label 底色
     */
    public PresetStyle(int icon, int textColor, int label, int id) {
        mIcon = icon;
        mTextColor = textColor;
        mLabel = label;
        mId = id;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getId() {
        return mId;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeValue() {
        return mStrokeValue;
    }

    /**
     * 底色，0 为没有
     */
    public int getLabel() {
        return mLabel;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowValue() {
        return mShadowValue;
    }

    public PresetStyle setShadow(int color, float value) {
        mShadowColor = color;
        mShadowValue = value;
        return this;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * The value is stored as given, without clamping.
     */
    public PresetStyle setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }
}
