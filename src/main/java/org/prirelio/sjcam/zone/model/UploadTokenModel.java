/*
 * Carries the key, token, content GUID string and host returned for an upload, and can pass
 * between Android components as a Parcel. writeToParcel and the Parcel constructor handle the four
 * strings in the same order, key first and host last, and both must keep that order. Any of the
 * strings may be null, because Parcel string writes and reads carry null through unchanged.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadTokenModel implements Parcelable {
    public String key;
    public String token;
    public String content_guid_str;
    public String host;

    public UploadTokenModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.token);
        dest.writeString(this.content_guid_str);
        dest.writeString(this.host);
    }

    protected UploadTokenModel(Parcel in) {
        this.key = in.readString();
        this.token = in.readString();
        this.content_guid_str = in.readString();
        this.host = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel.
     */
    public static final Creator<UploadTokenModel> CREATOR = new Creator<UploadTokenModel>() {
        @Override
        public UploadTokenModel createFromParcel(Parcel source) {
            return new UploadTokenModel(source);
        }

        @Override
        public UploadTokenModel[] newArray(int size) {
            return new UploadTokenModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
