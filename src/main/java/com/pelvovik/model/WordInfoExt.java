/*
 * Writes a word or caption item to an Android Parcel and reads it back, using a versioned layout
 * on top of the fields inherited from WordBaseExt. writeToParcel writes a tag string and version
 * 21, then the fields with the newest first. The Parcel constructor reads the tag and, only when
 * it matches, reads version-gated blocks in that same order, so an older parcel without the newer
 * leading fields still parses. For parcels older than version 20, the constructor moves the single
 * deprecated animations, style id and font info into key 0 of the per-index maps.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.caption.CaptionItemStyle;
import com.pelvovik.model.flower.Flower;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.HashMap;

public class WordInfoExt extends WordBaseExt implements Parcelable {

    /**
     * Marks a parcel in this layout; if the first string read differs, no field is read and only a
     * fresh caption object is created.
     */
    private static final String VER_TAG = "210715WordInfoExt";
    /**
     * The version that writeToParcel writes; raising it needs a new top block in the constructor
     * and a write at the matching position.
     */
    private static final int VER = 21;

    /**
     * Still read and written near the end of the parcel, so removing it would shift every later
     * field.
     */
    @Deprecated
    private final HashMap<Integer, AnimInfo> mAnimList = new HashMap<>();

    /**
     * 恢复的信息数据
     */
    @Deprecated
    private AnimInfo recoverInAnim;

    @Deprecated
    public AnimInfo getRecoverInAnim() {
        return recoverInAnim;
    }

    @Deprecated
    public AnimInfo getRecoverOutAnim() {
        return recoverOutAnim;
    }

    @Deprecated
    private AnimInfo recoverOutAnim;
    // 废弃数据
    @Deprecated
    private FontInfo mFontInfo;
    /**
     * Transient only affects Java serialization; the value is still written to and read from the
     * Parcel.
     */
    @Deprecated
    private transient FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    /**
     * 花字
     */
    @Deprecated
    private transient Flower mFlower;
    @Deprecated
    private transient int mTTFId = -1;
    /**
     * 字体样式
     */
    @Deprecated
    private int mStyleId = -1;
    /**
     * 字体的入场动画信息
     */
    @Deprecated
    private AnimInfo mAnimIn;
    /**
     * 字体的出场动画
     */
    @Deprecated
    private AnimInfo mAnimOut;
    /**
     * 字体的组合动画
     */
    @Deprecated
    private AnimInfo mAnimGroup;
    public WordInfoExt() {
    }

    public WordInfoExt(WordBaseExt wordBaseExt) {
        super(wordBaseExt);
    }

    public WordInfoExt(WordTemplateInfo word) {
        super(word);
    }

    /**
     * Blocks run from the highest version down because the writer emits the newest fields first.
     * For example, a version 18 parcel skips the 21, 20 and 19 blocks and starts reading at the
     * track rect.
     */
    protected WordInfoExt(Parcel in) {
        // Stays 0 when the tag is missing, so the conversion below still runs and puts the unread
        // legacy values (null animations, style -1) at key 0.
        int ver = 0;
        if (VER_TAG.equals(in.readString())) {
            ver = in.readInt();
            if (ver >= 21) {
                bMeasureImmediately = in.readByte() != 0;
            }
            if (ver >= 20) {
                mCategory = in.readString();
                mResourceId = in.readString();
                mLocalPath = in.readString();
                mUrl = in.readString();
                mIcon = in.readString();
                mTemplateShowRectF = in.readParcelable(RectF.class.getClassLoader());
                mContentList = new ArrayList<>();
                in.readStringList(mContentList);
                in.readMap(mAnimInList, getClass().getClassLoader());
                in.readMap(mAnimOutList,getClass().getClassLoader());
                in.readMap(mAnimGroupList, getClass().getClassLoader());

                in.readMap(mCaptionStyleMap, getClass().getClassLoader());
            }

            if (ver >= 19) {
                onlyone = in.readByte() != 0;
            }

            if (ver >= 18) {
                mTrackRectF = in.readParcelable(RectF.class.getClassLoader());
            }
            if (ver >= 17) {
                mIsTemplate = in.readByte() != 0;
                mThemeId = in.readInt();
            }
            if (ver >= 16) {
                mPreviousTimeFrom = in.readInt();
            }
            if (ver >= 15) {
                // 废弃字段，仅跳过
                in.readLong();
            }
            if (ver >= 14) {
                mCoverTemplate = in.readByte() != 0;
            }
            if (ver >= 13) {
                mFontInfo = in.readParcelable(FontInfo.class.getClassLoader());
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
            if (ver >= 9) {
                mTTFId = in.readInt();
            }
            if (ver >= 8) {
                mStyleId = in.readInt();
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
                recoverInAnim = in.readParcelable(AnimInfo.class.getClassLoader());
                recoverOutAnim = in.readParcelable(AnimInfo.class.getClassLoader());
            }
            if (ver >= 2) {
                mBubblePath = in.readString();
            }
            // From here on, no version gate applies, so every tagged parcel, even version 1, must
            // carry these fields in this order.
            mFlower = in.readParcelable(Flower.class.getClassLoader());

            int tempFlipType = in.readInt();
            // Any ordinal outside the enum's range becomes null, including the -1 the writer uses
            // for a null flip type.
            mFlipType = (tempFlipType >= 0 && tempFlipType < FlipType.values().length) ? FlipType.values()[tempFlipType] : null;
            mAnimIn = in.readParcelable(AnimInfo.class.getClassLoader());
            mAnimOut = in.readParcelable(AnimInfo.class.getClassLoader());
            mAnimGroup = in.readParcelable(AnimInfo.class.getClassLoader());
            in.readMap(mAnimList, getClass().getClassLoader());
            mId = in.readInt();
            mBubbleCategory = in.readString();
            mBubbleResourceId = in.readString();
            mLevel = in.readInt();
            mCaptionExtObject = in.readParcelable(CaptionExtObject.class.getClassLoader());
        } else {
            mCaptionExtObject = new CaptionExtObject();
        }

        // Parcels older than version 20 have no per-index maps, so the lone legacy animations and
        // style become the entries at key 0.
        if (ver < 20) {
            mAnimInList.put(0,mAnimIn);
            mAnimOutList.put(0,mAnimOut);
            mAnimGroupList.put(0,mAnimGroup);
            CaptionItemStyle captionItemStyle = new CaptionItemStyle();
            captionItemStyle.setStyleId(mStyleId);
            captionItemStyle.setFontInfo(mFontInfo);
            mCaptionStyleMap.put(0, captionItemStyle);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's version 21 read path field for field; a
        // reordering without a version bump would misread every stored parcel.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (bMeasureImmediately ? 1 : 0));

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
        dest.writeByte((byte) (onlyone ? 1 : 0));
        dest.writeParcelable(mTrackRectF, flags);
        dest.writeByte((byte) (mIsTemplate ? 1 : 0));
        dest.writeInt(mThemeId);
        dest.writeInt(mPreviousTimeFrom);
        // Placeholder for the discarded version 15 field, which the reader skips.
        dest.writeLong(0L);
        dest.writeByte((byte) (mCoverTemplate ? 1 : 0));
        dest.writeParcelable(mFontInfo, flags);
        dest.writeByte((byte) (isEnableTracking ? 1 : 0));
        dest.writeInt(mTempColor);
        dest.writeByte((byte) (mIsExtractWord ? 1 : 0));
        dest.writeInt(mTTFId);
        dest.writeInt(mStyleId);
        dest.writeString(mIdentifierScene);
        dest.writeString(speechPath);
        dest.writeByte((byte) (mIsCV ? 1 : 0));
        dest.writeString(mIdentifier);
        dest.writeInt(mGroupId);
        dest.writeByte((byte) (mHideDashed ? 1 : 0));
        dest.writeFloat(recoverScale);
        dest.writeByte((byte) (mFontSize ? 1 : 0));
        dest.writeParcelable(recoverInAnim, flags);
        dest.writeParcelable(recoverOutAnim, flags);
        dest.writeString(mBubblePath);
        dest.writeParcelable(mFlower, flags);
        // -1 stands for a null flip type and is turned back into null on read.
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());

        dest.writeParcelable(mAnimIn, flags);
        dest.writeParcelable(mAnimOut, flags);
        dest.writeParcelable(mAnimGroup, flags);
        dest.writeMap(mAnimList);

        dest.writeInt(mId);
        dest.writeString(mBubbleCategory);
        dest.writeString(mBubbleResourceId);
        dest.writeInt(mLevel);
        dest.writeParcelable(mCaptionExtObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<WordInfoExt> CREATOR = new Creator<WordInfoExt>() {
        @Override
        public WordInfoExt createFromParcel(Parcel in) {
            return new WordInfoExt(in);
        }

        @Override
        public WordInfoExt[] newArray(int size) {
            return new WordInfoExt[size];
        }
    };

    @Override
    public WordInfoExt copy() {
        return new WordInfoExt(this);
    }
}
