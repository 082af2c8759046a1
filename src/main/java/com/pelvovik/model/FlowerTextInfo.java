/*
 * Describes a decorative text style and carries it through a Parcel: icon, gradient text colors
 * with stop positions, center and outer colors, an optional bitmap, a blur flag and an optional
 * shadow background. Construction takes one of three shapes: numeric id with icon id, icon with a
 * bitmap, or icon with a color gradient. copy rebuilds the same shape. Parcelling writes a tag and
 * version and encodes the bitmap as PNG bytes, which the reader decodes back.
 */
package com.pelvovik.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class FlowerTextInfo implements Parcelable {

    private static final String VER_TAG = "200917flowertext";
    private static final int VER = 3;

    public static final Creator<FlowerTextInfo> CREATOR = new Creator<FlowerTextInfo>() {
        @Override
        public FlowerTextInfo createFromParcel(Parcel source) {
            return new FlowerTextInfo(source);
        }

        @Override
        public FlowerTextInfo[] newArray(int size) {
            return new FlowerTextInfo[size];
        }
    };

    private int mIndex;
    private boolean mBackground = false;
    private int mBgColor;
    private int mBgStrokeColor;
    private int mBgNum;
    /**
     * Default shadow offsets, used until setShadow replaces them.
     */
    private float[] mBgDistance = new float[]{0.1f, -0.1f};

    private boolean mBlurMask = false;
    private Bitmap mBitmap;
    private int mId;
    private String mIcon;
    private int mIconId;
    private int[] mTextColor;
    private float[] mPosition;
    private int mCenterColor;
    private int mOutermostColor;

    public FlowerTextInfo(int id, int iconId) {
        mId = id;
        mIconId = iconId;
    }

    protected FlowerTextInfo(Parcel in) {
        int position = in.dataPosition();
        // If the tag does not match, the stream is rewound and no field is read, so every field
        // keeps its default.
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            // Version 3 added the index, and version 2 added the background block, positions,
            // bitmap and blur flag. Older tagged data skips those and reads the base fields
            // directly.
            if (ver >= 3) {
                mIndex = in.readInt();
            }
            if (ver >= 2) { //新增背景
                mBackground = in.readByte() != 0;
                mBgColor = in.readInt();
                mBgStrokeColor = in.readInt();
                mBgNum = in.readInt();
                mBgDistance = in.createFloatArray();

                mPosition = in.createFloatArray();
                // The empty byte array written for a missing bitmap cannot be decoded, so
                // BitmapFactory yields null here.
                mBitmap = getBitmapFromArrayBytes(in.createByteArray());
                mBlurMask = in.readByte() != 0;  //边缘模糊
            }
            mId = in.readInt();
            mIcon = in.readString();
            mIconId = in.readInt();
            mTextColor = in.createIntArray();
            mCenterColor = in.readInt();
            mOutermostColor = in.readInt();
        } else {
            in.setDataPosition(position);
        }
    }

    public FlowerTextInfo(String icon, int centerColor, int outColor, Bitmap bitmap, boolean blurMask) {
        // The id is derived from the icon's hash, so icon must be non-null.
        mId = icon.hashCode();
        mIcon = icon;
        mCenterColor = centerColor;
        mOutermostColor = outColor;
        mBitmap = bitmap;
        mBlurMask = blurMask;
    }

    public FlowerTextInfo(String icon, int[] textColor, float[] position,
                          int centerColor, int outColor, boolean blurMask) {
        mId = icon.hashCode();
        mIcon = icon;
        mTextColor = textColor;
        mPosition = position;
        mCenterColor = centerColor;
        mOutermostColor = outColor;
        mBlurMask = blurMask;
    }

    public void setShadow(int bgColor, int bgStrokeColor, int bgNum, float[] bgDistance) {
        mBackground = true;
        mBgColor = bgColor;
        mBgStrokeColor = bgStrokeColor;
        mBgNum = bgNum;
        mBgDistance = bgDistance;
    }

    /**
     * The icon and the bitmap decide which constructor is used. Arrays and the bitmap are shared with the
     * original, not cloned.
     */
    public FlowerTextInfo copy() {
        FlowerTextInfo flowerTextInfo;
        if (null == mIcon) {
            flowerTextInfo = new FlowerTextInfo(mId, mIconId);
            flowerTextInfo.mTextColor = mTextColor;
            flowerTextInfo.mPosition = mPosition;
            flowerTextInfo.mCenterColor = mCenterColor;
            flowerTextInfo.mOutermostColor = mOutermostColor;
            flowerTextInfo.mBitmap = mBitmap;
            flowerTextInfo.mBlurMask = mBlurMask;
        } else if (null == mBitmap) {
            flowerTextInfo = new FlowerTextInfo(mIcon, mTextColor, mPosition, mCenterColor, mOutermostColor, mBlurMask);
        } else {
            flowerTextInfo = new FlowerTextInfo(mIcon, mCenterColor, mOutermostColor, mBitmap, mBlurMask);
        }
        // setShadow also forces the background flag on, so the next line restores this instance's
        // own flag.
        flowerTextInfo.setShadow(mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
        flowerTextInfo.mBackground = mBackground;
        return flowerTextInfo;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getBgStrokeColor() {
        return mBgStrokeColor;
    }

    public int getBgNum() {
        return mBgNum;
    }

    public float[] getBgDistance() {
        return mBgDistance;
    }

    public boolean isBlurMask() {
        return mBlurMask;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getId() {
        return mId;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getIcon() {
        return mIcon;
    }

    public int[] getTextColor() {
        return mTextColor;
    }

    public float[] getPosition() {
        return mPosition;
    }

    public int getCenterColor() {
        return mCenterColor;
    }

    public int getOutermostColor() {
        return mOutermostColor;
    }

    public void setTextColor(int color) {
        // A single color becomes a two-stop gradient with equal colors at positions 0 and 1.
        mTextColor = new int[]{color, color};
        mPosition = new float[]{0f, 1f};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        // The field order here must match the reader: index, background block, positions, bitmap
        // bytes and blur flag, then the base fields.
        dest.writeInt(mIndex);
        dest.writeByte((byte) (mBackground ? 1 : 0));
        dest.writeInt(mBgColor);
        dest.writeInt(mBgStrokeColor);
        dest.writeInt(mBgNum);
        dest.writeFloatArray(mBgDistance);
        dest.writeFloatArray(mPosition);
        dest.writeByteArray(getBytesFromBitmap(mBitmap));
        dest.writeByte((byte) (mBlurMask ? 1 : 0));
        dest.writeInt(mId);
        dest.writeString(mIcon);
        dest.writeInt(mIconId);
        dest.writeIntArray(mTextColor);
        dest.writeInt(mCenterColor);
        dest.writeInt(mOutermostColor);
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (null != bitmap) {
            // PNG is lossless, so the quality argument 0 does not reduce fidelity. A null bitmap
            // leaves the stream empty, and an empty array is returned rather than null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        }
        return stream.toByteArray();
    }

    private Bitmap getBitmapFromArrayBytes(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
