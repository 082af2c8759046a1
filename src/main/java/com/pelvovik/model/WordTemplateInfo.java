/*
 * Adds a dubbing file path and a speech-recognition flag to the text template base, and provides
 * the IPip and Parcelable behaviour. Every constructor ends with a non-null caption object, which
 * onReset and applyZOrderOnTop use without a null check. copy goes through the copy constructor,
 * which puts the show rect, the content list and the map entries into new containers. The parcel
 * form starts with a tag and a version, and a parcel without the tag yields only defaults.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionExtObject;
import com.pelvovik.model.caption.BaseTextTemplateInfo;

import java.util.ArrayList;

/**
 * 文字模板（多行、带背景与动画的文字组合）在时间线上的一项。
 * The template's look comes from BaseTextTemplateInfo; this adds the dubbing file, the
 * "from speech" (CV) flag and the draft parcel.
 */
public class WordTemplateInfo extends BaseTextTemplateInfo implements IPip, Parcelable {

    /**
     * VER_TAG is written first and checked on read. VER follows it, but the reader skips the
     * version number without comparing it.
     */
    private static final String VER_TAG = "WordTemplateInfo";
    private static final int VER = 1;

    private String mSpeechPath;
    private boolean mIsCV = false;

    public WordTemplateInfo() {
        super();
        mCaptionExtObject = new CaptionExtObject();
    }

    /**
     * 网络列表中的模板
     *
     * @param url  模板资源地址
     * @param icon 图标
     */
    public WordTemplateInfo(String url, String icon) {
        super(url, icon);
        mCaptionExtObject = new CaptionExtObject();
    }

    /**
     * 已下载的模板
     */
    public WordTemplateInfo(String category, String resourceId, String localPath) {
        super(category, resourceId, localPath);
        mCaptionExtObject = new CaptionExtObject();
    }

    public WordTemplateInfo(WordTemplateInfo other) {
        super();
        // A new CaptionExtObject is built from the other template's caption instead of sharing the
        // reference.
        mCaptionExtObject = new CaptionExtObject(other.getCaption());
        mId = other.mId;
        mIdentifierScene = other.mIdentifierScene;
        mLevel = other.mLevel;
        mUrl = other.mUrl;
        mIcon = other.mIcon;
        mCategory = other.mCategory;
        mResourceId = other.mResourceId;
        mLocalPath = other.mLocalPath;
        mPreviewAsp = other.mPreviewAsp;
        mFontSize = other.mFontSize;
        recoverScale = other.recoverScale;
        // The show rect and the content list get new containers, so adding or removing items in
        // one list does not change the other. The strings inside are immutable and shared.
        mTemplateShowRectF = other.mTemplateShowRectF == null ? null : new RectF(other.mTemplateShowRectF);
        mContentList = other.mContentList == null ? null : new ArrayList<>(other.mContentList);
        bMeasureImmediately = other.bMeasureImmediately;
        onlyone = other.onlyone;
        // putAll copies entries into the maps this instance already holds. Keys are merged into
        // them and the values are shared references, not copies.
        mCaptionStyleMap.putAll(other.mCaptionStyleMap);
        mAnimInList.putAll(other.mAnimInList);
        mAnimOutList.putAll(other.mAnimOutList);
        mAnimGroupList.putAll(other.mAnimGroupList);
        mSpeechPath = other.mSpeechPath;
        mIsCV = other.mIsCV;
    }

    /**
     * 模板的图标与资源地址
     */
    public String getTemplateIcon() {
        return getIcon();
    }

    public String getTemplateUrl() {
        return getUrl();
    }

    /**
     * 配音文件
     */
    public String getSpeechPath() {
        return mSpeechPath;
    }

    public void setSpeechPath(String speechPath) {
        mSpeechPath = speechPath;
    }

    /**
     * 由语音识别生成
     */
    public boolean isCV() {
        return mIsCV;
    }

    public void setCv(boolean cv) {
        mIsCV = cv;
    }

