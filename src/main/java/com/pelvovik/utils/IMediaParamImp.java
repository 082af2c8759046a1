/*
 * Extends the camera module's toning parameters with three optional filter blocks and two
 * catalogue ids, and makes all of it survive a Parcel. writeToParcel and the Parcel constructor
 * must stay mirror images: first the parent's data, then the two ids, then a presence byte plus
 * fields for each of HSL, RGB curve and highlight/shadow, then five trailing floats. copy() reuses
 * that round trip as a deep copy, so a new field must be added to both sides at the same position.
 * The key-frame setters fill the same fields that reset clears.
 */
package com.pelvovik.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

/**
 * The editor's toning parameters: the camera's media parameters (brightness, contrast, ...,
 * vignette, lookup, beauty) plus the HSL, RGB curve and highlight/shadow filters and the network
 * ids (sort and resource) of the chosen filter.
 * Parcel: the camera's layout, then this class's fields.
 */
public class IMediaParamImp extends com.dalrivio.camera.utils.IMediaParamImp {

    private VisualFilterConfig.Hsl mHsl;
    private VisualFilterConfig.RGB mRgb;
    private VisualFilterConfig.HighLightShadow mHighLightShadow;
    private String mTypeId;
    private String mResourceId;

    /**
     * Lets Android rebuild instances from a Parcel, for example one carried in an Intent or
     * Bundle, through the protected Parcel constructor.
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

    public IMediaParamImp() {
        super();
    }

    /**
     * The filter chosen for a clip: its index in the list, the engine's filter type and its lookup.
     */
    public IMediaParamImp(int filterIndex, int filterType, VisualFilterConfig lookupConfig) {
        // The null first argument and filterIndex go to the camera parent unchanged; the filter
        // type is set afterwards through the inherited setter.
        super(null, filterIndex, lookupConfig);
        setCurrentFilterType(filterType);
    }

