/*
 * Holds one set of image adjustment values (brightness, contrast, saturation, sharpen, vignette,
 * temperature, tint, exposure and others), a filter choice and optional skin beauty and lookup
 * settings, and carries them between components as a Parcelable. Float adjustments that start as
 * NaN mean "not set", and isValid reports whether any of the main ones has been given a value. The
 * parcel layout has a versioned header: a tag string, a version number, then the newer fields
 * newest first, then the older fixed fields. The parcel constructor detects that header, and if it
 * is missing it rewinds and reads the older headerless layout. copy() builds an independent
 * instance, duplicating skin beauty through its own copy().
 */
package com.dalrivio.camera.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.VisualFilterConfig;

/**
 * 媒体参数控制管理器
 */
public class IMediaParamImp implements IMediaParam, Parcelable {


    /**
     * 无暗角特效
     */
    public static final int NO_VIGNETTEDID = -1;

    /**
     * Written first by writeToParcel so the parcel constructor can tell a versioned parcel from
     * the older layout, which begins directly with the brightness float.
     */
    private static final String VER_TAG = "210204MediaParamImp";
    /*
     * 版本号，（当参数有新增或修改时，要修改版本号）
     * */
    private static final int VER = 4;
    /**
     * The Android Parcelable contract requires this static CREATOR. Both methods only delegate:
     * one to the parcel constructor, the other to a plain array allocation.
     */
    public static final Creator<IMediaParamImp> CREATOR = new Creator<IMediaParamImp>() {
        @Override
        public IMediaParamImp createFromParcel(Parcel in) {
            return new IMediaParamImp(in);
        }

        @Override
        public IMediaParamImp[] newArray(int size) {
            return new IMediaParamImp[size];
        }
    };

    /**
     * NaN marks a value the user has not set. It must be tested with Float.isNaN, because NaN
     * compares unequal to everything, itself included.
     */
    private float mBrightness = Float.NaN;
    private float mContrast = Float.NaN;
    private float mSaturation = Float.NaN;
    private float mSharpen = Float.NaN;
    private float mVignette = Float.NaN;
    @Deprecated
    private float mWhite = Float.NaN;
    private float mTemperature = Float.NaN;
    private float mTintValue = Float.NaN;
    /**
     * @see #NO_VIGNETTEDID
     */
    private int mVignetteId = NO_VIGNETTEDID;
    /**
     * These five default to 0, not NaN, and isValid does not consult them.
     */
    private float mShadowsValue;
    private float mLightSensation;
    private float mHighlightsValue;
    private float mGraininess;
    private float mFade;

    /**
     * Position of the chosen entry in the filter list, defaulting to the first entry.
     */
    private int nFilterMenuIndex = 0;

    /**
     * transient only affects Java serialization. The field is still written to and read from the
     * parcel explicitly.
     */
    @Deprecated
    private transient int mCurrentFilterType = 0;

    private float mExposure = Float.NaN;
    private String mFilterSortId;
    private VisualFilterConfig.SkinBeauty mSkinBeauty;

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

