/*
 * Holds one caption's data plus four animation maps (repeat, transition, KTV, other), each keyed
 * by a position index, and moves the whole object through a Parcel in a versioned layout.
 * writeToParcel always writes a tag, the current version and then every field. The Parcel
 * constructor reads the fields back in the same order, skipping each block newer than the stored
 * version. setAnim files an animation under one category, clears the categories it cannot share a
 * position with, and then hands the caption to AnimApplyHelper together with its timeline
 * duration.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.caption.AnimApplyHelper;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装字幕信息类
 *
 * @see WordBaseExt
 */
public class WordCaptionInfoExt extends WordBaseExt implements Parcelable, ITracker, IPip {
    private static final String TAG = "WordCaptionInfoExt";
    /**
     * The reader compares the incoming tag with this exact string; on a mismatch it reads no field
     * at all.
     */
    private static final String VER_TAG = "240718WordCaptionExt";
    /**
     * Every field is written on each write, so whenever the read side gains a block gated by a
     * higher number, this value must rise with it.
     */
    private static final int VER = 22;
    /**
     * 循环类动画
     */
    public final HashMap<Integer, AnimInfo> mAnimRepeatList = new HashMap<>();
    /**
     * 转换类动画
     */
    public final HashMap<Integer, AnimInfo> mAnimTransitionList = new HashMap<>();
    /**
     * KTV类动画
     */
    public final HashMap<Integer, AnimInfo> mAnimKtvList = new HashMap<>();
    /**
     * 其他类动画
     */
    public final HashMap<Integer, AnimInfo> mAnimOtherList = new HashMap<>();

    /**
     * Leaves the four maps empty and the inherited fields at their defaults.
     */
    public WordCaptionInfoExt() {
    }

    /**
     * Version blocks are read newest first, and writeToParcel emits fields in that same order, so
     * a field added later must be read in a new block at the top and written first after the
     * header.
     */
    protected WordCaptionInfoExt(Parcel in) {
        super();
        String ver_tag = in.readString();
        // A missing or different tag means the stream has no fields in this layout, so only an
        // empty CaptionExtObject is created.
        if (VER_TAG.equals(ver_tag)) {
            int ver = in.readInt();
            if (ver >= 22) {
                this.bMeasureImmediately = (in.readByte() != 0);
            }

            if (ver >= 21) {
                // readMap adds entries into the existing final maps, which is why these maps are
                // never reassigned.
                in.readMap(mAnimRepeatList, getClass().getClassLoader());
                in.readMap(mAnimTransitionList, getClass().getClassLoader());
                in.readMap(mAnimKtvList, getClass().getClassLoader());
                in.readMap(mAnimOtherList, getClass().getClassLoader());
            }
            if (ver >= 20) {
                mCategory = in.readString();
                mResourceId = in.readString();
                mLocalPath = in.readString();
                mUrl = in.readString();
                mIcon = in.readString();

                mTemplateShowRectF = in.readParcelable(RectF.class.getClassLoader());
                // readStringList fills the list it is given, so a fresh list is created before the
                // call.
                mContentList = new ArrayList<>();
                in.readStringList(mContentList);
                in.readMap(mAnimInList, getClass().getClassLoader());
                in.readMap(mAnimOutList, getClass().getClassLoader());
                in.readMap(mAnimGroupList, getClass().getClassLoader());
                in.readMap(mCaptionStyleMap, getClass().getClassLoader());
            }
            if (ver >= 19) {
                this.onlyone = in.readByte() != 0;
            }
            if (ver >= 18) {
                mTrackRectF = in.readParcelable(RectF.class.getClassLoader());
            }
            if (ver >= 17) {
                this.mIsTemplate = in.readByte() != 0;
                this.mThemeId = in.readInt();
            }

            if (ver >= 16) {
                mPreviousTimeFrom = in.readInt();
            }

            if (ver >= 15) {
                // The long that the writer always sends as 0 is read and dropped here so that
                // every later field stays aligned.
                in.readLong();
            }
            if (ver >= 14) {
                this.mCoverTemplate = in.readByte() != 0;
            }
            if (ver >= 12) {
                isEnableTracking = in.readByte() != 0;
            }
            if (ver >= 11) {
                mTempColor = in.readInt();
            }
            if (ver >= 10) {
                mIsExtractWord = in.readByte() != 0;
            }
            if (ver >= 7) {
                mIdentifierScene = in.readString();
                speechPath = in.readString();
            }
            if (ver >= 6) {
                mIsCV = in.readByte() != 0;
            }

            if (ver >= 5) {
                mIdentifier = in.readString();
                mGroupId = in.readInt();
            }
            if (ver >= 4) {
                mHideDashed = in.readByte() != 0;
            }
            if (ver >= 3) {
                recoverScale = in.readFloat();
                mFontSize = in.readByte() != 0;
            }
            if (ver >= 2) {
                mBubblePath = in.readString();
            }
            // These trailing fields are read for any tagged stream, whatever its version.
            mId = in.readInt();
            mBubbleCategory = in.readString();
            mBubbleResourceId = in.readString();
            mLevel = in.readInt();

            mCaptionExtObject = in.readParcelable(CaptionExtObject.class.getClassLoader());
        } else {
            mCaptionExtObject = new CaptionExtObject();
        }
    }

