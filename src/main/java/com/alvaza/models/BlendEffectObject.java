/*
 * Describes one blended media layer: its source and optional mask paths, its place on the project
 * timeline, a trim window inside the media, chroma colour, repeat, frame rate, size and decoder
 * choice. Fluent setters return this so calls can be chained. The object is sent through Android's
 * Parcel with a versioned header that the reading constructor checks, so data written without the
 * header can still be read. copy() gives a separate instance with the same settings.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;

@SuppressWarnings("unused")
public class BlendEffectObject implements Parcelable {
    private static final String TAG = "BlendEffectObject";
    private String mMediaPath;
    private String mMaskMediaPath;
    /**
     * Both timeline bounds start at 0, so until setTimelineRange is called getDuration falls back
     * to the media file's own length.
     */
    private float mTimelineFrom = 0f;
    private float mTimelineTo = 0f;
    private boolean isRepeat ;
    private int mFPS;
    private String mFilterType="video";
    private float width;
    private float height;

    private float mTrimStart;
    private float mTrimEnd = 0f;

    /**
     * Default key colour is opaque green in ARGB form; setChromaColor replaces it.
     */
    private int mChromaColor=0xFF00FF00;
    private boolean mForceSWDecoder = false;

    private EffectObjectType mEffectObjectType;
    private EffectMaskClipType mMaskClipType;

    /**
     * Transient and left out of both copy() and writeToParcel, so a copy or a parcelled instance
     * always starts with a null tag.
     */
    public transient Object tag;

    /**
     * 蒙版对象 是根据BlendType构建不同属性的蒙版
     *
     * @param MediaPath
     * @param effectObjectType
     */
    public BlendEffectObject(String MediaPath, EffectObjectType effectObjectType) {
        // When no clip type is given, the left/right clip is used.
        this(MediaPath, effectObjectType, EffectMaskClipType.MASK_CLIP_LR);
    }

    public BlendEffectObject(String MediaPath, EffectObjectType effectObjectType, EffectMaskClipType clipType) {
        setMediaPath(MediaPath);
        mEffectObjectType = effectObjectType;
        mMaskClipType = clipType;
    }

    public BlendEffectObject copy() {
        // The two-argument constructor sets the clip type to MASK_CLIP_LR, so mMaskClipType must
        // be copied afterwards, as below, to keep the source's value.
        BlendEffectObject cp = new BlendEffectObject(mMediaPath, mEffectObjectType);
        cp.mMaskMediaPath = mMaskMediaPath;
        cp.mTimelineFrom = mTimelineFrom;
        cp.mTimelineTo = mTimelineTo;
        cp.mTrimStart = mTrimStart;
        cp.mTrimEnd = mTrimEnd;
        cp.isRepeat = isRepeat;
        cp.mFilterType = mFilterType;
        cp.mFPS = mFPS;
        cp.width = width;
        cp.height = height;
        cp.mChromaColor = mChromaColor;
        cp.mMaskClipType = mMaskClipType;
        cp.mForceSWDecoder = mForceSWDecoder;
        return cp;
    }

    /**
     * 获取不同蒙版的模板剪取方式
     */
    public EffectMaskClipType getMaskClipType() {
        return mMaskClipType;
    }

    /**
     * 设置蒙版抠图时,抠图点的颜色值
     *
     * @param color
     */
    public BlendEffectObject setChromaColor(int color) {
        this.mChromaColor = color;
        return this;
    }

    /**
     * 获取蒙版抠图时,抠图点的颜色值
     */
    public int getChromaColor() {
        return mChromaColor;
    }


    /**
     * 获取时长(时间线无效时返回媒体文件时长)
     */
    public float getDuration() {
        // The result is the span between the timeline bounds: from 2 to 5 gives 3.
        float totalTime = mTimelineTo - mTimelineFrom;
        // A span that is NaN, zero or negative counts as unset. In that case the media file's
        // length is asked for, but only if a media path exists. With no path the non-positive span
        // or NaN is returned as it is.
        if ((Float.isNaN(totalTime) || totalTime <= 0) && !TextUtils.isEmpty(mMediaPath)) {
            totalTime = BaseVirtual.getMediaInfo(mMediaPath, null);
        }
        return totalTime;
    }

    public void setFilterType(String filterType) {
        this.mFilterType = filterType;
    }


    public void setFPS(int FPS) {
        this.mFPS = FPS;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public int getFPS() {
        return mFPS;
    }

    public String getFilterType() {
        return mFilterType;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 获取媒体的蒙版类型
     */
    public EffectObjectType getEffectObjectType() {
        return mEffectObjectType;
    }

    /**
     * 获取路径
     *
     * @return String
     */
    public String getMediaPath() {
        return mMediaPath;
    }

    /**
     * 蒙版源路径
     *
     * @param mediaPath
     */
    public BlendEffectObject setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
        return this;
    }

    /**
     * 抠图时,母版的 资源路径
     * @param maskMediaPath
     */
    public BlendEffectObject setMaskMediaPath(String maskMediaPath) {
        mMaskMediaPath = maskMediaPath;
        return this;
    }

    /**
     * 获取蒙版的资源文件路径,为空的话与母版是统一资源
     */
    public String getMaskMediaPath() {
        return mMaskMediaPath;
    }

    /**
     * 根据母版与蒙版是否为统一资源
     */
    public boolean isSameMediaPath() {
        // An empty or null mask path means the mask shares the main media, so the result is true
        // without comparing the paths.
        if (TextUtils.isEmpty(mMaskMediaPath))
            return true;
        return TextUtils.equals(mMaskMediaPath, mMediaPath);
    }

    /**
     * 设置当前蒙版时间线(在当前工程的位置)
     *
     * @param from
     * @param to
     */
    public void setTimelineRange(float from, float to) {
        mTimelineFrom = from;
        mTimelineTo = to;

    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * 当前蒙版裁剪区域(在当前蒙版的位置)
     *
     * @param start
     * @param end
     */
    public void setTimeRange(float start, float end) {
        // A reversed range is only logged. Both values are still stored, so callers must not rely
        // on start <= end.
        if (start > end) {
            LogUtil.w(TAG, "setTimeRange: trim error " + start + " <> " + end);
        }
        mTrimStart = start;
        mTrimEnd = end;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    public BlendEffectObject setForceSWDecoder(boolean forceSWDecoder) {
        mForceSWDecoder = forceSWDecoder;
        return this;
    }

    public boolean isForceSWDecoder() {
        // The global flag in CoreHelper overrides this object's own setting; the local flag only
        // matters when the global one is off.
        if (CoreHelper.isForceSWDecoder())
            return true;
        return mForceSWDecoder;
    }

    @Override
    public String toString() {
        return "BlendEffectObject{" +
                "hash='" + hashCode() + '\'' +
                "," +
                "mMediaPath='" + mMediaPath + '\'' +
                ", mMaskMediaPath='" + mMaskMediaPath + '\'' +
                ", mEffectObjectType=" + mEffectObjectType +
                ", mTimelineFrom=" + mTimelineFrom +
                ", mTimelineTo=" + mTimelineTo +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", isRepeat=" + isRepeat +
                ", mFilterType='" + mFilterType + '\'' +
                '}';
    }

    /**
     * The tag and version are written first. The reading constructor uses them to tell which
     * optional fields follow.
     */
    private static final String VER_TAG = "191218BlendObj";
    private static final int VER = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reading constructor exactly. Trim start, trim end
        // and chroma colour come right after the version, because at version 2 the reader takes
        // the trim values before the chroma colour.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeInt(mChromaColor);
        dest.writeString(mMediaPath);
        dest.writeString(mMaskMediaPath);
        // The enum is stored by ordinal, with -1 for null, so reordering EffectObjectType
        // constants would change the meaning of stored data.
        dest.writeInt(mEffectObjectType == null ? -1 : mEffectObjectType.ordinal());
        dest.writeFloat(this.mTimelineFrom);
        dest.writeFloat(this.mTimelineTo);
        dest.writeByte(this.isRepeat ? (byte) 1 : (byte) 0);
        dest.writeString(this.mFilterType);
        dest.writeInt(this.mFPS);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    protected BlendEffectObject(Parcel in) {
        // The read position is saved before the header check, because reading the first string
        // moves the position whether or not it matches.
        int savedPos = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            // Version 2 or higher carries the trim range and version 1 or higher carries the
            // chroma colour. The fields a version lacks keep their defaults: trim 0 and green.
            if (ver >= 2) {
                mTrimStart = in.readFloat();
                mTrimEnd = in.readFloat();
            }
            if (ver >= 1) {
                mChromaColor = in.readInt();
            }
        } else {
            // When there is no header, the position is rewound so the first string is read again
            // below as the media path.
            in.setDataPosition(savedPos);
        }
        this.mMediaPath = in.readString();
        this.mMaskMediaPath =in.readString();
        int tmpEffectObjectType = in.readInt();
        // An ordinal outside EffectObjectType's range would throw ArrayIndexOutOfBoundsException
        // here.
        this.mEffectObjectType = tmpEffectObjectType == -1 ? null : EffectObjectType.values()[tmpEffectObjectType];
        this.mTimelineFrom = in.readFloat();
        this.mTimelineTo = in.readFloat();
        this.isRepeat = in.readByte() != 0;
        this.mFilterType = in.readString();
        this.mFPS = in.readInt();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    /**
     * Constants are parcelled by ordinal, so new values must only be appended at the end.
     */
    public enum EffectObjectType {
        /**
         * 默认滤色效果
         */
        SCREEN,
        /**
         * 使用黑白灰度蒙版实现蒙版效果
         */
        MASK,
        /**
         * 自定义色彩通道抠图效果
         */
        CHROMA
    }

    public enum EffectMaskClipType {
        /**
         * 左黑右白
         */
        MASK_CLIP_LR,
        /**
         * 上黑下白
         */
        MASK_CLIP_TB,
    }

    public static final Parcelable.Creator<BlendEffectObject> CREATOR = new Parcelable.Creator<BlendEffectObject>() {
        @Override
        public BlendEffectObject createFromParcel(Parcel source) {
            return new BlendEffectObject(source);
        }

        @Override
        public BlendEffectObject[] newArray(int size) {
            return new BlendEffectObject[size];
        }
    };
}
