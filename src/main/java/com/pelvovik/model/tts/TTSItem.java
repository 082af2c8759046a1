/*
 * Holds the settings for one text-to-speech voice and carries them between components as a
 * Parcelable. All fields are plain mutable values. copy() builds a separate item with the same
 * values. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.pelvovik.model.tts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字转语音的参数：音色分类与名称、语言、语速、音调、引擎类型
 */
public class TTSItem implements Parcelable {

    /**
     * 音色分类 id、音色名称（如 zh-CN-XiaoxiaoNeural）、语言
     */
    private String mSortId;
    private String mShortName;
    private String mLocale;
    /**
     * 语速，1 为正常
     */
    private float mSpeed = 1.0f;
    /**
     * 音调 0~1，0.5 为正常
     */
    private float mPitch = 0.5f;
    /**
     * 合成方式，例如 edge 或系统 TTS
     */
    private String mTtsType;

    /**
     * Leaves the three voice strings and the type null, with speed 1 and pitch 0.5; copy() starts
     * from this state.
     */
    public TTSItem() {
    }

    /**
     * @param ttsType   合成方式
     * @param sortId    音色分类 id
     * @param shortName 音色名称
     * @param locale    语言
     * @param speed     语速
     * @param pitch     音调
     */
    public TTSItem(String ttsType, String sortId, String shortName, String locale, float speed, float pitch) {
        mTtsType = ttsType;
        // The three voice fields are always set together through setTTS.
        setTTS(sortId, shortName, locale);
        mSpeed = speed;
        mPitch = pitch;
    }

    /**
     * Replaces the category id, name and locale together; nothing checks that they describe the
     * same voice.
     */
    public void setTTS(String sortId, String shortName, String locale) {
        mSortId = sortId;
        mShortName = shortName;
        mLocale = locale;
    }

    public String getSortId() {
        return mSortId;
    }

    public String getShortName() {
        return mShortName;
    }

    public String getLocale() {
        return mLocale;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float getPitch() {
        return mPitch;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    public String getTtsType() {
        return mTtsType;
    }

    public void setTtsType(String ttsType) {
        mTtsType = ttsType;
    }

    public TTSItem copy() {
        // Strings are immutable and the numbers are primitives, so changing the copy through its
        // setters never changes this item.
        TTSItem item = new TTSItem();
        item.setTTS(mSortId, mShortName, mLocale);
        item.mSpeed = mSpeed;
        item.mPitch = mPitch;
        item.mTtsType = mTtsType;
        return item;
    }

    /**
     * Reads three strings, two floats and one string, in the same order writeToParcel writes them;
     * changing one order without the other would mix up the fields.
     */
    protected TTSItem(Parcel in) {
        mSortId = in.readString();
        mShortName = in.readString();
        mLocale = in.readString();
        mSpeed = in.readFloat();
        mPitch = in.readFloat();
        mTtsType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSortId);
        dest.writeString(mShortName);
        dest.writeString(mLocale);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mPitch);
        dest.writeString(mTtsType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this factory; each item is rebuilt through the Parcel constructor.
     */
    public static final Creator<TTSItem> CREATOR = new Creator<TTSItem>() {
        @Override
        public TTSItem createFromParcel(Parcel in) {
            return new TTSItem(in);
        }

        @Override
        public TTSItem[] newArray(int size) {
            return new TTSItem[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, including nulls, for logging.
        return "TTSItem{sortId='" + mSortId + "', shortName='" + mShortName + "', locale='" + mLocale
                + "', speed=" + mSpeed + ", pitch=" + mPitch + ", type='" + mTtsType + "'}";
    }
}
