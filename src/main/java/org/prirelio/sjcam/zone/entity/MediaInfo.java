/*
 * Describes one camera media file, a photo or video, found by its file path, and sorts, compares
 * and passes it between Android components. Its type, time and sort key are all worked out from
 * the file name, which must start with a yyyyMMddHHmmss stamp (underscores are ignored).
 * Resolution and duration are read from the file on each call. Videos are read through a
 * MediaMetadataRetriever that is released after every read, and photos through a cached
 * ExifInterface. The fields that are parceled must be written and read back in the same order.
 */
package org.prirelio.sjcam.zone.entity;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IMediaModel;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class MediaInfo implements Comparable<MediaInfo>, Parcelable, IMediaModel {

    public static final int PHOTO = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public String name;
    public Uri path;


    public Uri newPath;
    public long date;
    public boolean check;
    /**
     * Only set through setType and parceled; getType works from the name and never reads this
     * field.
     */
    private int type;
    public long _private_addTime;

    public long duration;
    public float scale;
    public int width;
    public int height;
    public String time;
    private boolean isVR;
    public String resolution;
    public String dateTime;
    public long fileSize;

    private ExifInterface exifInterface;
    private MediaMetadataRetriever retriever;

    @Override
    public int compareTo(MediaInfo another) {
        // Takes the sign of the long difference instead of casting it to int, so large gaps cannot
        // overflow. For example, this=1000 and another=2000 gives 1000, which returns 1 and puts
        // this after another, so lists sort newest first.
        long lDTime_mills = another.getTimaStamp() - this.getTimaStamp();
        if (lDTime_mills > 0) {
            return 1;
        } else if (lDTime_mills < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public MediaInfo() {

    }

    public MediaInfo(String path, String newPath) {
        this.path = Uri.fromFile(new File(path));
        this.newPath = Uri.fromFile(new File(newPath));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written in the exact order the Parcel constructor reads it back; resolution is
     * not written, so it is null after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.path, flags);
        dest.writeParcelable(this.newPath, flags);
        dest.writeInt(this.type);
        dest.writeLong(this.date);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeLong(this._private_addTime);
        dest.writeLong(this.duration);
        dest.writeFloat(this.scale);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.time);
        dest.writeByte(this.isVR ? (byte) 1 : (byte) 0);
        dest.writeString(this.dateTime);
        dest.writeLong(this.fileSize);
    }

    protected MediaInfo(Parcel in) {
        this.name = in.readString();
        this.path = in.readParcelable(Uri.class.getClassLoader());
        this.newPath = in.readParcelable(Uri.class.getClassLoader());
        this.type = in.readInt();
        this.date = in.readLong();
        this.check = in.readByte() != 0;
        this._private_addTime = in.readLong();
        this.duration = in.readLong();
        this.scale = in.readFloat();
        this.width = in.readInt();
        this.height = in.readInt();
        this.time = in.readString();
        this.isVR = in.readByte() != 0;
        this.dateTime = in.readString();
        this.fileSize = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaInfo) {
            return path == null ? ((MediaInfo) obj).path == null : path.equals(((MediaInfo) obj).path);
        }
        return super.equals(obj);
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public int getType() {

        // Uses the name's extension, not the stored type. "X.MOV" gives VIDEO, "X.JPEG" gives
        // PHOTO, and a null name or any other extension gives -1.
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".mov") || name.toLowerCase().endsWith(".ts")) {
                return VIDEO;
            } else if (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")) {
                return PHOTO;
            }
        }
        return -1;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getPath() {
        return path.getPath();
    }

    public Uri getPathUri() {
        return path;
    }

    public String getNewPath() {
        return newPath.getPath();
    }

    public void setNewPath(String newPath) {
        this.newPath = Uri.fromFile(new File(newPath));
    }

    @Override
    public float getScale() {
        return scale;
    }

    public void setPath(String path) {
        this.path = Uri.fromFile(new File(path));
    }

    public String getTime() {
        time = StrUtils.toStrDate2(getTimaStamp());
        return time;
    }

    /**
     * 获取时间戳用于比较
     */
    public long getTimaStamp() {
        // With a name longer than 15 characters, underscores are removed and the first 14
        // characters are parsed as yyyyMMddHHmmss; shorter or empty names give 0, so they sort as
        // the oldest.
        if (!TextUtils.isEmpty(name) && name.length() > 15) {
            String dateStr = name.replace("_", "").substring(0, 14);
            long time = StrUtils.stringToTime(dateStr, "yyyyMMddHHmmss");
            return time;
        }
        return 0;
    }

    public long getFileSize() {
        File file = new File(getPath());
        return FileUtils.getFileSize(file);
    }

    public long getDate() {
        return getTimaStamp();
    }

    /**
     * 获取媒体的宽和高，格式如 1920 x 1080
     */
    public String getResolution() {
        // Type -1 falls into the EXIF branch below, the same as PHOTO.
        int type = getType();
        String width = "";
        String height = "";
        String temp = "0 x 0";

        if (type == VIDEO) {
            // A new retriever is made each time, because the finally block releases it and sets it
            // to null.
            if (retriever == null)
                retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getPath());

                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } finally {
                releaseRetriever();
            }

            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                temp = width + " x " + height;
            }

        } else {
            try {
                if (exifInterface == null)
                    exifInterface = new ExifInterface(getPath());
                width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    temp = width + " x " + height;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the method returns null, not "0 x 0", and width and height are
                // reset to 0 below.
                temp = null;
            }
        }

        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            // Needs numeric metadata strings; a value that is not a number makes parseInt throw
            // NumberFormatException.
            this.width = Integer.parseInt(width);
            this.height = Integer.parseInt(height);
        } else {
            this.width = 0;
            this.height = 0;
        }
        return temp;
    }

    public int getAdapterViewType() {
        // Items whose time strings format the same get the same view type.
        return getTime().hashCode();
    }

    public boolean isVR() {
        // Worked out again from the path on every call, so the parceled isVR value is overwritten.
        isVR = JFCamera.isSJ360Photo(getPath()) || JFCamera.isSJ360Video(getPath());
        return isVR;
    }

    public String getDuration2() {
        if (retriever == null)
            retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getPath());
            // Returns the metadata duration string in milliseconds, or null if the file has no
            // such key.
            return retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            releaseRetriever();
        }
    }

    private void releaseRetriever() {
        // Errors from release are only printed, and the field is cleared anyway so the next use
        // starts fresh.
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }

    public long getTimecode() {
        return getTimaStamp();
    }
}
