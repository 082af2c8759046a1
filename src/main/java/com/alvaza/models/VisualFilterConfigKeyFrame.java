/*
 * Holds one keyframe of a visual filter's settings and turns pairs of keyframes into engine frame
 * parameters. Values arrive either one by one through chained setters, most of which pass the
 * value through VisualFilterConfig's clamp helpers, or all at once from a VisualFilterConfig via
 * setParam. build then pairs each value of this keyframe with the matching value of a second
 * keyframe under a fixed string key, giving a start and an end for each parameter of the segment.
 * copy produces an independent keyframe whose colour rectangles are separate instances holding the
 * same numbers.
 */
package com.alvaza.models;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * The values of a filter at one moment (atTime, seconds): the filter strength, the colour
 * adjustments, HSL per colour range (RectF as hue/saturation/lightness) and highlights/shadows.
 * Between two keyframes the engine interpolates linearly.
 */
public class VisualFilterConfigKeyFrame {
    /**
     * Fixed at construction; copy passes it on, and no setter changes it.
     */
    private final int id;
    private float atTime;
    /**
     * Starts at full strength 1 when the one-argument constructor is used; setParam and
     * setDefaultValue overwrite it later.
     */
    private float defaultValue = 1f;
    private float brightness, contrast, saturation, sharpen, whiteBalance, temperature, tint;
    private float highlights, shadows, graininess, lightSensation, fade, exposure;
    /**
     * Final instances changed in place by set, so a rectangle returned by a getter stays tied to
     * this keyframe and sees every later change.
     */
    private final RectF hslRed = new RectF(), hslOrange = new RectF(), hslYellow = new RectF(),
            hslGreen = new RectF(), hslBlue = new RectF(), hslPurple = new RectF(), hslMagenta = new RectF();
    /**
     * Mode numbers are stored as given, with no clamping, unlike the matching light and shadow
     * values.
     */
    private int lightMode, shadowMode;
    private float lightValue, shadowValue;
    /** The lookup (LUT) file of the filter, when it is one. */
    private String filterFilePath;

    /**
     * @param id the filter id of the config these keyframes belong to
     */
    public VisualFilterConfigKeyFrame(int id) {
        this.id = id;
    }

    /**
     * @param id           the filter id of the config these keyframes belong to
     * @param defaultValue the filter strength at this moment
     */
    public VisualFilterConfigKeyFrame(int id, float defaultValue) {
        this(id);
        // Stored directly, without the clamp01 pass that setDefaultValue applies, so a value such
        // as 1.5f is kept as is here.
        this.defaultValue = defaultValue;
    }

    public int getId() {
        return id;
    }

    public float getAtTime() {
        return atTime;
    }

    public VisualFilterConfigKeyFrame setAtTime(float atTime) {
        // Stored without any range or ordering check; neither setParam nor build reads it, and
        // copy carries it over.
        this.atTime = atTime;
        return this;
    }

    /** Takes every value from a filter config. */
    public VisualFilterConfigKeyFrame setParam(VisualFilterConfig config) {
        // A null config leaves every value, the time and the file path unchanged.
        if (config == null) {
            return this;
        }
        // Values from the config are copied as they are, without the clamp calls that the setters
        // below apply.
        defaultValue = config.getDefaultValue();
        brightness = config.getBrightness();
        contrast = config.getContrast();
        saturation = config.getSaturation();
        sharpen = config.getSharpen();
        whiteBalance = config.getWhiteBalance();
        temperature = config.getTemperature();
        tint = config.getTint();
        highlights = config.getHighlights();
        shadows = config.getShadows();
        graininess = config.getGraininess();
        lightSensation = config.getLightSensation();
        fade = config.getFade();
        exposure = config.getExposure();
        // Only configs of the Hsl subtype refresh the seven colour rectangles; for any other
        // config the rectangles keep whatever they held before rather than being reset.
        if (config instanceof VisualFilterConfig.Hsl) {
            VisualFilterConfig.Hsl h = (VisualFilterConfig.Hsl) config;
            // set copies the coordinates into this keyframe's own rectangle, so later changes to
            // the config's rectangles do not reach this keyframe.
            hslRed.set(h.getRed());
            hslOrange.set(h.getOrange());
            hslYellow.set(h.getYellow());
            hslGreen.set(h.getGreen());
            hslBlue.set(h.getBlue());
            hslPurple.set(h.getPurple());
            hslMagenta.set(h.getMagenta());
        }
        // Likewise, the modes and values for highlights and shadows change only for a
        // HighLightShadow config and otherwise keep their previous values.
        if (config instanceof VisualFilterConfig.HighLightShadow) {
            VisualFilterConfig.HighLightShadow hs = (VisualFilterConfig.HighLightShadow) config;
            lightMode = hs.getLightMode();
            lightValue = hs.getLightValue();
            shadowMode = hs.getShadowMode();
            shadowValue = hs.getShadowValue();
        }
        return this;
    }

