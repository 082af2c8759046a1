/*
 * Describes one media file, from the camera or from local storage: its name, paths, size, time
 * strings, media type, selection and download flags and progress. setTime and setTime2 turn raw
 * time text into a date string, and setTime2 also sets data, the epoch-millisecond value that
 * compareTo uses to sort newest first. equals matches local files by mediaUri and every other file
 * by fpath. The Parcelable methods write and read a fixed sequence of fields in the same order.
 * isLocal, data, _timeUs, mediaCount, groupIndex, groupCount, downloadState, adapterPosition and
 * mediaUri are not part of that sequence, so a bean rebuilt from a Parcel has them at their
 * defaults.
 */
package org.prirelio.sjcam.zone.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.prirelio.sjcam.zone.model.DownloadState;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class FileBean implements Comparable<FileBean>, Parcelable {
    private String name;
    private String fpath;
    private String size;
    private String timecode;
    private String attr;
    private String time;
    private boolean isSelect;
    private boolean startDwon = false;//是否开始下载
    private boolean isDown = false;//是否加入到下载队列
    private boolean isLocal = false;//是否是本地文件
    /**
     * Holds one of the TYPE_ constants; it starts at 0, which isImage treats as a photo.
     */
    private int type = 0;
    /**
     * Epoch milliseconds, set by setData or setTime2; compareTo orders beans by this value.
     */
    private long data;
    private String thumbUrl;
    /**
     * When false, getThumbUrl builds the URL from fpath and ignores the stored thumbUrl.
     */
    private boolean isAmba;
    /**
     * Full time text from setTime with slashes turned into dashes; getTimeCodeUs parses it as
     * yyyy-MM-dd HH:mm:ss.
     */
    private String _timeUs;
    private String localPath;//本地路径
    private int downProgress;//下载进度
    private int Progress;//进度
    private String path;
    private String onLinePath;// 存托管平台在线路径
    private String tempFilePath;// 下载到本地还未到达地路径
    private long sj8FileSize;
    /**
     * Must stay non-null, because writeToParcel unboxes it into a byte.
     */
    private Boolean sj8IsGetThumb = false;

    public FileBean() {
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    private int mediaCount = 0;

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    private int groupIndex = 0;

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    private int groupCount = 0;

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    private DownloadState downloadState;

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    private String adapterPosition;

    public void setAdapterPosition(String adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public String getAdapterPosition() {
        return adapterPosition;
    }

    /**
     * Identifies local files in equals.
     */
    private Uri mediaUri;

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String get_timeUs() {
        return _timeUs;
    }

    public boolean isAmba() {
        return isAmba;
    }

    public void setAmba(boolean amba) {
        isAmba = amba;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }


    public boolean isImage() {
        return this.type == TYPE_PHOTO;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public Boolean getSj8IsGetThumb() {
        return sj8IsGetThumb;
    }

    public void setSj8IsGetThumb(Boolean sj8IsGetThumb) {
        this.sj8IsGetThumb = sj8IsGetThumb;
    }

    public String getOnLinePath() {
        return onLinePath;
    }

    public void setOnLinePath(String onLinePath) {
        this.onLinePath = onLinePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    public long getSj8FileSize() {
        return sj8FileSize;
    }

    public void setSj8FileSize(long sj8FileSize) {
        this.sj8FileSize = sj8FileSize;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    /**
     * Sets startDwon; in this class only writeToParcel and toString read it.
     */
    public void setDownloading(boolean downloading) {
        this.startDwon = downloading;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTime() {
        return time;
    }

    /**
     * Fills two fields from a time string. For input "yyyy/MM/dd HH:mm:ss", _timeUs becomes
     * "yyyy-MM-dd HH:mm:ss" and time becomes "yyyy-MM-dd". Null input sets time to null and leaves
     * _timeUs unchanged.
     */
    public void setTime(String time) {
        // Empty input skips this step but then goes on below, so time ends up as "".
        if (!TextUtils.isEmpty(time)) {
            _timeUs = time.replace("/", "-");
        }
        if (time == null) {
            this.time = null;
            return;
        }
        // Takes the first space-separated token before trimming, so text with a leading space
        // yields "". An all-space string splits into an empty array and falls to the else branch,
        // where it is later trimmed to "".
        String[] items = time.split(" ");
        if (items != null && items.length >= 1) {
            this.time = items[0];
        } else {
            this.time = time;
        }
        String tmp = this.time.replace("/", "-");
        this.time = tmp;
        if (this.time != null) {
            this.time = this.time.trim();
        }
    }

    /**
     * 从文件名(yyyyMMdd_HHmmss...)解析时间
     */
    public void setTime2() {
        // Stays 0 when the name is too short, is empty, or the parse throws; data and time are
        // then derived from 0.
        long stringDate = 0;
        try {
            // Needs more than 15 characters: the 8 date digits, an underscore and the 6 time
            // digits make 15.
            if (!TextUtils.isEmpty(name) && name.length() > 15) {
                // For a name shaped like yyyyMMdd_HHmmss_0001.MP4, removing every underscore and
                // keeping 14 characters leaves yyyyMMddHHmmss.
                String dateStr = name.replace("_", "");
                dateStr = dateStr.substring(0, 14);
                stringDate = StrUtils.stringToTime(dateStr, "yyyyMMddHHmmss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData(stringDate);
        // Replaces whatever setTime stored in time, while _timeUs keeps its old value.
        time = StrUtils.toStrDate2(stringDate);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims the name, and null stays null; setTime2 reads this trimmed name, so set the name
        // before calling it.
        this.name = name != null ? name.trim() : name;
    }

    public String getFpath() {
        return fpath;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbUrl() {
        // For a bean that is not Amba, an fpath of X gives X?custom=1&cmd=4001.
        if (!isAmba) {
            return getFpath() + THUMBCMD;
        } else {
            return thumbUrl;
        }
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Parses size as a long; null or non-numeric text prints a stack trace and formats 0 instead.
     * setSize trims the text first, so surrounding spaces do not break the parse.
     */
    public String getFileSize() {
        long fileSize = 0;
        try {
            fileSize = Long.parseLong(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUtils.parseFileSize(fileSize);
    }

    public void setFpath(String fpath, boolean completePath, boolean isRelativePath) {
        // path gets a trimmed copy, while fpath below keeps the value exactly as passed; equals
        // and getThumbUrl read fpath.
        this.path = fpath != null ? fpath.trim() : fpath;
        if (completePath) {
            this.fpath = fpath;
        } else {
            this.fpath = fpath;
        }
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {

        this.size = size != null ? size.trim() : size;
    }

    /**
     * Parses the time field, not the timecode field, using StrUtils' default pattern.
     */
    public long getTimecode() {
        return StrUtils.stringToTime(time);
    }


    public long getTimeCodeUs() {
        return StrUtils.stringToTime(_timeUs, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * The value is only carried through the Parcel and toString; getTimecode does not read it.
     */
    public void setTimecode(String timecode) {
        this.timecode = timecode;
    }


    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    private String coverImgPath;

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    /**
     * Expects a FileBean: any other argument type makes the cast throw ClassCastException, and
     * null returns false.
     */
    @Override
    public boolean equals(Object obj) {
        FileBean bean = (FileBean) obj;
        if (bean != null) {
            // Only this bean's isLocal decides the mode; two null URIs count as equal.
            if (isLocal) return bean.mediaUri == null ? this.mediaUri == null : bean.mediaUri.equals(this.mediaUri);
            // TextUtils.equals is null-safe, so two beans with null fpath are equal.
            return TextUtils.equals(bean.getFpath(), this.getFpath());
        }
        return false;
    }

    public static final String THUMBCMD = "?custom=1&cmd=4001";
    public static final String FINISH = "get_file_finish";

    /**
     * Sorts in descending order of data. With this.data 100 and another.data 200 the difference is
     * positive, so it returns 1 and this bean sorts after the newer one.
     */
    @Override
    public int compareTo(FileBean another) {
        return (another.getData() - data) > 0 ? 1 : ((another.getData() - data) == 0 ? 0 : -1);
    }

    /**
     * isImage and isVideo test only TYPE_PHOTO and TYPE_VIDEO; the other codes match neither.
     */
    public final static int TYPE_PHOTO = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_EVENT = 3;
    public static final int TYPE_DATE = 10;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any added or moved field
     * must change both methods together.
     */
    protected FileBean(Parcel in) {
        name = in.readString();
        fpath = in.readString();
        size = in.readString();
        timecode = in.readString();
        attr = in.readString();
        time = in.readString();
        isSelect = in.readByte() != 0;
        startDwon = in.readByte() != 0;
        isDown = in.readByte() != 0;
        type = in.readInt();
        thumbUrl = in.readString();
        isAmba = in.readByte() != 0;
        downProgress = in.readInt();
        Progress = in.readInt();
        path = in.readString();
        onLinePath = in.readString();
        tempFilePath = in.readString();
        sj8FileSize = in.readLong();
        sj8IsGetThumb = in.readByte() != 0;
        localPath = in.readString();
        coverImgPath = in.readString();
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fpath);
        dest.writeString(size);
        dest.writeString(timecode);
        dest.writeString(attr);
        dest.writeString(time);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (startDwon ? 1 : 0));
        dest.writeByte((byte) (isDown ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(thumbUrl);
        dest.writeByte((byte) (isAmba ? 1 : 0));
        dest.writeInt(downProgress);
        dest.writeInt(Progress);
        dest.writeString(path);
        dest.writeString(onLinePath);
        dest.writeString(tempFilePath);
        dest.writeLong(sj8FileSize);
        dest.writeByte((byte) (sj8IsGetThumb ? 1 : 0));
        dest.writeString(localPath);
        dest.writeString(coverImgPath);
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "name='" + name + '\'' +
                ", fpath='" + fpath + '\'' +
                ", size='" + size + '\'' +
                ", timecode='" + timecode + '\'' +
                ", attr='" + attr + '\'' +
                ", time='" + time + '\'' +
                ", isSelect=" + isSelect +
                ", startDwon=" + startDwon +
                ", isDown=" + isDown +
                ", type=" + type +
                ", data=" + data +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", isAmba=" + isAmba +
                ", _timeUs='" + _timeUs + '\'' +
                ", localPath='" + localPath + '\'' +
                ", downProgress=" + downProgress +
                ", Progress=" + Progress +
                ", path='" + path + '\'' +
                ", onLinePath='" + onLinePath + '\'' +
                ", tempFilePath='" + tempFilePath + '\'' +
                ", sj8FileSize=" + sj8FileSize +
                ", sj8IsGetThumb=" + sj8IsGetThumb +
                '}';
    }
}