    protected IMediaParamImp(Parcel in) {
        // Must run first so the parent consumes exactly the bytes its writeToParcel wrote, leaving
        // the read position at mTypeId.
        super(in);
        mTypeId = in.readString();
        mResourceId = in.readString();
        // A zero byte means no HSL block was written, and mHsl stays null. Otherwise the seven
        // colours follow in the fixed order red, orange, yellow, green, blue, purple, magenta,
        // three floats each.
        if (in.readByte() != 0) {
            mHsl = new VisualFilterConfig.Hsl();
            RectF r = readRect(in);
            mHsl.setRed(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setOrange(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setYellow(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setGreen(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setBlue(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setPurple(r.left, r.top, r.right);
            r = readRect(in);
            mHsl.setMagenta(r.left, r.top, r.right);
        }
        if (in.readByte() != 0) {
            mRgb = new VisualFilterConfig.RGB();
            // createTypedArray returns null when a null array was written, so a missing curve
            // channel round-trips as null.
            mRgb.setBrightPoints(in.createTypedArray(PointF.CREATOR));
            mRgb.setRedPoints(in.createTypedArray(PointF.CREATOR));
            mRgb.setGreenPoints(in.createTypedArray(PointF.CREATOR));
            mRgb.setBluePoints(in.createTypedArray(PointF.CREATOR));
        }
        if (in.readByte() != 0) {
            mHighLightShadow = new VisualFilterConfig.HighLightShadow();
            mHighLightShadow.setLightMode(in.readInt());
            mHighLightShadow.setLightValue(in.readFloat());
            mHighLightShadow.setShadowMode(in.readInt());
            mHighLightShadow.setShadowValue(in.readFloat());
        }
        // Not in the camera's parcel layout.
        setShadowsValue(in.readFloat());
        // Together with the line above, reads the trailing floats in write order: shadows, light
        // sensation, highlights, graininess, fade. Swapping any two reads would silently exchange
        // their values.
        setLightSensation(in.readFloat());
        setHighlightsValue(in.readFloat());
        setGraininess(in.readFloat());
        setFade(in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent is written first, matching the constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(mTypeId);
        dest.writeString(mResourceId);
        // The presence flag is 1 when the block follows and 0 when it is absent, read back by the
        // matching readByte checks.
        dest.writeByte((byte) (mHsl != null ? 1 : 0));
        if (mHsl != null) {
            writeRect(dest, mHsl.getRed());
            writeRect(dest, mHsl.getOrange());
            writeRect(dest, mHsl.getYellow());
            writeRect(dest, mHsl.getGreen());
            writeRect(dest, mHsl.getBlue());
            writeRect(dest, mHsl.getPurple());
            writeRect(dest, mHsl.getMagenta());
        }
        dest.writeByte((byte) (mRgb != null ? 1 : 0));
        if (mRgb != null) {
            writePoints(dest, mRgb.getBrightPoints(), flags);
            writePoints(dest, mRgb.getRedPoints(), flags);
            writePoints(dest, mRgb.getGreenPoints(), flags);
            writePoints(dest, mRgb.getBluePoints(), flags);
        }
        dest.writeByte((byte) (mHighLightShadow != null ? 1 : 0));
        if (mHighLightShadow != null) {
            dest.writeInt(mHighLightShadow.getLightMode());
            dest.writeFloat(mHighLightShadow.getLightValue());
            dest.writeInt(mHighLightShadow.getShadowMode());
            dest.writeFloat(mHighLightShadow.getShadowValue());
        }
        // Same order as the reads that follow the highlight/shadow block, one float each.
        dest.writeFloat(getShadowsValue());
        dest.writeFloat(getLightSensation());
        dest.writeFloat(getHighlightsValue());
        dest.writeFloat(getGraininess());
        dest.writeFloat(getFade());
    }

    private static void writePoints(Parcel dest, java.util.List<PointF> points, int flags) {
        // A null list is written as a null array. toArray(new PointF[0]) yields an array of exact
        // size.
        dest.writeTypedArray(points == null ? null : points.toArray(new PointF[0]), flags);
    }

    private static void writeRect(Parcel dest, RectF r) {
        // Only left, top and right are written; for HSL they carry the three values of one colour,
        // and bottom is unused.
        dest.writeFloat(r.left);
        dest.writeFloat(r.top);
        dest.writeFloat(r.right);
    }

    private static RectF readRect(Parcel in) {
        // Java evaluates the arguments left to right, so the three reads land in left, top and
        // right in the order written; bottom is set to 0.
        return new RectF(in.readFloat(), in.readFloat(), in.readFloat(), 0);
    }

    /**
     * A full copy (the filters are copied too).
     */
    @Override
    public IMediaParamImp copy() {
        // Serialises this object and reads it back into a new instance, so the HSL, curve and
        // highlight/shadow objects are rebuilt rather than shared. setDataPosition(0) rewinds so
        // the constructor reads from the start, and recycle returns the Parcel to the pool once it
        // has been read.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IMediaParamImp copy = new IMediaParamImp(parcel);
        parcel.recycle();
        // The lookup config and beauty are set again from this object after the round trip. Beauty
        // goes through its own copy(), while the lookup config is passed as getLookupConfig()
        // returns it.
        copy.setLookupConfig(getLookupConfig());
        if (getBeauty() != null) {
            copy.setBeauty(getBeauty().copy());
        }
        return copy;
    }

    /**
     * Back to no toning: every value unset, no vignette, no HSL / RGB / highlight-shadow filter.
     * The chosen lookup filter and its ids are kept.
     */
    public void reset() {
        // NaN marks these adjustments as unset, while the group below uses 0. The type and
        // resource ids and the lookup filter are kept because nothing here touches them.
        setBrightness(Float.NaN);
        setContrast(Float.NaN);
        setSaturation(Float.NaN);
        setSharpen(Float.NaN);
        setTemperature(Float.NaN);
        setTintValue(Float.NaN);
        setVignette(Float.NaN);
        setVignetteId(NO_VIGNETTEDID);
        setHighlightsValue(0);
        setShadowsValue(0);
        setGraininess(0);
        setLightSensation(0);
        setFade(0);
        setExposure(0);
        // Dropping the optional blocks also makes the next writeToParcel write 0 flags for them.
        mHsl = null;
        mRgb = null;
        mHighLightShadow = null;
    }

    /**
     * The adjust values of a key frame.
     */
    public void setParam(VisualFilterConfigKeyFrame keyFrame) {
        // Copies only the basic adjustments. Vignette, HSL and highlight/shadow have their own
        // key-frame setters, and none of them sets the RGB curve.
        setBrightness(keyFrame.getBrightness());
        setContrast(keyFrame.getContrast());
        setSaturation(keyFrame.getSaturation());
        setSharpen(keyFrame.getSharpen());
        setTemperature(keyFrame.getTemperature());
        setTintValue(keyFrame.getTint());
        setHighlightsValue(keyFrame.getHighlights());
        setShadowsValue(keyFrame.getShadows());
        setGraininess(keyFrame.getGraininess());
        setLightSensation(keyFrame.getLightSensation());
        setFade(keyFrame.getFade());
        setExposure(keyFrame.getExposure());
    }

    /**
     * The vignette strength of a key frame.
     */
    public void setParamVignette(VisualFilterConfigKeyFrame keyFrame) {
        // The key frame's default value is used as the vignette strength.
        setVignette(keyFrame.getDefaultValue());
    }

    /**
     * The HSL values of a key frame.
     */
    public void setParamHsl(VisualFilterConfigKeyFrame keyFrame) {
        // The HSL object is created on first use and then reused. All seven colours are
        // overwritten, so no value from an earlier key frame survives.
        if (mHsl == null) {
            mHsl = new VisualFilterConfig.Hsl();
        }
        RectF r = keyFrame.getHslRed();
        mHsl.setRed(r.left, r.top, r.right);
        r = keyFrame.getHslOrange();
        mHsl.setOrange(r.left, r.top, r.right);
        r = keyFrame.getHslYellow();
        mHsl.setYellow(r.left, r.top, r.right);
        r = keyFrame.getHslGreen();
        mHsl.setGreen(r.left, r.top, r.right);
        r = keyFrame.getHslBlue();
        mHsl.setBlue(r.left, r.top, r.right);
        r = keyFrame.getHslPurple();
        mHsl.setPurple(r.left, r.top, r.right);
        r = keyFrame.getHslMagenta();
        mHsl.setMagenta(r.left, r.top, r.right);
    }

    /**
     * The highlight / shadow values of a key frame.
     */
    public void setParamHighLightShadow(VisualFilterConfigKeyFrame keyFrame) {
        // Created on first use; all four fields are overwritten on each call.
        if (mHighLightShadow == null) {
            mHighLightShadow = new VisualFilterConfig.HighLightShadow();
        }
        mHighLightShadow.setLightMode(keyFrame.getLightMode());
        mHighLightShadow.setLightValue(keyFrame.getLightValue());
        mHighLightShadow.setShadowMode(keyFrame.getShadowMode());
        mHighLightShadow.setShadowValue(keyFrame.getShadowValue());
    }

    public VisualFilterConfig.Hsl getHsl() {
        return mHsl;
    }

    public void setHsl(VisualFilterConfig.Hsl hsl) {
        // Stores the given object itself; null removes the block from the parcel.
        mHsl = hsl;
    }

    public VisualFilterConfig.RGB getRgb() {
        return mRgb;
    }

    public void setRgb(VisualFilterConfig.RGB rgb) {
        mRgb = rgb;
    }

    public VisualFilterConfig.HighLightShadow getHighLightShadow() {
        return mHighLightShadow;
    }

    public void setHighLightShadow(VisualFilterConfig.HighLightShadow highLightShadow) {
        mHighLightShadow = highLightShadow;
    }

    /**
     * Network sort id of the chosen filter.
     */
    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public String getResourceId() {
        // Parcelled right after the type id; either id may be null.
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }
}