    /**
     * The engine segment from this keyframe to end: each value runs from this keyframe's to
     * end's. The caller sets the segment's time range.
     */
    public VisualM.FrameParams build(VisualFilterConfigKeyFrame end) {
        // With no end keyframe each parameter gets the same start and end value, so the segment
        // holds this keyframe's values constant; for example, build(null) with brightness 0.3
        // yields brightness 0.3 to 0.3.
        VisualFilterConfigKeyFrame e = end == null ? this : end;
        VisualM.FrameParams p = new VisualM.FrameParams();
        // Only the strength is given an explicit linear interpolator here; the other keys are set
        // without one.
        p.setDefaultFloat(defaultValue, e.defaultValue, VisualM.Interpolator2.LINER);
        // The lookup path is taken from this keyframe alone and added only when set; end's path is
        // never read.
        if (filterFilePath != null) {
            p.setString("path", filterFilePath);
        }
        // Each key pairs the start value with end's value; for example, brightness 0.2 here and
        // 0.6 in end gives 0.2 to 0.6, which linear interpolation puts at 0.4 halfway through the
        // segment.
        p.setFloat("brightness", brightness, e.brightness);
        p.setFloat("contrast", contrast, e.contrast);
        p.setFloat("saturation", saturation, e.saturation);
        p.setFloat("sharpen", sharpen, e.sharpen);
        p.setFloat("whiteBalance", whiteBalance, e.whiteBalance);
        p.setFloat("temperature", temperature, e.temperature);
        p.setFloat("tint", tint, e.tint);
        p.setFloat("highlights", highlights, e.highlights);
        p.setFloat("shadows", shadows, e.shadows);
        p.setFloat("graininess", graininess, e.graininess);
        p.setFloat("lightSensation", lightSensation, e.lightSensation);
        p.setFloat("fade", fade, e.fade);
        p.setFloat("exposure", exposure, e.exposure);
        // The rectangles themselves are handed over, so the hue, saturation and lightness of both
        // keyframes travel packed in left, top and right.
        p.setRectF("red", hslRed, e.hslRed);
        p.setRectF("orange", hslOrange, e.hslOrange);
        p.setRectF("yellow", hslYellow, e.hslYellow);
        p.setRectF("green", hslGreen, e.hslGreen);
        p.setRectF("blue", hslBlue, e.hslBlue);
        p.setRectF("purple", hslPurple, e.hslPurple);
        p.setRectF("magenta", hslMagenta, e.hslMagenta);
        // Modes go through the integer variant, with start and end taken the same way as for the
        // floats.
        p.setIntParam("lightMode", lightMode, e.lightMode);
        p.setFloat("lightValue", lightValue, e.lightValue);
        p.setIntParam("shadowMode", shadowMode, e.shadowMode);
        p.setFloat("shadowValue", shadowValue, e.shadowValue);
        return p;
    }

    public VisualFilterConfigKeyFrame copy() {
        // Built with only the id, so defaultValue starts at 1 and is then overwritten from this
        // keyframe.
        VisualFilterConfigKeyFrame c = new VisualFilterConfigKeyFrame(id);
        c.atTime = atTime;
        c.defaultValue = defaultValue;
        c.brightness = brightness;
        c.contrast = contrast;
        c.saturation = saturation;
        c.sharpen = sharpen;
        c.whiteBalance = whiteBalance;
        c.temperature = temperature;
        c.tint = tint;
        c.highlights = highlights;
        c.shadows = shadows;
        c.graininess = graininess;
        c.lightSensation = lightSensation;
        c.fade = fade;
        c.exposure = exposure;
        // Values are copied into the copy's own final rectangles, so later edits to one keyframe's
        // colours leave the other untouched.
        c.hslRed.set(hslRed);
        c.hslOrange.set(hslOrange);
        c.hslYellow.set(hslYellow);
        c.hslGreen.set(hslGreen);
        c.hslBlue.set(hslBlue);
        c.hslPurple.set(hslPurple);
        c.hslMagenta.set(hslMagenta);
        c.lightMode = lightMode;
        c.lightValue = lightValue;
        c.shadowMode = shadowMode;
        c.shadowValue = shadowValue;
        // The path reference is shared; Java strings are immutable, so neither keyframe can alter
        // it for the other.
        c.filterFilePath = filterFilePath;
        return c;
    }

    public String getFilterFilePath() {
        return filterFilePath;
    }

