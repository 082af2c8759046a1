/*
 * Carries the settings the core is started with: a root path, an app key, secret and license key,
 * and whether to force the software decoder. Values are fixed at construction and read through
 * getters. The object travels in a parcel whose write order the reading constructor follows.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用配置
 *
 */

public class CoreConfig implements Parcelable {
    private String appKey;
    private String appSecret;
    private String licenseKey;
    private String rootPath;
    private boolean forceSWDecoder;

    /**
     * The parameters start with rootPath, whereas in the parcel rootPath follows the three keys;
     * all four are strings, so passing them in the wrong order still compiles.
     */
    public CoreConfig(String rootPath, String appKey, String appSecret, String licenseKey, boolean forceSWDecoder) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.licenseKey = licenseKey;
        this.rootPath = rootPath;
        this.forceSWDecoder = forceSWDecoder;

    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    /**
     * appKey is printed as is; the secret and license key show as null when absent and as ***
     * otherwise, so the output still shows whether each one is set.
     */
    @Override
    public String toString() {
        // 密钥不以明文输出
        return "CoreConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                ", licenseKey='" + (licenseKey == null ? null : "***") + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", forceSWDecoder=" + forceSWDecoder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean is stored as one byte, 1 or 0, and the reading constructor treats any nonzero
     * byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(licenseKey);
        dest.writeString(rootPath);
        dest.writeByte((byte) (forceSWDecoder ? 1 : 0));
    }

    protected CoreConfig(Parcel in) {
        appKey = in.readString();
        appSecret = in.readString();
        licenseKey = in.readString();
        rootPath = in.readString();
        forceSWDecoder = in.readByte() != 0;
    }

    public static final Creator<CoreConfig> CREATOR = new Creator<CoreConfig>() {
        @Override
        public CoreConfig createFromParcel(Parcel in) {
            return new CoreConfig(in);
        }

        @Override
        public CoreConfig[] newArray(int size) {
            return new CoreConfig[size];
        }
    };


}
