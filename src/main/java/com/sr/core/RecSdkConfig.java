/*
 * Recording settings that RecSdkManager.startRec puts into the service intent under
 * INTENT_EXTRA_REC_CONFIG. Every setter and getter forwards to one wrapped CaptureInfo, and
 * parceling writes and reads only that object. All settings therefore reach the service through
 * CaptureInfo's own Parcelable form. Code in com.sr.core can reach the wrapped object directly
 * through getCaptureInfo.
 */
package com.sr.core;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.MusicFilterType;

public class RecSdkConfig implements Parcelable {
    /**
     * This is the only state. It is created in the no-argument constructor or rebuilt from a
     * parcel, and it is never replaced afterwards.
     */
    private CaptureInfo m_ciInternal;

    public RecSdkConfig() {
        m_ciInternal = new CaptureInfo();
    }

    protected RecSdkConfig(Parcel in) {
        // This must mirror writeToParcel's single writeParcelable call. CaptureInfo's class loader
        // lets the nested parcelable be resolved when the parcel is unpacked.
        m_ciInternal = in.readParcelable(CaptureInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires this CREATOR so that intent extras can rebuild the config on the
     * receiving side.
     */
    public static final Creator<RecSdkConfig> CREATOR = new Creator<RecSdkConfig>() {
        @Override
        public RecSdkConfig createFromParcel(Parcel in) {
            return new RecSdkConfig(in);
        }

        @Override
        public RecSdkConfig[] newArray(int size) {
            return new RecSdkConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks the contents as having no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(m_ciInternal, flags);
    }

    public boolean isMuted() {
        return m_ciInternal.isMuted();
    }

    public void setMute(boolean bMute) {
        m_ciInternal.setMute(bMute);
    }

    public void setAppFactor(int factor) {
        m_ciInternal.setAppFactor(factor);
    }

    public void setMicFactor(int factor) {
        m_ciInternal.setMicFactor(factor);
    }

    public void enableDataCallback(boolean ena) {
        m_ciInternal.enableDataCallback(ena);
    }

    public void enableSaveOriginalFile(boolean enabled) {
        m_ciInternal.saveOriginalFile(enabled);
    }

    public String getVideoPath() {
        return m_ciInternal.getVideoPath();
    }

    public void setVideoPath(String p) {
        m_ciInternal.setVideoPath(p);
    }

    /**
     * Package-private, so callers outside com.sr.core can change capture settings only through the
     * public wrappers.
     */
    CaptureInfo getCaptureInfo() {
        return m_ciInternal;
    }

    /**
     * Width and height are always set together, so the two sizes cannot be left from different
     * calls.
     */
    public void setVideoSize(int width, int height) {
        m_ciInternal.setWidth(width);
        m_ciInternal.setHeight(height);
    }

    public int getVideoWidth() {
        return m_ciInternal.getWidth();
    }

    public int getVideoHeight() {
        return m_ciInternal.getHeight();
    }

    public void setFrameRate(int frame_rate) {
        m_ciInternal.setFrameRate(frame_rate);
    }

    public int getVideoEncodingBitRate() {
        return m_ciInternal.getVideoEncodingBitRate();
    }

    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        m_ciInternal.setVideoEncodingBitRate(videoEncodingBitRate);
    }

    public void setAudioSource(int s) {
        m_ciInternal.setAudioSource(s);
    }

    @Override
    public String toString() {
        return "RecSdkConfig{" +
                "m_ciInternal=" + m_ciInternal +
                '}';
    }

    public void setSplitSize(int splitSize) {
        m_ciInternal.setSplitSize(splitSize);
    }


    public void setWatermark(String wmPath, RectF r) {
        m_ciInternal.setWatermark(wmPath, r);
    }

    public void setClipRectF(RectF clipRect) {
        m_ciInternal.setClipRectF(clipRect);
    }

    @Deprecated
    public void setFilterType(MusicFilterType type) {
        // The deprecated single-filter setter applies the same type to both the app-audio filter
        // and the microphone filter.
        setFilterTypeApp(type);
        setFilterTypeMic(type);
    }

    public void setFilterTypeApp(MusicFilterType type) {
        m_ciInternal.setFilterTypeApp(type);
    }

    public void setFilterTypeMic(MusicFilterType type) {
        m_ciInternal.setFilterTypeMic(type);
    }

    public void setNsLevel(int level) {
        m_ciInternal.setNsLevel(level);
    }

    public void enableRemoveVideoBorder(boolean enable) {
        m_ciInternal.enableRemoveVideoBorder(enable);
    }

}
