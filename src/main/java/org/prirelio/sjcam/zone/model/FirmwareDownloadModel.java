/*
 * Carries a firmware download's URL, hash, version, file name, camera model and device type. As a
 * Parcelable it can cross Android components. writeToParcel and the Parcel constructor move the
 * same six strings in the same order, which is how each field is matched back on read.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareDownloadModel implements Parcelable {

    public String remoteUrl;
    public String hash;
    public String version;
    public String fileName;
    public String cameraModel;
    public String deviceType;

    /**
     * The order of these writes is the contract; a new field must be written and read at the same
     * position, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remoteUrl);
        dest.writeString(this.hash);
        dest.writeString(this.version);
        dest.writeString(this.fileName);
        dest.writeString(this.cameraModel);
        dest.writeString(this.deviceType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances; it hands each Parcel to the
     * protected constructor.
     */
    public static final Creator<FirmwareDownloadModel> CREATOR = new Creator<FirmwareDownloadModel>() {
        @Override
        public FirmwareDownloadModel createFromParcel(Parcel source) {
            return new FirmwareDownloadModel(source);
        }

        @Override
        public FirmwareDownloadModel[] newArray(int size) {
            return new FirmwareDownloadModel[size];
        }
    };

    public FirmwareDownloadModel() {
    }

    protected FirmwareDownloadModel(Parcel in) {
        this.remoteUrl = in.readString();
        this.hash = in.readString();
        this.version = in.readString();
        this.fileName = in.readString();
        this.cameraModel = in.readString();
        this.deviceType = in.readString();
    }

}
