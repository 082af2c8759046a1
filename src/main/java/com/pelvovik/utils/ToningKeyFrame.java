/*
 * Holds one colour-grading keyframe: fourteen float adjustments, where NaN means unset, plus a
 * vignette id, a lookup filter config, and RGB, HSL and highlight/shadow objects. The setParam
 * methods fill groups of these from a VisualFilterConfigKeyFrame. isValid reports whether any
 * scalar adjustment is set, and copy returns a new frame that shares the object-valued parts. The
 * Parcelable form carries a version, so parcels written in older layouts can still be read.
 */
package com.pelvovik.utils;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

/*
 * 多轨道调色关键帧 支持LUT和HSL混合参数
 */
public class ToningKeyFrame implements Parcelable{
    /**
     * Marker written ahead of the version. A parcel that does not start with it is read as the
     * untagged layout, which holds only the base fields.
     */
    private static final String VER_TAG = "240507IToningKeyFrame";//版本号 修改前面的日期
    /**
     * Highest version this class writes. The reader has blocks for versions 1, 3, 4 and 5, so a
     * version-2 parcel is read like version 1.
     */
    private static final int VER = 5;//序列化、反序列化读取的版本号 新增对象递增
    /**
     * NaN marks an adjustment as unset; isValid and reset both rely on this.
     */
    float mBrightness = Float.NaN;
    float mContrast = Float.NaN;
    float mSaturation = Float.NaN;
    float mSharpen = Float.NaN;
    float mWhite = Float.NaN;
    float mVignette = Float.NaN;
    float mTemperature = Float.NaN;
    float mTintValue = Float.NaN;
    float mHighlightsValue = Float.NaN;
    float mShadowsValue = Float.NaN;
    float mGraininess = Float.NaN;
    float mLightSensation = Float.NaN;
    float mFade = Float.NaN;
    float mExposure = Float.NaN;
    /**
     * -1 means no vignette filter has been set.
     */
    int mVignetteId = -1;
    VisualFilterConfig lookupConfig;
    VisualFilterConfig.RGB mRgb;
    VisualFilterConfig.HighLightShadow mHsv;
    VisualFilterConfig.Hsl mHsl;


    public ToningKeyFrame() {
    }

    public ToningKeyFrame(VisualFilterConfig lookupConfig) {
        this.lookupConfig = lookupConfig;
    }

    /**
     * Reads the version blocks newest first, matching writeToParcel, which writes the newest
     * fields right after the version. An older parcel simply lacks the leading blocks, so its
     * first block starts right after the version int. Fields absent from that version keep their
     * defaults: NaN, or null for the three colour objects. For example, a version-3 parcel skips
     * the colour objects and exposure and starts with graininess.
     */
    protected ToningKeyFrame(Parcel in) {
        // Saved so that an untagged parcel can be rewound, because readString has already consumed
        // bytes that belong to the base fields.
        int mark = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            int ver = in.readInt();
            if (ver >= 5) {
                mRgb = in.readParcelable(VisualFilterConfig.RGB.class.getClassLoader());
                mHsl = in.readParcelable(VisualFilterConfig.Hsl.class.getClassLoader());
                mHsv = in.readParcelable(VisualFilterConfig.HighLightShadow.class.getClassLoader());
            }
            if (ver >= 4) {
                mExposure = in.readFloat();
            }
            if (ver >= 3) {
                mGraininess = in.readFloat();
                mLightSensation = in.readFloat();
                mFade = in.readFloat();
            }
            if (ver >= 1) {
                mTemperature = in.readFloat();
                mTintValue = in.readFloat();
                mHighlightsValue = in.readFloat();
                mShadowsValue = in.readFloat();
            }
        } else {
            in.setDataPosition(mark);
        }
        // Base fields come in every layout and are always read after any versioned blocks.
        mBrightness = in.readFloat();
        mContrast = in.readFloat();
        mSaturation = in.readFloat();
        mSharpen = in.readFloat();
        mWhite = in.readFloat();