    public VisualFilterConfigKeyFrame setFilterFilePath(String path) {
        filterFilePath = path;
        return this;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public VisualFilterConfigKeyFrame setDefaultValue(float v) {
        // Passes through clamp01, a different helper from the clamp used by the other value
        // setters.
        defaultValue = VisualFilterConfig.clamp01(v);
        return this;
    }

    public float getBrightness() {
        return brightness;
    }

    public VisualFilterConfigKeyFrame setBrightness(float v) {
        // Every float value setter from here down routes its input through
        // VisualFilterConfig.clamp and returns this for chaining.
        brightness = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getContrast() {
        return contrast;
    }

    public VisualFilterConfigKeyFrame setContrast(float v) {
        contrast = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getSaturation() {
        return saturation;
    }

    public VisualFilterConfigKeyFrame setSaturation(float v) {
        saturation = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getSharpen() {
        return sharpen;
    }

    public VisualFilterConfigKeyFrame setSharpen(float v) {
        sharpen = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getWhiteBalance() {
        return whiteBalance;
    }

    public VisualFilterConfigKeyFrame setWhiteBalance(float v) {
        whiteBalance = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getTemperature() {
        return temperature;
    }

    public VisualFilterConfigKeyFrame setTemperature(float v) {
        temperature = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getTint() {
        return tint;
    }

    public VisualFilterConfigKeyFrame setTint(float v) {
        tint = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getHighlights() {
        return highlights;
    }

    public VisualFilterConfigKeyFrame setHighlights(float v) {
        highlights = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getShadows() {
        return shadows;
    }

    public VisualFilterConfigKeyFrame setShadows(float v) {
        shadows = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getGraininess() {
        return graininess;
    }

    public VisualFilterConfigKeyFrame setGraininess(float v) {
        graininess = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getLightSensation() {
        return lightSensation;
    }

    public VisualFilterConfigKeyFrame setLightSensation(float v) {
        lightSensation = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getFade() {
        return fade;
    }

    public VisualFilterConfigKeyFrame setFade(float v) {
        fade = VisualFilterConfig.clamp(v);
        return this;
    }

    public float getExposure() {
        return exposure;
    }

    public VisualFilterConfigKeyFrame setExposure(float v) {
        exposure = VisualFilterConfig.clamp(v);
        return this;
    }

    /**
     * Packs hue into left, saturation into top and lightness into right, each through clamp, and
     * zeroes bottom; for example, setHslRed(h, s, l) leaves hslRed as (clamp(h), clamp(s),
     * clamp(l), 0).
     */
    private static void setHsl(RectF r, float h, float s, float l) {
        r.set(VisualFilterConfig.clamp(h), VisualFilterConfig.clamp(s), VisualFilterConfig.clamp(l), 0);
    }

    public RectF getHslRed() {
        // Returns the live field, not a copy; writing to it changes this keyframe and every
        // segment built from it afterwards.
        return hslRed;
    }

    public VisualFilterConfigKeyFrame setHslRed(float h, float s, float l) {
        setHsl(hslRed, h, s, l);
        return this;
    }

    public RectF getHslOrange() {
        return hslOrange;
    }

    public VisualFilterConfigKeyFrame setHslOrange(float h, float s, float l) {
        setHsl(hslOrange, h, s, l);
        return this;
    }

    public RectF getHslYellow() {
        return hslYellow;
    }

    public VisualFilterConfigKeyFrame setHslYellow(float h, float s, float l) {
        setHsl(hslYellow, h, s, l);
        return this;
    }

    public RectF getHslGreen() {
        return hslGreen;
    }

    public VisualFilterConfigKeyFrame setHslGreen(float h, float s, float l) {
        setHsl(hslGreen, h, s, l);
        return this;
    }

    public RectF getHslBlue() {
        return hslBlue;
    }

    public VisualFilterConfigKeyFrame setHslBlue(float h, float s, float l) {
        setHsl(hslBlue, h, s, l);
        return this;
    }

    public RectF getHslPurple() {
        return hslPurple;
    }

    public VisualFilterConfigKeyFrame setHslPurple(float h, float s, float l) {
        setHsl(hslPurple, h, s, l);
        return this;
    }

    public RectF getHslMagenta() {
        return hslMagenta;
    }

    public VisualFilterConfigKeyFrame setHslMagenta(float h, float s, float l) {
        setHsl(hslMagenta, h, s, l);
        return this;
    }

    public int getLightMode() {
        return lightMode;
    }

    public VisualFilterConfigKeyFrame setLightMode(int mode) {
        // Taken as given with no clamp, unlike setLightValue.
        lightMode = mode;
        return this;
    }

    public float getLightValue() {
        return lightValue;
    }

    public VisualFilterConfigKeyFrame setLightValue(float v) {
        lightValue = VisualFilterConfig.clamp(v);
        return this;
    }

    public int getShadowMode() {
        return shadowMode;
    }

    public VisualFilterConfigKeyFrame setShadowMode(int mode) {
        // Also unclamped; build passes it on as an integer parameter.
        shadowMode = mode;
        return this;
    }

    public float getShadowValue() {
        return shadowValue;
    }

    public VisualFilterConfigKeyFrame setShadowValue(float v) {
        // Clamped like the other values; build pairs it with end's shadowValue.
        shadowValue = VisualFilterConfig.clamp(v);
        return this;
    }
}