    /**
     * Restores both layouts. A versioned parcel reads its newest fields first: exposure (ver 4),
     * then temperature and tint (3), then sort id (2), then skin beauty (1). A ver 3 parcel
     * therefore starts at temperature, and exposure keeps its default of NaN (not set).
     */
    protected IMediaParamImp(Parcel in) {
        // The position is saved before reading the tag because readString consumes bytes. For an
        // older parcel those bytes belong to the brightness float, so the reader must be able to
        // rewind.
        int position = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            // Example: a version 4 parcel reads exposure, temperature, tint, sort id and skin
            // beauty in that order. A version 1 parcel reads only skin beauty, and every skipped
            // field keeps its default.
            int ver = in.readInt();
            if (ver >= 4) {
                this.mExposure = in.readFloat();
            }
            if (ver >= 3) {
                this.mTemperature = in.readFloat();
                this.mTintValue = in.readFloat();
            }
            if (ver >= 2) {
                this.mFilterSortId = in.readString();
            }
            if (ver >= 1) {
                mSkinBeauty = in.readParcelable(VisualFilterConfig.SkinBeauty.class.getClassLoader());
            }
        } else {
            // No tag matched, so this is the older layout. Rewinding lets the shared reads below
            // start at brightness.
            in.setDataPosition(position);
        }
        // The shared tail must keep exactly the order used in writeToParcel: five floats, the
        // vignette id, two ints, then the lookup config.
        this.mBrightness = in.readFloat();
        this.mContrast = in.readFloat();
        this.mSaturation = in.readFloat();
        this.mSharpen = in.readFloat();
        this.mWhite = in.readFloat();
        this.mVignette = in.readFloat();
        this.mVignetteId = in.readInt();
        nFilterMenuIndex = in.readInt();
        mCurrentFilterType = in.readInt();
        lookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The current VER is always written, so every block below is present and a reader of that
        // version consumes all of them.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        {
            // The order here must match the constructor's newest-first checks: exposure,
            // temperature and tint, sort id, then skin beauty.
            dest.writeFloat(mExposure);
            dest.writeFloat(mTemperature);
            dest.writeFloat(mTintValue);
            dest.writeString(mFilterSortId);
            dest.writeParcelable(mSkinBeauty, flags);
        }
        dest.writeFloat(this.mBrightness);
        dest.writeFloat(this.mContrast);
        dest.writeFloat(this.mSaturation);
        dest.writeFloat(this.mSharpen);
        dest.writeFloat(this.mWhite);
        dest.writeFloat(this.mVignette);
        dest.writeInt(this.mVignetteId);
        dest.writeInt(this.nFilterMenuIndex);
        dest.writeInt(this.mCurrentFilterType);
        // The lookup config goes last, matching the constructor's final readParcelable.
        dest.writeParcelable(this.lookupConfig, flags);
    }

    public IMediaParamImp() {
    }

    /**
     * Sets only the filter fields. All adjustments stay at their defaults: NaN for most, and 0 for
     * shadows, light sensation, highlights, graininess and fade.
     */
    public IMediaParamImp(String sortId, int nFilterMenuIndex, VisualFilterConfig lookupConfig) {
        this.mFilterSortId = sortId;
        this.nFilterMenuIndex = nFilterMenuIndex;
        this.lookupConfig = lookupConfig;
    }

    public int getFilterIndex() {
        return nFilterMenuIndex;
    }

    /**
     * Index of the filter chosen in the filter list.
     */
    public void setFilterIndex(int filterIndex) {
        nFilterMenuIndex = filterIndex;
    }

    public int getCurrentFilterType() {
        return mCurrentFilterType;
    }

    /**
     * The engine's filter type chosen (the older editor's filters).
     */
    public void setCurrentFilterType(int filterType) {
        mCurrentFilterType = filterType;
    }

    /**
     * True as soon as any one of the six checked adjustments is not NaN. Example: a fresh instance
     * returns false, but after setExposure(0f) it returns true, because 0 is a real value.
     * Vignette, tint and the 0-defaulted fields are not checked.
     */
    public boolean isValid() {
        return !Float.isNaN(mBrightness) || !Float.isNaN(mExposure)
                || !Float.isNaN(mContrast) || !Float.isNaN(mSaturation) || !Float.isNaN(mTemperature) || !Float.isNaN(mSharpen);
    }

    public IMediaParamImp copy() {
        // The lookup config is passed through the constructor, so the copy refers to the same
        // VisualFilterConfig object.
        IMediaParamImp copy = new IMediaParamImp(this.mFilterSortId, this.nFilterMenuIndex, this.lookupConfig);
        copy.mBrightness = this.mBrightness;
        copy.mContrast = this.mContrast;
        copy.mSaturation = this.mSaturation;
        copy.mSharpen = this.mSharpen;
        copy.mWhite = this.mWhite;
        copy.mVignette = this.mVignette;
        copy.mVignetteId = this.mVignetteId;

        copy.mShadowsValue = this.mShadowsValue;
        copy.mLightSensation = this.mLightSensation;
        copy.mHighlightsValue = this.mHighlightsValue;
        copy.mGraininess = this.mGraininess;
        copy.mFade = this.mFade;
        copy.mExposure = this.mExposure;
        // Skin beauty is duplicated through its own copy(), so later edits to it do not reach the
        // copy. A null stays null.
        if (mSkinBeauty != null) {
            copy.mSkinBeauty = mSkinBeauty.copy();
        }
        copy.mTemperature = this.mTemperature;
        copy.mTintValue = this.mTintValue;
        return copy;
    }

    @Override
    public VisualFilterConfig getLookupConfig() {
        return lookupConfig;
    }

    public void setBeauty(VisualFilterConfig.SkinBeauty beautyValue) {
        mSkinBeauty = beautyValue;
    }

    public VisualFilterConfig.SkinBeauty getBeauty() {
        return mSkinBeauty;
    }

    @Override
    public void setLookupConfig(VisualFilterConfig lookupValue) {
        lookupConfig = lookupValue;
    }

    /**
     * Declared after its accessors. It is set by the filter constructor and setLookupConfig, and
     * it travels as the last parcel field.
     */
    private VisualFilterConfig lookupConfig;

    @Override
    public String toString() {
        // Prints only the older fields plus the sort id. Exposure, temperature, tint and the
        // 0-defaulted values do not appear.
        return "IMediaParamImp{" +
                "mBrightness=" + mBrightness +
                ", mContrast=" + mContrast +
                ", mSaturation=" + mSaturation +
                ", mSharpen=" + mSharpen +
                ", mWhite=" + mWhite +
                ", mVignette=" + mVignette +
                ", mVignetteId=" + mVignetteId +
                ", nFilterMenuIndex=" + nFilterMenuIndex +
                ", mFilterSortId='" + mFilterSortId + '\'' +
                '}';
    }

    public void setTemperature(float temperature) {
        this.mTemperature = temperature;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTintValue(float tintValue) {
        this.mTintValue = tintValue;
    }

    public float getTintValue() {
        return mTintValue;
    }

    public void setHighlightsValue(float h) {
        mHighlightsValue = h;
    }

    public float getHighlightsValue() {
        return mHighlightsValue;
    }

    public void setShadowsValue(float s) {
        mShadowsValue = s;
    }

    public float getShadowsValue() {
        return mShadowsValue;
    }

    public void setGraininess(float g) {
        mGraininess = g;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public void setLightSensation(float l) {
        mLightSensation = l;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public void setFade(float fade) {
        mFade = fade;
    }

    public float getFade() {
        return mFade;
    }

    public float getExposure() {
        return mExposure;
    }

    public void setExposure(float exposureValue) {
        mExposure = exposureValue;
    }
}
