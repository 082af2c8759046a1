/*
 * Holds three catalog addresses as final public fields. They are built once through Builder and
 * passed between components as a Parcelable. setUrl sets the category and data addresses together,
 * setSoundUrl sets the sound address, and get copies whatever was set into a new instance. The
 * Parcel constructor and writeToParcel handle the same three strings in the same order, so the
 * fields survive a round trip unchanged.
 */
package com.dalrivio.camera.api.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Catalog addresses of the recorder: categories (mTypeUrl), resource data (mAppDataUrl) and the
 * sound library (mSoundUrl). Unset addresses stay null.
 */
public class NetWorkConfiguration implements Parcelable {
    public final String mTypeUrl;
    public final String mAppDataUrl;
    public final String mSoundUrl;

    public static class Builder {
        private String mTypeUrl;
        private String mAppDataUrl;
        private String mSoundUrl;

        public Builder setUrl(String typeUrl, String appDataUrl) {
            mTypeUrl = typeUrl;
            mAppDataUrl = appDataUrl;
            return this;
        }

        public Builder setSoundUrl(String soundUrl) {
            mSoundUrl = soundUrl;
            return this;
        }

        public NetWorkConfiguration get() {
            return new NetWorkConfiguration(this);
        }
    }

    /**
     * Copies the builder's values at the moment get is called, so later builder calls do not
     * change an instance already returned.
     */
    private NetWorkConfiguration(Builder builder) {
        mTypeUrl = builder.mTypeUrl;
        mAppDataUrl = builder.mAppDataUrl;
        mSoundUrl = builder.mSoundUrl;
    }

    /**
     * Parcel strings may be null, so addresses left unset stay null after unparcelling.
     */
    protected NetWorkConfiguration(Parcel in) {
        mTypeUrl = in.readString();
        mAppDataUrl = in.readString();
        mSoundUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(mTypeUrl);
        dest.writeString(mAppDataUrl);
        dest.writeString(mSoundUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetWorkConfiguration> CREATOR = new Creator<NetWorkConfiguration>() {
        @Override
        public NetWorkConfiguration createFromParcel(Parcel in) {
            return new NetWorkConfiguration(in);
        }

        @Override
        public NetWorkConfiguration[] newArray(int size) {
            return new NetWorkConfiguration[size];
        }
    };
}
