/*
 * Holds four endpoint URLs as immutable public fields, built through the nested Builder and
 * carried as a Parcel so it can be passed between components or stored. The Builder's setters
 * return the builder for chaining, and get() copies whatever has been set, leaving unset URLs
 * null. The Parcel constructor reads the strings in exactly the order writeToParcel writes them:
 * parse, function check, type, app data. Changing one order without the other would shift each
 * value into the wrong field.
 */
package com.dalrivio.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑相关配置请求地址
 */
public class NetWorkConfiguration implements Parcelable {
    public final String mParseUrl;
    public final String mFunctionCheckUrl;
    public final String mTypeUrl;
    public final String mAppDataUrl;

    public static class Builder {
        //类型和 app 数据
        private String mTypeUrl;
        private String mAppDataUrl;
        private String mFunctionCheckUrl;//功能检测
        private String mParseUrl;//解析

        /**
         * The type and app-data URLs can only be set together; passing null for either clears it.
         */
        public Builder setUrl(String typeUrl, String appDataUrl) {
            mTypeUrl = typeUrl;
            mAppDataUrl = appDataUrl;
            return this;
        }


        public Builder setFunctionCheckUrl(String functionCheckUrl) {
            mFunctionCheckUrl = functionCheckUrl;
            return this;
        }

        public Builder setParseUrl(String parseUrl) {
            mParseUrl = parseUrl;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current values. A builder with
         * nothing set gives all-null fields, and SdkService uses that as its fallback
         * configuration.
         */
        public NetWorkConfiguration get() {
            return new NetWorkConfiguration(this);
        }

    }

    private NetWorkConfiguration(Builder builder) {
        mTypeUrl = builder.mTypeUrl;
        mAppDataUrl = builder.mAppDataUrl;
        mFunctionCheckUrl = builder.mFunctionCheckUrl;
        mParseUrl = builder.mParseUrl;
    }

    /**
     * The read order must match writeToParcel field for field.
     */
    protected NetWorkConfiguration(Parcel in) {
        mParseUrl = in.readString();
        mFunctionCheckUrl = in.readString();
        mTypeUrl = in.readString();
        mAppDataUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mParseUrl);
        dest.writeString(mFunctionCheckUrl);
        dest.writeString(mTypeUrl);
        dest.writeString(mAppDataUrl);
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