        mVignette = in.readFloat();
        mVignetteId = in.readInt();
        lookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
    }

    public static final Creator<ToningKeyFrame> CREATOR = new Creator<ToningKeyFrame>() {
        @Override
        public ToningKeyFrame createFromParcel(Parcel source) {
            return new ToningKeyFrame(source);
        }

        @Override
        public ToningKeyFrame[] newArray(int size) {
            return new ToningKeyFrame[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the tag, the version, the versioned blocks newest first, then the base fields. A new
     * field belongs in a new block at the front here, with a matching version check at the top of
     * the reader and VER raised; otherwise older parcels would be read out of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeParcelable(mRgb, flags);
        dest.writeParcelable(mHsl, flags);
        dest.writeParcelable(mHsv, flags);
        dest.writeFloat(mExposure);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mTintValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mSharpen);
        dest.writeFloat(mWhite);

        dest.writeFloat(mVignette);
        dest.writeInt(mVignetteId);
        dest.writeParcelable(lookupConfig, flags);
    }

    public float getBrightness() {
        return mBrightness;
    }

    public void setBrightness(float mBrightness) {
        this.mBrightness = mBrightness;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float mContrast) {
        this.mContrast = mContrast;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float mSaturation) {
        this.mSaturation = mSaturation;
    }

    public float getSharpen() {
        return mSharpen;
    }

    public void setSharpen(float mSharpen) {
        this.mSharpen = mSharpen;
    }

    public float getWhite() {
        return mWhite;
    }

    public void setWhite(float mWhite) {
        this.mWhite = mWhite;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setVignette(float mVignette) {
        this.mVignette = mVignette;
    }

    public int getVignetteId() {
        return mVignetteId;
    }

    public void setVignetteId(int mVignetteId) {
        this.mVignetteId = mVignetteId;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float mTemperature) {
        this.mTemperature = mTemperature;
    }

    public float getTintValue() {
        return mTintValue;
    }

    public void setTintValue(float mTintValue) {
        this.mTintValue = mTintValue;
    }

    public float getHighlightsValue() {
        return mHighlightsValue;
    }

    public void setHighlightsValue(float mHighlightsValue) {
        this.mHighlightsValue = mHighlightsValue;
    }

    public float getShadowsValue() {
        return mShadowsValue;
    }

    public void setShadowsValue(float mShadowsValue) {
        this.mShadowsValue = mShadowsValue;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public void setGraininess(float mGraininess) {
        this.mGraininess = mGraininess;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public void setLightSensation(float mLightSensation) {
        this.mLightSensation = mLightSensation;
    }

    public float getFade() {
        return mFade;
    }

    public void setFade(float mFade) {
        this.mFade = mFade;
    }

    /**
     * Sets every scalar back to NaN and the vignette id to -1. The RGB, highlight/shadow and HSL
     * fields get fresh default objects rather than null, unlike a newly built frame. lookupConfig
     * is left as it is.
     */
    public void reset() {
        mBrightness = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mSharpen = Float.NaN;
        mWhite = Float.NaN;
        mVignette = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mHighlightsValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mExposure = Float.NaN;
        mVignetteId = -1;
        mRgb = new VisualFilterConfig.RGB();
        mHsv = new VisualFilterConfig.HighLightShadow();
        mHsl = new VisualFilterConfig.Hsl();
    }

    /**
     * Scalars are copied by value. lookupConfig and the RGB, highlight/shadow and HSL objects are
     * shared with the original, so a change made through either frame shows in both.
     */
    public ToningKeyFrame copy() {
        ToningKeyFrame k = new ToningKeyFrame(lookupConfig);
        k.mBrightness = mBrightness;
        k.mContrast = mContrast;
        k.mSaturation = mSaturation;
        k.mSharpen = mSharpen;
        k.mWhite = mWhite;
        k.mVignette = mVignette;
        k.mVignetteId = mVignetteId;
        k.mTemperature = mTemperature;
        k.mTintValue = mTintValue;
        k.mHighlightsValue = mHighlightsValue;
        k.mShadowsValue = mShadowsValue;
        k.mGraininess = mGraininess;
        k.mLightSensation = mLightSensation;
        k.mFade = mFade;
        k.mExposure = mExposure;

        k.mRgb = mRgb;
        k.mHsv = mHsv;
        k.mHsl = mHsl;
        return k;
    }


    /**
     * Overwrites the thirteen scalar adjustments with whatever param returns. Vignette, lookup
     * config and the colour objects are left untouched.
     */
    public void setParam(VisualFilterConfigKeyFrame param) {
        setBrightness(param.getBrightness());
        setContrast(param.getContrast());
        setSaturation(param.getSaturation());
        setSharpen(param.getSharpen());
        setWhite(param.getWhiteBalance());
        setTemperature(param.getTemperature());
        setTintValue(param.getTint());
        setHighlightsValue(param.getHighlights());
        setShadowsValue(param.getShadows());
        setGraininess(param.getGraininess());
        setLightSensation(param.getLightSensation());
        setFade(param.getFade());
        setExposure(param.getExposure());
    }

    /**
     * Takes param's default value as the vignette strength. Any other id leaves both vignette
     * fields as they were.
     */
    public void setParamVignette(VisualFilterConfigKeyFrame param) {
        // 仅处理暗角滤镜
        if (param.getId() == 65553) {
            setVignetteId(param.getId());
            setVignette(param.getDefaultValue());
        }
    }

    /**
     * Always replaces the stored HSL with a new object. Each band's left, top and right are passed
     * as its three values and bottom is not used; a null band keeps the new object's default.
     */
    public void setParamHsl(VisualFilterConfigKeyFrame param) {
        VisualFilterConfig.Hsl hsl = new VisualFilterConfig.Hsl();
        RectF red = param.getHslRed();
        if (red != null) {
            hsl.setRed(red.left, red.top, red.right);
        }
        RectF orange = param.getHslOrange();
        if (orange != null) {
            hsl.setOrange(orange.left, orange.top, orange.right);
        }
        RectF yellow = param.getHslYellow();
        if (yellow != null) {
            hsl.setYellow(yellow.left, yellow.top, yellow.right);
        }
        RectF green = param.getHslGreen();
        if (green != null) {
            hsl.setGreen(green.left, green.top, green.right);
        }
        RectF blue = param.getHslBlue();
        if (blue != null) {
            hsl.setBlue(blue.left, blue.top, blue.right);
        }
        RectF magenta = param.getHslMagenta();
        if (magenta != null) {
            hsl.setMagenta(magenta.left, magenta.top, magenta.right);
        }
        RectF purple = param.getHslPurple();
        if (purple != null) {
            hsl.setPurple(purple.left, purple.top, purple.right);
        }
        setHsl(hsl);
    }

    /**
     * Replaces the stored highlight/shadow object, kept in mHsv, with a new one built from param's
     * light and shadow modes and values.
     */
    public void setParamHighLightShadow(VisualFilterConfigKeyFrame param) {
        VisualFilterConfig.HighLightShadow hightShadow = new VisualFilterConfig.HighLightShadow();
        hightShadow.setLightMode(param.getLightMode());
        hightShadow.setLightValue(param.getLightValue());
        hightShadow.setShadowMode(param.getShadowMode());
        hightShadow.setShadowValue(param.getShadowValue());
        setHighLightShadow(hightShadow);
    }

    /**
     * True when at least one of the thirteen scalars is set. Vignette, lookup config and the
     * colour objects do not count, so a frame that holds only those returns false.
     */
    public boolean isValid() {
        return !Float.isNaN(mBrightness) || !Float.isNaN(mContrast) || !Float.isNaN(mSaturation) || !Float.isNaN(mSharpen)
                || !Float.isNaN(mWhite) || !Float.isNaN(mTemperature) || !Float.isNaN(mTintValue) || !Float.isNaN(mHighlightsValue) || !Float.isNaN(mShadowsValue)
                || !Float.isNaN(mGraininess) || !Float.isNaN(mLightSensation) || !Float.isNaN(mFade) || !Float.isNaN(mExposure);
    }

    public VisualFilterConfig getLookupConfig() {
        return lookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        this.lookupConfig = lookupConfig;
    }

    public float getExposure() {
        return mExposure;
    }

    public void setExposure(float mExposure) {
        this.mExposure = mExposure;
    }

    public VisualFilterConfig.RGB getRgb() {
        return mRgb;
    }

    public void setRgb(VisualFilterConfig.RGB mRgb) {
        this.mRgb = mRgb;
    }

    public VisualFilterConfig.HighLightShadow getHighLightShadow() {
        return mHsv;
    }

    public void setHighLightShadow(VisualFilterConfig.HighLightShadow mHsv) {
        this.mHsv = mHsv;
    }

    public VisualFilterConfig.Hsl getHsl() {
        return mHsl;
    }

    public void setHsl(VisualFilterConfig.Hsl mHsl) {
        this.mHsl = mHsl;
    }
}