    public static final Creator<WordCaptionInfoExt> CREATOR = new Creator<WordCaptionInfoExt>() {
        @Override
        public WordCaptionInfoExt createFromParcel(Parcel in) {
            return new WordCaptionInfoExt(in);
        }

        @Override
        public WordCaptionInfoExt[] newArray(int size) {
            return new WordCaptionInfoExt[size];
        }
    };

    /**
     * Copies the base fields through the superclass; the four animation maps are copied only when
     * the source is itself a caption, and otherwise they stay empty.
     */
    public WordCaptionInfoExt(WordBaseExt wordBaseExt) {
        super(wordBaseExt);
        if (wordBaseExt instanceof WordCaptionInfoExt) {
            AnimApplyHelper.copyAnimList((WordCaptionInfoExt) wordBaseExt, this);

        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        // The order below must match the read order in the Parcel constructor field for field, or
        // every later value is read from the wrong position.
        dest.writeByte((byte) (this.bMeasureImmediately ? 1 : 0));


        dest.writeMap(mAnimRepeatList);
        dest.writeMap(mAnimTransitionList);
        dest.writeMap(mAnimKtvList);
        dest.writeMap(mAnimOtherList);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
        dest.writeString(mUrl);
        dest.writeString(mIcon);

        dest.writeParcelable(mTemplateShowRectF, flags);
        dest.writeStringList(mContentList);
        dest.writeMap(mAnimInList);
        dest.writeMap(mAnimOutList);
        dest.writeMap(mAnimGroupList);
        dest.writeMap(mCaptionStyleMap);

        dest.writeByte((byte) (this.onlyone ? 1 : 0));
        dest.writeParcelable(mTrackRectF, flags);
        dest.writeByte((byte) (this.mIsTemplate ? 1 : 0));
        dest.writeInt(this.mThemeId);
        dest.writeInt(mPreviousTimeFrom);

        // Placeholder that keeps the slot read and discarded at version 15.
        dest.writeLong(0);

        dest.writeByte((byte) (this.mCoverTemplate ? 1 : 0));
        dest.writeByte((byte) (this.isEnableTracking ? 1 : 0));
        dest.writeInt(mTempColor);
        dest.writeByte((byte) (mIsExtractWord ? 1 : 0));

        dest.writeString(this.mIdentifierScene);
        dest.writeString(this.speechPath);
        dest.writeByte((byte) (this.mIsCV ? 1 : 0));
        dest.writeString(this.mIdentifier);
        dest.writeInt(this.mGroupId);
        dest.writeByte((byte) (this.mHideDashed ? 1 : 0));
        dest.writeFloat(this.recoverScale);
        dest.writeByte((byte) (this.mFontSize ? 1 : 0));

        dest.writeString(this.mBubblePath);
        dest.writeInt(this.mId);
        dest.writeString(this.mBubbleCategory);
        dest.writeString(this.mBubbleResourceId);
        dest.writeInt(this.mLevel);
        dest.writeParcelable(this.mCaptionExtObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WordCaptionInfoExt copy() {
        return new WordCaptionInfoExt(this);
    }

    /**
     * Returns the live map, so changes made by callers alter this caption directly.
     */
    public HashMap<Integer, AnimInfo> getAnimRepeatList() {
        return mAnimRepeatList;
    }

    public HashMap<Integer, AnimInfo> getAnimTransitionList() {
        return mAnimTransitionList;
    }

    public HashMap<Integer, AnimInfo> getAnimKtvList() {
        return mAnimKtvList;
    }

    public HashMap<Integer, AnimInfo> getAnimOtherList() {
        return mAnimOtherList;
    }

    /**
     * 设置字幕动画
     *
     * @param position    序列
     * @param animTypeInt 类型
     * @param animInfo    动画
     * @param apply       是否可应用
     */
    public void setAnim(int position, int animTypeInt, AnimInfo animInfo, boolean apply) {
        // A negative position or apply set to false leaves every map untouched and skips applying.
        if (position < 0) {
            return;
        }
        if (!apply) {
            return;
        }
        Log.e(TAG, "setAnim: " + animTypeInt + " " + animInfo);
        // Types 1 to 3 can coexist at one position; each clears only the other slot. For example,
        // type 2 at position 0 sets transition[0] and other[0]=null while leaving repeat[0] and
        // KTV[0] as they were.
        if (animTypeInt == 1) {
            mAnimRepeatList.put(position, animInfo);
            mAnimOtherList.put(position, null);
        } else if (animTypeInt == 2) {
            mAnimTransitionList.put(position, animInfo);
            mAnimOtherList.put(position, null);
        } else if (animTypeInt == 3) {
            mAnimKtvList.put(position, animInfo);
            mAnimOtherList.put(position, null);
        } else {
            mAnimOtherList.put(position, animInfo);
            mAnimRepeatList.put(position, null);
            mAnimTransitionList.put(position, null);
            mAnimKtvList.put(position, null);
        }
        // The duration passed is the caption's end minus start timeline; for example, a start of
        // 1000 and an end of 4000 pass 3000.
        AnimApplyHelper.applyCaptionAnimList(this, position, mCaptionExtObject.getEndTimeline() - mCaptionExtObject.getStartTimeline());
    }
}
