/*
 * Describes one file on the camera by its relative path, with size, creation text and a selection
 * flag. From these it derives the camera URL, thumbnail URL, local download path, timestamp and
 * date label. It is Parcelable, writing and reading its fields in a fixed order. Equality is by
 * full URL, which MediaAdapter's removal relies on.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class MediaModel implements Parcelable {
    private String path;
    private String time;
    private String size;
    private String create;

    private boolean selected;

    public MediaModel(String path) {
        this.path = path;
    }


    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other scrambles the fields.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        time = in.readString();
        size = in.readString();
        create = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        // Prefixes the relative path with the camera address HisCamera.HIS_IP; getDeletePath
        // returns the unprefixed path.
        return "http://" + HisCamera.HIS_IP + "/" + path;
    }

    public String getDeletePath() {
        return path;
    }

    public String getThumbnail() {
        // The whole URL is lower-cased before the extension is swapped, so a path "DCIM/A.MP4"
        // yields a camera URL ending in "/dcim/a.THM". Paths that are neither .mp4 nor .jpg get
        // null.
        String thmPath = getPath().toLowerCase();
        if (isVideo()) {
            return thmPath.replace(".mp4", ".THM");
        } else if (isImage()) {
            return thmPath.replace(".jpg", ".THM");
        }
        return null;
    }

    public String getName() {
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        int index = path.lastIndexOf("/");
        return path.substring(index + 1);
    }

    public long getTime() {
        long millisecond = 0;
        try {
            // Needs more than 15 characters of create text. Spaces, slashes and colons are
            // stripped, and the first 14 characters are read as yyyyMMddHHmmss. Short, empty or
            // unparsable text yields 0.
            if (!TextUtils.isEmpty(create) && create.length() > 15) {
                millisecond = StrUtils.stringToTime(create.replace(" ", "").replace("/", "").replace(":", "").substring(0, 14), "yyyyMMddHHmmss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getDate() {
        // The date label is the create text up to its first space, or empty when create is empty.
        return !TextUtils.isEmpty(create) ? create.split(" ")[0] : "";
    }

    public String getLocalPath() {
        // Local copies are looked up under the SJCAM/fun folder by file name only, so equal names
        // from different camera folders share one local path.
        return FileUtils.getSdPath("SJCAM/fun") + "/" + getName();
    }

    public boolean isVideo() {
        return this.path.toLowerCase().endsWith(".mp4");
    }

    public boolean isImage() {
        return this.path.toLowerCase().endsWith(".jpg");
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isDownloaded() {
        return FileUtils.fileExists(getLocalPath());
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by getPath, so two models match when their relative paths are equal.
        MediaModel model = (MediaModel) obj;
        return TextUtils.equals(this.getPath(), model.getPath());
    }

    @NonNull
    @Override
    public String toString() {
        return "path:" + path + "|isDownloaded:" + isDownloaded();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeString(create);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
