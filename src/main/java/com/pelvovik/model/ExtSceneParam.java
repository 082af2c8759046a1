/*
 * Carries extra settings for one scene: background blur, colour or image, media rotation and
 * display rectangle, and the owning theme. copy and the Parcel pair duplicate all six fields. The
 * rectangle is the only mutable member object, and both setMediaShowRectF and copy make a new
 * RectF, so no two params share one.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 片段（Scene）的附加参数，放在 scene 的 tag 中：背景（模糊、颜色或图片）、媒体角度与显示区域、所属主题。
 * bgBlur and color are -1 when not used.
 */
public class ExtSceneParam implements Parcelable {

    /**
     * Media angle, 0 by default; no unit or range is enforced here.
     */
    private float mAngle = 0;
    private float mBgBlur = -1;
    private String mBgPath;
    private int mColor = -1;
    private RectF mMediaShowRectF;
    /**
     * 0 means the scene belongs to no theme, which is exactly what isTheme tests.
     */
    private int mThemeId = 0;

    public ExtSceneParam() {
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * 背景模糊强度，-1 为不模糊
     */
    public float getBgBlur() {
        return mBgBlur;
    }

    public void setBgBlur(float bgBlur) {
        mBgBlur = bgBlur;
    }

    /**
     * 背景图片
     */
    public String getBgPath() {
        return mBgPath;
    }

    public void setBgPath(String bgPath) {
        mBgPath = bgPath;
    }

    /**
     * 背景颜色，-1 为无
     */
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public RectF getMediaShowRectF() {
        return mMediaShowRectF;
    }

    public void setMediaShowRectF(RectF rectF) {
        // Stores a copy, so later changes to the caller's rectangle do not move the media; passing
        // null clears it.
        mMediaShowRectF = rectF == null ? null : new RectF(rectF);
    }

    /**
     * 由主题生成的片段
     */
    public boolean isTheme() {
        return mThemeId != 0;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public ExtSceneParam copy() {
        ExtSceneParam param = new ExtSceneParam();
        param.mAngle = mAngle;
        param.mBgBlur = mBgBlur;
        param.mBgPath = mBgPath;
        param.mColor = mColor;
        // Goes through the setter so the copy gets its own RectF instead of sharing this one.
        param.setMediaShowRectF(mMediaShowRectF);
        param.mThemeId = mThemeId;
        return param;
    }

    protected ExtSceneParam(Parcel in) {
        mAngle = in.readFloat();
        mBgBlur = in.readFloat();
        mBgPath = in.readString();
        mColor = in.readInt();
        // RectF is Parcelable, so a null rectangle written by writeParcelable reads back as null.
        mMediaShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mThemeId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor: angle, blur, path, colour, rectangle,
        // theme.
        dest.writeFloat(mAngle);
        dest.writeFloat(mBgBlur);
        dest.writeString(mBgPath);
        dest.writeInt(mColor);
        dest.writeParcelable(mMediaShowRectF, flags);
        dest.writeInt(mThemeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtSceneParam> CREATOR = new Creator<ExtSceneParam>() {
        @Override
        public ExtSceneParam createFromParcel(Parcel in) {
            return new ExtSceneParam(in);
        }

        @Override
        public ExtSceneParam[] newArray(int size) {
            return new ExtSceneParam[size];
        }
    };
}
