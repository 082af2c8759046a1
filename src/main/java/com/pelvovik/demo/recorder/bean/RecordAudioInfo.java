/*
 * Holds one recording entry (file path, duration, name, format, creation time, directory flag,
 * count, size text, uri and id) and lets it cross component or process boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back strictly in sequence. The id field is not written, so a copy rebuilt from a
 * Parcel always has id -1.
 */
package com.pelvovik.demo.recorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordAudioInfo implements Parcelable {
    private String path;
    private int duration;
    private String name;
    private long createTime;
    private String format;
    /**
     * Stays false unless the eight-argument constructor or setDirectory sets it.
     */
    private boolean isDirectory = false;
    private int number;
    private String size;
    private String uri;
    /**
     * -1 marks an entry with no id assigned; since id is not parcelled, a parcelled copy falls
     * back to this value.
     */
    private int id = -1;

    public RecordAudioInfo() {

    }

    /**
     * Reads the nine parcelled fields in the order writeToParcel wrote them; a field added to one
     * method must be added at the same position in the other, or every later field is read from
     * the wrong bytes.
     */
    protected RecordAudioInfo(Parcel in) {
        path = in.readString();
        duration = in.readInt();
        name = in.readString();
        createTime = in.readLong();
        format = in.readString();
        isDirectory = in.readBoolean();
        number = in.readInt();
        size = in.readString();
        uri = in.readString();
    }

    /**
     * Leaves isDirectory false, number 0, size and uri null and id -1.
     */
    public RecordAudioInfo(String path, int duration, String name, String format, long createTime) {
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.createTime = createTime;
        this.format = format;

    }

    /**
     * Sets everything except uri, which stays null, and id, which stays -1.
     */
    public RecordAudioInfo(String path, int duration, String name, String format, long createTime, boolean isDirectory, int number, String size) {
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.format = format;
        this.createTime = createTime;
        this.isDirectory = isDirectory;
        this.number = number;
        this.size = size;
    }

    /**
     * Used by Parcel readers, including RecordList's createTypedArrayList, to rebuild entries and
     * arrays of entries.
     */
    public static final Creator<RecordAudioInfo> CREATOR = new Creator<RecordAudioInfo>() {
        @Override
        public RecordAudioInfo createFromParcel(Parcel in) {
            return new RecordAudioInfo(in);
        }

        @Override
        public RecordAudioInfo[] newArray(int size) {
            return new RecordAudioInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeString(format);
        dest.writeBoolean(isDirectory);
        dest.writeInt(number);
        dest.writeString(size);
        dest.writeString(uri);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints only five of the fields, under the label AudioInfo.
        return "AudioInfo{" +
                "path='" + path + '\'' +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", createTime=" + createTime +
                '}';
    }
}
