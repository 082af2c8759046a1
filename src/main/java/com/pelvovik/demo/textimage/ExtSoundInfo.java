/*
 * Parcelable description of one sound clip: id, start and end line time, trim start and end, name,
 * file path, mix factor, level and a TTS item. The Parcel constructor and writeToParcel handle the
 * same fields in the same order, and a new field must be added at the same position in both.
 * toSound copies every value into a SoundInfo through its setters.
 */
package com.pelvovik.demo.textimage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.tts.TTSItem;

public class ExtSoundInfo implements Parcelable {
    private static final String TAG = "ExtSoundInfo";
    private int id;
    private int mStart;
    private int mEnd;
    private int mTrimStart;
    private int mTrimEnd;
    private String mName;
    private String mPath;
    /**
     * Mix factor defaults to 100 and level to -1 until set or read from a parcel.
     */
    private int mMixFactor = 100;
    private int mLevel = -1;

    /**
     * Non-null after the no-arg constructor; replaced when read from a parcel or by updateTTS.
     */
    private TTSItem mTTSItem = new TTSItem();

    public ExtSoundInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the nested TTSItem is read with
     * TTSItem's class loader.
     */
    protected ExtSoundInfo(Parcel in) {
        id = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mTrimStart = in.readInt();
        mTrimEnd = in.readInt();
        mName = in.readString();
        mPath = in.readString();
        mMixFactor = in.readInt();
        mLevel = in.readInt();
        mTTSItem = in.readParcelable(TTSItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mTrimStart);
        dest.writeInt(mTrimEnd);
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeInt(mMixFactor);
        dest.writeInt(mLevel);
        dest.writeParcelable(mTTSItem, flags);
    }

    public static final Creator<ExtSoundInfo> CREATOR = new Creator<ExtSoundInfo>() {
        @Override
        public ExtSoundInfo createFromParcel(Parcel in) {
            return new ExtSoundInfo(in);
        }

        @Override
        public ExtSoundInfo[] newArray(int size) {
            return new ExtSoundInfo[size];
        }
    };

    /**
     * Returns the held instance, not a copy, so changes made by the caller affect this object.
     */
    public TTSItem getTTSItem() {
        return this.mTTSItem;
    }

    /**
     * Null is ignored and the current item is kept; otherwise the stored item is the result of
     * copy(), not the caller's object.
     */
    public void updateTTS(TTSItem updateData) {
        if (updateData != null)
            mTTSItem = updateData.copy();
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        this.mMixFactor = mixFactor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart() {
        return mStart;
    }

    /**
     * setStart and setEnd both go through setLineTime, which keeps the other bound unchanged.
     */
    public void setStart(int start) {
        setLineTime(start, mEnd);
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        setLineTime(mStart, end);
    }

    public int getTrimStart() {
        return mTrimStart;
    }

    public void setTrimStart(int trimStart) {
        mTrimStart = trimStart;
    }

    public int getTrimEnd() {
        return mTrimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        mTrimEnd = trimEnd;
    }

    public String getName() {
        // With an empty name and a set path, the name falls back to the text after the last slash,
        // so "/sdcard/a/voice.mp3" gives "voice.mp3". A path with no slash, or with only a leading
        // one such as "/x", returns mName unchanged.
        if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPath)) {
            int position = mPath.lastIndexOf("/");
            if (position > 0)
                return mPath.substring(position + 1);
        }
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLineTime(int start, int end) {
        this.mStart = start;
        mEnd = end;
    }

    /**
     * Goes through getName(), so a name derived from the path is copied even when mName is empty;
     * the TTS item is handed to SoundInfo.updateTTS.
     */
    public SoundInfo toSound() {
        SoundInfo info = new SoundInfo();
        info.setId(getId());
        info.setLineTime(getStart(), getEnd());
        info.setTrimEnd(getTrimEnd());
        info.setTrimStart(getTrimStart());
        info.setName(getName());
        info.setPath(getPath());
        info.setMixFactor(getMixFactor());
        info.setLevel(getLevel());
        info.updateTTS(getTTSItem());
        return info;
    }

    @Override
    public String toString() {
        return "ExtSoundInfo{" +
                "id=" + id +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mMixFactor=" + mMixFactor +
                ", mLevel=" + mLevel +
                ", mTTSItem=" + mTTSItem +
                '}';
    }
}
