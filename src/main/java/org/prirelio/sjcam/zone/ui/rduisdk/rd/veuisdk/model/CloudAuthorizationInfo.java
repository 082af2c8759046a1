/*
 * Wraps one authorization string as a Parcelable so it can travel in an intent. MusicFragmentEx
 * builds one from its authorization text when it opens the music screen.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The authorization text shown with the cloud music (who licenses it, and where).
 */
public class CloudAuthorizationInfo implements Parcelable {

    /**
     * Stored as given, null included; it is parcelled as a single string.
     */
    private final String mInfo;

    public CloudAuthorizationInfo(String info) {
        mInfo = info;
    }

    /**
     * Used by CREATOR; reads back the one string writeToParcel writes.
     */
    protected CloudAuthorizationInfo(Parcel in) {
        mInfo = in.readString();
    }

    public static final Creator<CloudAuthorizationInfo> CREATOR = new Creator<CloudAuthorizationInfo>() {
        @Override
        public CloudAuthorizationInfo createFromParcel(Parcel in) {
            return new CloudAuthorizationInfo(in);
        }

        @Override
        public CloudAuthorizationInfo[] newArray(int size) {
            return new CloudAuthorizationInfo[size];
        }
    };

    public String getInfo() {
        return mInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
