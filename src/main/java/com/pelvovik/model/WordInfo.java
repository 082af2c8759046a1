/*
 * Stores the style of an older caption next to the engine CaptionObject it belongs to: text,
 * colours with separate alphas, stroke, shadow, background, bold and italic, rotation and scale,
 * bubble style ids, font path, flower text and caption animation. The id, level and timeline are
 * plain ints with no checks. copy duplicates the value fields by writing this object to a Parcel
 * and reading it back, then reattaches the same CaptionObject and CaptionAnimation references. The
 * Parcel layout leaves out the caption animation.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionObject;

/**
 * 旧版字幕（现用于片尾文字）：引擎的 CaptionObject 与其样式参数（文字、字体、颜色、描边、阴影、
 * 气泡样式、花字、动画）。Times are milliseconds. WordBaseExt converts it to the current caption.
 */
public class WordInfo implements Parcelable {

    private int mId;
    private int mStart;
    private int mEnd;
    private int mLevel;
    private CaptionObject mCaptionObject;
    private String mInputText;
    /**
     * Defaults are opaque white text (0xFFFFFFFF as an ARGB colour int), full text and stroke
     * alpha, zero stroke width, no shadow and scale 1. The remaining fields start at 0, false or
     * null.
     */
    private int mInputTextColor = 0xFFFFFFFF;
    private float mInputTextColorAlpha = 1f;
    private float mInputTextStrokeWidth = 0;
    private int mStrokeColor = 0;
    private float mTextStrokeAlpha = 1f;
    private boolean mShadow = false;
    private int mShadowColor = 0;
    private float mShadowWidth = 0;
    private int mBackground = 0;
    private boolean mBold = false;
    private boolean mItalic = false;
    private float mRotateAngle = 0;
    private float mDisf = 1f;
    /**
     * 气泡样式：样式 id、分类、资源 id
     */
    private int mStyleId;
    private String mSortId;
    private String mResourceId;
    private String mTtfLocalPath;
    private FlowerTextInfo mFlowerTextInfo;
    private CaptionAnimation mCaptionAnimation;

    public WordInfo() {
    }

    /**
     * Only the caption object is set here; every style field keeps its default until its setter
     * runs.
     */
    public WordInfo(CaptionObject captionObject) {
        mCaptionObject = captionObject;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    /**
     * 时间线（毫秒）
     */
    public void setTimeline(int start, int end) {
        // Start and end are stored exactly as given, in milliseconds.
        mStart = start;
        mEnd = end;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public CaptionObject getCaptionObject() {
        return mCaptionObject;
    }

    public void setCaptionObject(CaptionObject captionObject) {
        mCaptionObject = captionObject;
    }

    public String getInputText() {
        return mInputText;
    }

    public void setInputText(String inputText) {
        mInputText = inputText;
    }

    public int getInputTextColor() {
        return mInputTextColor;
    }

    public void setInputTextColor(int color) {
        mInputTextColor = color;
    }

    public float getInputTextColorAlpha() {
        return mInputTextColorAlpha;
    }

    public void setInputTextColorAlpha(float alpha) {
        mInputTextColorAlpha = alpha;
    }

    public float getInputTextStrokeWidth() {
        return mInputTextStrokeWidth;
    }

    public void setInputTextStrokeWidth(float width) {
        mInputTextStrokeWidth = width;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public float getTextStrokeAlpha() {
        return mTextStrokeAlpha;
    }

    public void setTextStrokeAlpha(float alpha) {
        mTextStrokeAlpha = alpha;
    }

    public boolean isShadow() {
        return mShadow;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    public int getBackground() {
        return mBackground;
    }

    public void setBackground(int color) {
        mBackground = color;
    }

    public boolean isBold() {
        return mBold;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
    }

    /**
     * 缩放
     */
    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public String getSortId() {
        return mSortId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /**
     * The sort id and resource id are always replaced together, so passing nulls clears both.
     */
    public void setNetworkId(String sortId, String resourceId) {
        mSortId = sortId;
        mResourceId = resourceId;
    }

    public String getTtfLocalPath() {
        return mTtfLocalPath;
    }

    public void setTtfLocalPath(String path) {
        mTtfLocalPath = path;
    }

    public FlowerTextInfo getFlowerTextInfo() {
        return mFlowerTextInfo;
    }

    public void setFlowerTextInfo(FlowerTextInfo info) {
        mFlowerTextInfo = info;
    }

    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    public void setCaptionAnimation(CaptionAnimation animation) {
        mCaptionAnimation = animation;
    }

    public WordInfo copy() {
        // Parcel.obtain takes a parcel from the pool. The finally block recycles it even if
        // reading throws, so the parcel goes back to the pool.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinding to position 0 is required before reading. Without it the constructor would
            // start after the written data.
            parcel.setDataPosition(0);
            WordInfo info = new WordInfo(parcel);
            // The parcelled CaptionObject is replaced by the original reference, so the copy and
            // the source share one CaptionObject. The caption animation is never parcelled, so it
            // is also carried over by reference.
            info.mCaptionObject = mCaptionObject;
            info.mCaptionAnimation = mCaptionAnimation;
            return info;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The caption animation is not
     * read and stays null, which is why copy assigns it afterwards.
     */
    protected WordInfo(Parcel in) {
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mLevel = in.readInt();
        mCaptionObject = in.readParcelable(CaptionObject.class.getClassLoader());
        mInputText = in.readString();
        mInputTextColor = in.readInt();
        mInputTextColorAlpha = in.readFloat();
        mInputTextStrokeWidth = in.readFloat();
        mStrokeColor = in.readInt();
        mTextStrokeAlpha = in.readFloat();
        // Booleans are stored as ints where 1 means true, and any other value reads back as false.
        mShadow = in.readInt() == 1;
        mShadowColor = in.readInt();
        mShadowWidth = in.readFloat();
        mBackground = in.readInt();
        mBold = in.readInt() == 1;
        mItalic = in.readInt() == 1;
        mRotateAngle = in.readFloat();
        mDisf = in.readFloat();
        mStyleId = in.readInt();
        mSortId = in.readString();
        mResourceId = in.readString();
        mTtfLocalPath = in.readString();
        mFlowerTextInfo = in.readParcelable(FlowerTextInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mLevel);
        // The CaptionObject is parcelled too, although copy then overwrites the value read back
        // with the original reference.
        dest.writeParcelable(mCaptionObject, flags);
        dest.writeString(mInputText);
        dest.writeInt(mInputTextColor);
        dest.writeFloat(mInputTextColorAlpha);
        dest.writeFloat(mInputTextStrokeWidth);
        dest.writeInt(mStrokeColor);
        dest.writeFloat(mTextStrokeAlpha);
        dest.writeInt(mShadow ? 1 : 0);
        dest.writeInt(mShadowColor);
        dest.writeFloat(mShadowWidth);
        dest.writeInt(mBackground);
        dest.writeInt(mBold ? 1 : 0);
        dest.writeInt(mItalic ? 1 : 0);
        dest.writeFloat(mRotateAngle);
        dest.writeFloat(mDisf);
        dest.writeInt(mStyleId);
        dest.writeString(mSortId);
        dest.writeString(mResourceId);
        dest.writeString(mTtfLocalPath);
        dest.writeParcelable(mFlowerTextInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };
}
