/*
 * Holds the display data of one template, filled field by field through setters or in bulk from a
 * TemplateBase, and can be written to an Android Parcel. Relative cover and video names are
 * resolved against localPath when read, so localPath must be set, or found by isExists, before
 * getCover or getVideo give usable paths. isExists can rewrite localPath to the subfolder that
 * holds config.json, which changes later cover and video resolution. The parcel writer and the
 * parcel constructor keep the same field order.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 模板展示信息
 */
public class TemplateShowInfo implements Parcelable {
    private static final String TAG = "TemplateShowInfo";
    private long createTime;
    private String id;
    private String name;
    private String description;
    private String file;
    private String cover;
    private String video;


    //构造本地路径
    private String localPath;

    private float width;
    private float height;

    private int textNeed;     //所需文字个数
    private int pictureNeed;  //所需图片个数
    private int videoNeed;    //所需视频个数
    private boolean isLocal;  //是否为本地模板
    private float duration;   //时长

    /**
     * Width over height, for example 1920 by 1080 gives about 1.78; if either side is zero or
     * negative the ratio falls back to 1.
     */
    public float getAsp() {
        if (width > 0 && height > 0) {
            return width / height;
        }
        return 1;
    }

    public String getTime() {
        StringBuilder info = new StringBuilder();
        // Formatted with one decimal, so 12.34 seconds shows as 12.3; a zero or negative duration
        // gives an empty string.
        if (duration > 0) {
            info.append("时长:  ").append(String.format(Locale.CHINA, "%.1f", duration));
            info.append("s");
        }
        return info.toString();
    }

    /**
     * 所需素材（图片与视频合计）及文字个数的描述
     */
    public String getInfo(Context context, long time) {
        StringBuilder info = new StringBuilder();
        // Pictures and videos are reported as one count, so 2 pictures and 1 video give 3; when
        // both are zero and textNeed is zero the result is empty.
        if (pictureNeed > 0 || videoNeed > 0) {
            info.append(context.getString(R.string.vemultitrack_template_info_images, pictureNeed + videoNeed));
        }
        if (textNeed > 0) {
            info.append(context.getString(R.string.vemultitrack_template_info_text, textNeed));
        }
        return info.toString();
    }

    /**
     * Returns false at once when offline and the preview video starts with http. Otherwise it
     * looks for config.json in the local template directory, derived from file when localPath is
     * empty, and then in the first subdirectory that listFiles returns.
     */
    public boolean isExists(boolean isNetwork) {
        if (!isNetwork && !TextUtils.isEmpty(video) && (video.startsWith("http"))) {
            return false;
        }
        if (TextUtils.isEmpty(localPath)) {
            localPath = PathUtils.getDownTemplate(file);
        }
        File localDirectory = new File(localPath);
        String localConfig = "config.json";
        File config = new File(localDirectory, localConfig);
        boolean isExit = FileUtils.isExist(config);
        if (isExit) {
            return true;
        } else {
            // 只检查第一个子目录中是否包含配置文件
            boolean hasFolder = false;
            // listFiles returns null when the path is not a directory or cannot be read, which is
            // treated like having no subfolder.
            File[] directories = localDirectory.listFiles();
            if (directories != null && directories.length > 0) {
                for (File f : directories) {
                    if (f.isDirectory()) {
                        File cfg = new File(f, localConfig);
                        if (FileUtils.isExist(cfg)) {
                            // On a match localPath moves into the subfolder, so later getCover and
                            // getVideo resolve relative names there.
                            localPath = PathUtils.getFilePath(f);
                            isExit = true;
                        }
                        hasFolder = true;
                        // Only the first subdirectory found is checked; a config in a later one is
                        // not looked for.
                        break;
                    }
                }
            }
            if (!hasFolder) {
                isExit = false;
                return isExit;
            }
        }
        return isExit;
    }

    public String getCreateTime() {
        // Returns null when no positive creation time is set, so callers must handle a missing
        // date.
        if (createTime > 0) {
            return DateTimeUtils.stringForTime2(createTime);
        }
        return null;
    }

    /**
     * A null templateBase leaves every field, including localPath, untouched; id, file, size,
     * duration and the local flag are never set here.
     */
    public void setBaseInfo(String localPath, TemplateBase templateBase) {
        if (templateBase != null) {
            this.localPath = localPath;
            name = templateBase.mName;
            description = templateBase.mDescription;
            this.cover = templateBase.mCover;
            this.video = templateBase.mVideo;
            pictureNeed = templateBase.mPictureNeed;
            videoNeed = templateBase.mVideoNeed;
            textNeed = templateBase.mTextNeed;
            createTime = templateBase.mCreateTime;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getCover() {
        // Null or empty names are returned unchanged; a name containing http in any letter case is
        // used as is, anything else is joined to localPath.
        if (TextUtils.isEmpty(cover)) {
            return cover;
        }
        if (cover.toLowerCase().contains("http")) {
            return cover;
        } else {
            return PathUtils.getFilePath(localPath, cover);
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo() {
        if (TextUtils.isEmpty(video)) {
            return video;
        }
        // Besides remote addresses, a value that already names an existing file is returned
        // directly, so only other names are joined to localPath.
        if (video.toLowerCase().contains("http")) {
            return video;
        } else if (com.pelvovik.utils.FileUtils.isExist(video)) {
            return video;
        } else {
            return PathUtils.getFilePath(localPath, video);
        }
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    public void setTextNeed(int textNeed) {
        this.textNeed = textNeed;
    }

    public int getTextNeed() {
        return textNeed;
    }

    public void setPictureNeed(int pictureNeed) {
        this.pictureNeed = pictureNeed;
    }

    public int getPictureNeed() {
        return pictureNeed;
    }

    public void setVideoNeed(int videoNeed) {
        this.videoNeed = videoNeed;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the parcel constructor reads back in the same
     * order; adding or reordering a field in one place without the other shifts every value after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.file);
        dest.writeString(this.cover);
        dest.writeString(this.video);
        dest.writeString(this.localPath);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeInt(this.textNeed);
        dest.writeInt(this.pictureNeed);
        dest.writeInt(this.videoNeed);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.duration);
    }

    public TemplateShowInfo() {
    }

    protected TemplateShowInfo(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.file = in.readString();
        this.cover = in.readString();
        this.video = in.readString();
        this.localPath = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.textNeed = in.readInt();
        this.pictureNeed = in.readInt();
        this.videoNeed = in.readInt();
        this.isLocal = in.readByte() != 0;
        this.duration = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<TemplateShowInfo> CREATOR = new Creator<TemplateShowInfo>() {
        @Override
        public TemplateShowInfo createFromParcel(Parcel source) {
            return new TemplateShowInfo(source);
        }

        @Override
        public TemplateShowInfo[] newArray(int size) {
            return new TemplateShowInfo[size];
        }
    };
}