    /**
     * 回到模板的默认位置：居中、不旋转
     */
    public void onReset() {
        // Restores the recorded original show rectangle, if there is one, and passes a new RectF
        // rather than the stored instance. It then sets the centre point to (0.5, 0.5) and clears
        // the rotation.
        RectF showRectF = mCaptionExtObject.getOriginShow();
        if (showRectF != null) {
            mCaptionExtObject.refreshShowRectF(new RectF(showRectF), true);
        }
        mCaptionExtObject.setCenter(new PointF(0.5f, 0.5f));
        mCaptionExtObject.setRotateCaption(0);
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        // The base class applies its z-order first, and then the caption object applies its own.
        super.applyZOrderOnTop(virtualVideo);
        mCaptionExtObject.applyZOrderOnTop();
    }

    @Override
    public Pip getPip() {
        return getCaption();
    }

    @Override
    public WordTemplateInfo copy() {
        return new WordTemplateInfo(this);
    }

    protected WordTemplateInfo(Parcel in) {
        super();
        // A parcel is read only if it begins with VER_TAG. Otherwise every field keeps its default
        // and the caption falls back to a new object below. The version int after the tag is read
        // and dropped.
        if (VER_TAG.equals(in.readString())) {
            in.readInt();
            mId = in.readInt();
            mIdentifierScene = in.readString();
            mLevel = in.readInt();
            mUrl = in.readString();
            mIcon = in.readString();
            mCategory = in.readString();
            mResourceId = in.readString();
            mLocalPath = in.readString();
            mPreviewAsp = in.readFloat();
            mFontSize = in.readByte() != 0;
            recoverScale = in.readFloat();
            mTemplateShowRectF = in.readParcelable(RectF.class.getClassLoader());
            mContentList = new ArrayList<>();
            in.readStringList(mContentList);
            bMeasureImmediately = in.readByte() != 0;
            onlyone = in.readByte() != 0;
            // The maps are read in the order in, out, group, then style, which matches
            // writeToParcel, and this class's loader is used for the values.
            in.readMap(mAnimInList, getClass().getClassLoader());
            in.readMap(mAnimOutList, getClass().getClassLoader());
            in.readMap(mAnimGroupList, getClass().getClassLoader());
            in.readMap(mCaptionStyleMap, getClass().getClassLoader());
            mSpeechPath = in.readString();
            mIsCV = in.readByte() != 0;
            mCaptionExtObject = in.readParcelable(CaptionExtObject.class.getClassLoader());
        }
        // This covers both an untagged parcel and a tagged one that stored a null caption.
        if (mCaptionExtObject == null) {
            mCaptionExtObject = new CaptionExtObject();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, with the tag and version
        // first. Booleans are written as single bytes and read back as true when non-zero.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(mId);
        dest.writeString(mIdentifierScene);
        dest.writeInt(mLevel);
        dest.writeString(mUrl);
        dest.writeString(mIcon);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
        dest.writeFloat(mPreviewAsp);
        dest.writeByte((byte) (mFontSize ? 1 : 0));
        dest.writeFloat(recoverScale);
        dest.writeParcelable(mTemplateShowRectF, flags);
        dest.writeStringList(mContentList);
        dest.writeByte((byte) (bMeasureImmediately ? 1 : 0));
        dest.writeByte((byte) (onlyone ? 1 : 0));
        dest.writeMap(mAnimInList);
        dest.writeMap(mAnimOutList);
        dest.writeMap(mAnimGroupList);
        dest.writeMap(mCaptionStyleMap);
        dest.writeString(mSpeechPath);
        dest.writeByte((byte) (mIsCV ? 1 : 0));
        dest.writeParcelable(mCaptionExtObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordTemplateInfo> CREATOR = new Creator<WordTemplateInfo>() {
        @Override
        public WordTemplateInfo createFromParcel(Parcel in) {
            return new WordTemplateInfo(in);
        }

        @Override
        public WordTemplateInfo[] newArray(int size) {
            return new WordTemplateInfo[size];
        }
    };
}
