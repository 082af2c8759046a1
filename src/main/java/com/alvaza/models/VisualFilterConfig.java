/*
 * Describes one colour or image filter of a clip as plain data and turns it into the engine's
 * build result. A config is created with an id, and optionally a file path or raw values; each
 * setter clamps its parameter into range as it stores it. build() gathers the common settings,
 * lets a subclass add its own through buildParams, and returns them together with the id and the
 * kind from getKind. copy() relies on copyTo for the common state, and each nested subclass adds
 * its own fields. Parcel transport writes the class name and Gson JSON, and CREATOR reads them
 * back as the same kind.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of a clip: a built-in filter id (0 = none), a lookup/cube file, or one of the
 * parameterised filters below (toning, HSL, curves, chroma key, beauty, blur...). Values are
 * normalised: intensities 0..1, toning values -1..1 around 0. A config may carry keyframes and a
 * time span (seconds) it applies in.
 */
public class VisualFilterConfig extends BaseVisualFilterConfig implements Parcelable {
    /**
     * Id 0 means no filter: the base isValid returns false for it and getKind returns 0.
     */
    public static final int FILTER_TYPE_NONE = 0;
    /** A 512x512 lookup (LUT) image. */
    public static final int FILTER_TYPE_LOOKUP = 65537;
    /** A .cube / .acv colour file. */
    public static final int FILTER_TYPE_COLOR_FILE = 65538;
    /** Gaussian blur, the default value is the strength. */
    public static final int FILTER_TYPE_GAUSSIAN_BLUR = 65548;
    /** Vignette, the default value is the strength. */
    public static final int FILTER_TYPE_VIGNETTE = 65553;
    /** Colour adjustments (brightness, contrast, ...). */
    public static final int FILTER_TYPE_TONING = 65554;

    /** HSL, tone curves and highlight/shadow are asset effects (see AssetEffectRegistry.mapEffectId). */
    static final int FILTER_TYPE_HSL = 66070;
    /**
     * Package-private ids, each passed to super by the matching nested subclass's constructor.
     */
    static final int FILTER_TYPE_RGB = 66071;
    static final int FILTER_TYPE_HIGHLIGHT_SHADOW = 66072;
    static final int FILTER_TYPE_CHROMA_KEY = 65558;
    static final int FILTER_TYPE_SKIN_BEAUTY = 65559;
    static final int FILTER_TYPE_FACE_ADJUSTMENT = 65560;
    static final int FILTER_TYPE_FACE_ADJUSTMENT_EXTRA = 65561;
    static final int FILTER_TYPE_PIXELATE = 65562;
    static final int FILTER_TYPE_BLUR = 65563;
    static final int FILTER_TYPE_ANTI_SHAKE = 65564;
    static final int FILTER_TYPE_CORRECTION = 65565;
    static final int FILTER_TYPE_PANORAMA = 65566;
    static final int FILTER_TYPE_AUTO_KEYING = 65567;

    /**
     * When non-null, getKind reports a file-based filter (1) and build sends the path.
     */
    private String filterFilePath;
    /**
     * Strength from 0 to 1, default 1, sent as the default float of every build.
     */
    private float defaultValue = 1f;
    /**
     * Raw per-filter values, sent as value0, value1 and so on by build.
     */
    private float[] values;
    /**
     * Both start at 0, which is the end-not-after-start case that setTimeRange treats as applying
     * everywhere.
     */
    private float startTime, endTime;
    private List<VisualFilterConfigKeyFrame> keyFrames;

    /**
     * Toning adjustments, each from -1 to 1 with 0 neutral. They are sent by build, and checked by
     * isValid, only when the id is FILTER_TYPE_TONING.
     */
    private float brightness, contrast, saturation, sharpen, whiteBalance, temperature, tint;
    private float highlights, shadows, graininess, lightSensation, fade, exposure;

    /**
     * Parcels any config, of whatever kind: its class name, then all its settings as JSON (the
     * same fields the JSON store keeps). CREATOR rebuilds the same kind.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The concrete class name goes first so that CREATOR can rebuild a subclass. The JSON
        // follows, serialized from the runtime class, so subclass fields are included.
        dest.writeString(getClass().getName());
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisualFilterConfig> CREATOR = new Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            // Reads back in the order writeToParcel wrote: class name first, then JSON.
            String className = in.readString();
            String json = in.readString();
            Class<? extends VisualFilterConfig> kind = VisualFilterConfig.class;
            // A null class name skips the lookup and reads the JSON as the base class.
            if (className != null) {
                try {
                    // Passing false loads the class without running its static initialisers. Only
                    // subclasses of VisualFilterConfig are accepted; any other class keeps the
                    // base kind.
                    Class<?> c = Class.forName(className, false, VisualFilterConfig.class.getClassLoader());
                    if (VisualFilterConfig.class.isAssignableFrom(c)) {
                        kind = c.asSubclass(VisualFilterConfig.class);
                    }
                } catch (ClassNotFoundException e) {
                    // an unknown kind comes back as a plain config with the common settings
                }
            }
            // Gson fills the fields directly from the JSON without calling the setters, so values
            // are not clamped again here.
            return new com.google.gson.Gson().fromJson(json, kind);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };

    public VisualFilterConfig(int id) {
        super(id);
    }

    /** A filter read from a file: a lookup image, or the given file-based filter id. */
    public VisualFilterConfig(int id, String filterFilePath) {
        super(id);
        this.filterFilePath = filterFilePath;
    }

    /** A lookup (LUT) image filter. */
    public VisualFilterConfig(String lookupFilePath) {
        this(FILTER_TYPE_LOOKUP, lookupFilePath);
    }

    /** A built-in filter with its own parameters. */
    public VisualFilterConfig(int id, float... values) {
        super(id);
        // The values are cloned. Calling with no extra arguments stores an empty array, for which
        // build sends no value keys.
        this.values = values == null ? null : values.clone();
    }

    public String getFilterFilePath() {
        return filterFilePath;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    /** Strength of the filter, 0..1. */
    public VisualFilterConfig setDefaultValue(float value) {
        // Clamped into 0..1: 1.4 becomes 1 and -0.2 becomes 0.
        defaultValue = Math.max(0f, Math.min(1f, value));
        return this;
    }

    public float[] getValues() {
        return values;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    /** The span the filter applies in, seconds; an end not after the start means "everywhere". */
    public VisualFilterConfig setTimeRange(float start, float end) {
        // A negative start becomes 0, and the end never comes before the start: (-2, 5) gives 0..5
        // and (3, 1) gives 3..3.
        startTime = Math.max(0, start);
        endTime = Math.max(startTime, end);
        return this;
    }

    public List<VisualFilterConfigKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public VisualFilterConfig setKeyFrames(List<VisualFilterConfigKeyFrame> keyFrames) {
        // Shallow copy of the list; copyTo is what copies each keyframe.
        this.keyFrames = keyFrames == null ? null : new ArrayList<>(keyFrames);
        return this;
    }

    /**
     * Whether the filter changes anything: a real filter id, or any colour adjustment away from
     * its neutral value.
     */
    public boolean isValid() {
        // A toning config is valid only when some adjustment is non-zero, so toning left at
        // neutral counts as no filter. Any other id is valid unless it is NONE, and subclasses
        // override this with their own checks.
        if (id == FILTER_TYPE_TONING) {
            return brightness != 0 || contrast != 0 || saturation != 0 || sharpen != 0
                    || whiteBalance != 0 || temperature != 0 || tint != 0 || highlights != 0
                    || shadows != 0 || graininess != 0 || lightSensation != 0 || fade != 0 || exposure != 0;
        }
        return id != FILTER_TYPE_NONE;
    }

    /** Sets every colour adjustment back to neutral. */
    public VisualFilterConfig resetParams() {
        // The chained assignments set each field to 0; the id, file path, values, time range and
        // keyframes are left as they are.
        brightness = contrast = saturation = sharpen = whiteBalance = temperature = tint = 0;
        highlights = shadows = graininess = lightSensation = fade = exposure = 0;
        // Strength goes back to its default of 1, not 0.
        defaultValue = 1f;
        return this;
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * Uses clamp, as every toning setter below does: 1.7 is stored as 1 and NaN as 0.
     */
    public VisualFilterConfig setBrightness(float v) {
        brightness = clamp(v);
        return this;
    }

    public float getContrast() {
        return contrast;
    }

    public VisualFilterConfig setContrast(float v) {
        contrast = clamp(v);
        return this;
    }

    public float getSaturation() {
        return saturation;
    }

    public VisualFilterConfig setSaturation(float v) {
        saturation = clamp(v);
        return this;
    }

    public float getSharpen() {
        return sharpen;
    }

    public VisualFilterConfig setSharpen(float v) {
        sharpen = clamp(v);
        return this;
    }

    public float getWhiteBalance() {
        return whiteBalance;
    }

    public VisualFilterConfig setWhiteBalance(float v) {
        whiteBalance = clamp(v);
        return this;
    }

    public float getTemperature() {
        return temperature;
    }

    public VisualFilterConfig setTemperature(float v) {
        temperature = clamp(v);
        return this;
    }

    public float getTint() {
        return tint;
    }

    public VisualFilterConfig setTint(float v) {
        tint = clamp(v);
        return this;
    }

    public float getHighlights() {
        return highlights;
    }

    public VisualFilterConfig setHighlights(float v) {
        highlights = clamp(v);
        return this;
    }

    public float getShadows() {
        return shadows;
    }

    public VisualFilterConfig setShadows(float v) {
        shadows = clamp(v);
        return this;
    }

    public float getGraininess() {
        return graininess;
    }

    public VisualFilterConfig setGraininess(float v) {
        graininess = clamp(v);
        return this;
    }

    public float getLightSensation() {
        return lightSensation;
    }

    public VisualFilterConfig setLightSensation(float v) {
        lightSensation = clamp(v);
        return this;
    }

    public float getFade() {
        return fade;
    }

    public VisualFilterConfig setFade(float v) {
        fade = clamp(v);
        return this;
    }

    public float getExposure() {
        return exposure;
    }

    public VisualFilterConfig setExposure(float v) {
        exposure = clamp(v);
        return this;
    }

    static float clamp(float v) {
        // Bounds the value to -1..1 and turns NaN into 0: 1.7 gives 1 and -3 gives -1.
        return Float.isNaN(v) ? 0f : Math.max(-1f, Math.min(1f, v));
    }

    static float clamp01(float v) {
        // Works like clamp but for 0..1: -0.5 gives 0 and NaN gives 0.
        return Float.isNaN(v) ? 0f : Math.max(0f, Math.min(1f, v));
    }

    /** The filter as the engine takes it: id, kind and parameters. */
    public VisualM.VisualBuildResult build() {
        // Each call builds a new parameter set from the current fields, so later edits need
        // another build.
        VisualM.FrameParams params = new VisualM.FrameParams();
        // The strength is always sent as the default float, for every kind.
        params.setDefaultFloat(defaultValue);
        // The path goes under "path"; a config can carry a path and raw values at the same time.
        if (filterFilePath != null) {
            params.setString("path", filterFilePath);
        }
        if (values != null) {
            // Values are keyed by index: {0.2, 0.8} become value0 = 0.2 and value1 = 0.8.
            for (int i = 0; i < values.length; i++) {
                params.setFloat("value" + i, values[i]);
            }
        }
        // Toning fields are sent only for the toning id, even if they were set on a config of
        // another kind.
        if (id == FILTER_TYPE_TONING) {
            params.setFloat("brightness", brightness);
            params.setFloat("contrast", contrast);
            params.setFloat("saturation", saturation);
            params.setFloat("sharpen", sharpen);
            params.setFloat("whiteBalance", whiteBalance);
            params.setFloat("temperature", temperature);
            params.setFloat("tint", tint);
            params.setFloat("highlights", highlights);
            params.setFloat("shadows", shadows);
            params.setFloat("graininess", graininess);
            params.setFloat("lightSensation", lightSensation);
            params.setFloat("fade", fade);
            params.setFloat("exposure", exposure);
        }
        // Subclass parameters are added after the common ones, into the same params object.
        buildParams(params);
        // The kind is taken from getKind at build time, from the id and path as they are now.
        return new VisualM.VisualBuildResult(id, getKind(), params);
    }

    /** Parameters of a subclass's own filter. */
    protected void buildParams(VisualM.FrameParams params) {
    }

    /** 1 for file based filters, 2 for parameter filters, 0 for none. */
    protected int getKind() {
        // NONE wins even when a path is set. A lookup config made from a path gives 1, and a
        // toning config without a path gives 2.
        if (id == FILTER_TYPE_NONE) {
            return 0;
        }
        return filterFilePath != null ? 1 : 2;
    }

    /**
     * Copies the common state only, not the id. Each copy() first creates its target with the
     * right id, then calls this, then copies its own fields.
     */
    protected void copyTo(VisualFilterConfig c) {
        c.filterFilePath = filterFilePath;
        c.defaultValue = defaultValue;
        // Arrays are cloned and each keyframe is copied, so the copy can be edited without
        // touching this config.
        c.values = values == null ? null : values.clone();
        c.startTime = startTime;
        c.endTime = endTime;
        if (keyFrames != null) {
            c.keyFrames = new ArrayList<>();
            for (VisualFilterConfigKeyFrame k : keyFrames) {
                c.keyFrames.add(k.copy());
            }
        }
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
    }

    public VisualFilterConfig copy() {
        // Creates a plain VisualFilterConfig; every nested subclass overrides copy to keep its own
        // type and fields.
        VisualFilterConfig c = new VisualFilterConfig(id);
        copyTo(c);
        return c;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", path=" + filterFilePath + ", value=" + defaultValue + "}";
    }

    /**
     * Hue / saturation / lightness shift per colour range. Each range is a RectF used as a
     * triple: left = hue, top = saturation, right = lightness, each -1..1.
     */
    public static class Hsl extends VisualFilterConfig {
        /**
         * Each RectF holds a hue, saturation, lightness triple with bottom unused; all start at 0,
         * which is neutral.
         */
        private final RectF red = new RectF(), orange = new RectF(), yellow = new RectF(),
                green = new RectF(), blue = new RectF(), purple = new RectF(), magenta = new RectF();

        public Hsl() {
            super(FILTER_TYPE_HSL);
        }

        private static Hsl set(Hsl h, RectF r, float hue, float sat, float light) {
            // Clamps each of the three values to -1..1 and always sets bottom to 0, then returns h
            // so setters can be chained.
            r.set(clamp(hue), clamp(sat), clamp(light), 0);
            return h;
        }

        /**
         * Returns the stored RectF itself, so changing it changes this filter; the other colour
         * getters work the same way.
         */
        public RectF getRed() {
            return red;
        }

        public Hsl setRed(float h, float s, float l) {
            return set(this, red, h, s, l);
        }

        public RectF getOrange() {
            return orange;
        }

        public Hsl setOrange(float h, float s, float l) {
            return set(this, orange, h, s, l);
        }

        public RectF getYellow() {
            return yellow;
        }

        public Hsl setYellow(float h, float s, float l) {
            return set(this, yellow, h, s, l);
        }

        public RectF getGreen() {
            return green;
        }

        public Hsl setGreen(float h, float s, float l) {
            return set(this, green, h, s, l);
        }

        public RectF getBlue() {
            return blue;
        }

        public Hsl setBlue(float h, float s, float l) {
            return set(this, blue, h, s, l);
        }

        public RectF getPurple() {
            return purple;
        }

        public Hsl setPurple(float h, float s, float l) {
            return set(this, purple, h, s, l);
        }

        public RectF getMagenta() {
            return magenta;
        }

        public Hsl setMagenta(float h, float s, float l) {
            return set(this, magenta, h, s, l);
        }

        @Override
        public boolean isValid() {
            // Valid as soon as any range moves any of its three values away from 0; bottom is not
            // checked.
            for (RectF r : new RectF[]{red, orange, yellow, green, blue, purple, magenta}) {
                if (r.left != 0 || r.top != 0 || r.right != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            // Each range is sent as its whole RectF under its colour name.
            params.setRectF("red", red);
            params.setRectF("orange", orange);
            params.setRectF("yellow", yellow);
            params.setRectF("green", green);
            params.setRectF("blue", blue);
            params.setRectF("purple", purple);
            params.setRectF("magenta", magenta);
        }

        @Override
        public Hsl copy() {
            // RectF.set copies the four values, so the copy's ranges are separate objects.
            Hsl c = new Hsl();
            copyTo(c);
            c.red.set(red);
            c.orange.set(orange);
            c.yellow.set(yellow);
            c.green.set(green);
            c.blue.set(blue);
            c.purple.set(purple);
            c.magenta.set(magenta);
            return c;
        }
    }

    /** Highlights and shadows, each with a mode and a value -1..1. */
    public static class HighLightShadow extends VisualFilterConfig {
        /**
         * The modes are stored as given without a range check; only the two values are clamped.
         */
        private int lightMode, shadowMode;
        private float lightValue, shadowValue;

        public HighLightShadow() {
            super(FILTER_TYPE_HIGHLIGHT_SHADOW);
        }

        public int getLightMode() {
            return lightMode;
        }

        public HighLightShadow setLightMode(int mode) {
            lightMode = mode;
            return this;
        }

        public float getLightValue() {
            return lightValue;
        }

        public HighLightShadow setLightValue(float value) {
            lightValue = clamp(value);
            return this;
        }

        public int getShadowMode() {
            return shadowMode;
        }

        public HighLightShadow setShadowMode(int mode) {
            shadowMode = mode;
            return this;
        }

        public float getShadowValue() {
            return shadowValue;
        }

        public HighLightShadow setShadowValue(float value) {
            shadowValue = clamp(value);
            return this;
        }

        @Override
        public boolean isValid() {
            // The modes alone do not make it valid; one of the values must be non-zero.
            return lightValue != 0 || shadowValue != 0;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setIntParam("lightMode", lightMode);
            params.setFloat("lightValue", lightValue);
            params.setIntParam("shadowMode", shadowMode);
            params.setFloat("shadowValue", shadowValue);
        }

        @Override
        public HighLightShadow copy() {
            HighLightShadow c = new HighLightShadow();
            copyTo(c);
            c.lightMode = lightMode;
            c.lightValue = lightValue;
            c.shadowMode = shadowMode;
            c.shadowValue = shadowValue;
            return c;
        }
    }

    /** Tone curves: points (0..1 in, 0..1 out) for all channels and for red, green, blue. */
    public static class RGB extends VisualFilterConfig {
        /**
         * Null means no curve for that channel; the arrays are deep-copied on the way in and on
         * the way out.
         */
        private PointF[] brightPoints, redPoints, greenPoints, bluePoints;

        public RGB() {
            super(FILTER_TYPE_RGB);
        }

        private static PointF[] copy(PointF[] p) {
            if (p == null) {
                return null;
            }
            PointF[] c = new PointF[p.length];
            for (int i = 0; i < p.length; i++) {
                // Creates new points so later edits to the caller's points do not reach the
                // config; null entries stay null.
                c[i] = p[i] == null ? null : new PointF(p[i].x, p[i].y);
            }
            return c;
        }

        /** The curve's points (empty without a curve). */
        public List<PointF> getBrightPoints() {
            return asList(brightPoints);
        }

        private static List<PointF> asList(PointF[] points) {
            // Returns a new list of new points: a null array gives an empty list, and edits to the
            // list do not change the curve.
            List<PointF> list = new ArrayList<>();
            if (points != null) {
                for (PointF p : points) {
                    list.add(p == null ? null : new PointF(p.x, p.y));
                }
            }
            return list;
        }

        public RGB setBrightPoints(PointF[] points) {
            brightPoints = copy(points);
            return this;
        }

        /** The curve's points (empty without a curve). */
        public List<PointF> getRedPoints() {
            return asList(redPoints);
        }

        public RGB setRedPoints(PointF[] points) {
            redPoints = copy(points);
            return this;
        }

        /** The curve's points (empty without a curve). */
        public List<PointF> getGreenPoints() {
            return asList(greenPoints);
        }

        public RGB setGreenPoints(PointF[] points) {
            greenPoints = copy(points);
            return this;
        }

        /** The curve's points (empty without a curve). */
        public List<PointF> getBluePoints() {
            return asList(bluePoints);
        }

        public RGB setBluePoints(PointF[] points) {
            bluePoints = copy(points);
            return this;
        }

        /** A curve changes something unless it is missing or the identity line. */
        private static boolean changes(PointF[] p) {
            if (p == null) {
                return false;
            }
            for (PointF point : p) {
                // A point counts as a change when its output differs from its input by more than
                // 1e-4: (0.5, 0.5) does not count, (0.5, 0.6) does. Null points are ignored.
                if (point != null && Math.abs(point.x - point.y) > 1e-4f) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isValid() {
            // Valid when any of the four curves moves away from the identity line.
            return changes(brightPoints) || changes(redPoints) || changes(greenPoints) || changes(bluePoints);
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            // Only curves that were set are sent; a missing channel has no key in params.
            if (brightPoints != null) {
                params.setPointArray("bright", brightPoints);
            }
            if (redPoints != null) {
                params.setPointArray("red", redPoints);
            }
            if (greenPoints != null) {
                params.setPointArray("green", greenPoints);
            }
            if (bluePoints != null) {
                params.setPointArray("blue", bluePoints);
            }
        }

        @Override
        public RGB copy() {
            RGB c = new RGB();
            copyTo(c);
            c.brightPoints = copy(brightPoints);
            c.redPoints = copy(redPoints);
            c.greenPoints = copy(greenPoints);
            c.bluePoints = copy(bluePoints);
            return c;
        }
    }

    /**
     * Keys out a colour. Mode says how (e.g. 4 = by alpha range); threshold, shadow and
     * threshold3 tune the edge; the lower/upper thresholds bound the alpha range.
     */
    public static class ChromaKey extends VisualFilterConfig {
        /**
         * The colour to key out, stored as given without validation.
         */
        private int color;
        private int mode;
        /**
         * All five are kept in 0..1 by clamp01 in their setters.
         */
        private float threshold, shadow, threshold3, thresholdLower, thresholdUpper;

        /**
         * There is no isValid override, so with its own non-NONE id the base check counts it as
         * valid.
         */
        public ChromaKey(int color) {
            super(FILTER_TYPE_CHROMA_KEY);
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public ChromaKey setColor(int color) {
            this.color = color;
            return this;
        }

        public int getMode() {
            return mode;
        }

        public ChromaKey setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public float getThreshold() {
            return threshold;
        }

        public ChromaKey setThreshold(float v) {
            threshold = clamp01(v);
            return this;
        }

        public float getShadow() {
            return shadow;
        }

        public ChromaKey setShadow(float v) {
            shadow = clamp01(v);
            return this;
        }

        public float getThreshold3() {
            return threshold3;
        }

        public ChromaKey setThreshold3(float v) {
            threshold3 = clamp01(v);
            return this;
        }

        public float getThresholdLower() {
            return thresholdLower;
        }

        public ChromaKey setThresholdLower(float v) {
            thresholdLower = clamp01(v);
            return this;
        }

        public float getThresholdUpper() {
            return thresholdUpper;
        }

        public ChromaKey setThresholdUpper(float v) {
            thresholdUpper = clamp01(v);
            return this;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setIntParam("color", color);
            params.setIntParam("mode", mode);
            params.setFloat("threshold", threshold);
            params.setFloat("shadow", shadow);
            params.setFloat("threshold3", threshold3);
            params.setFloat("thresholdLower", thresholdLower);
            params.setFloat("thresholdUpper", thresholdUpper);
        }

        @Override
        public ChromaKey copy() {
            // The colour goes through the constructor, and everything else is copied afterwards.
            ChromaKey c = new ChromaKey(color);
            copyTo(c);
            c.mode = mode;
            c.threshold = threshold;
            c.shadow = shadow;
            c.threshold3 = threshold3;
            c.thresholdLower = thresholdLower;
            c.thresholdUpper = thresholdUpper;
            return c;
        }
    }

    /** Keys out the background found by the segmentation model. */
    public static class AutoKeying extends VisualFilterConfig {
        public AutoKeying() {
            // Has no parameters of its own, so build sends only the common settings.
            super(FILTER_TYPE_AUTO_KEYING);
        }

        @Override
        public AutoKeying copy() {
            AutoKeying c = new AutoKeying();
            copyTo(c);
            return c;
        }
    }

    /** Skin smoothing (beauty) with whitening and ruddiness, each 0..1. */
    public static class SkinBeauty extends VisualFilterConfig {
        private float beauty, beautyDetail, whitening, ruddy;

        public SkinBeauty() {
            // Starts with no smoothing.
            this(0f);
        }

        public SkinBeauty(float beauty) {
            super(FILTER_TYPE_SKIN_BEAUTY);
            // Clamped to 0..1, the same as the setter.
            this.beauty = clamp01(beauty);
        }

        public float getBeauty() {
            return beauty;
        }

        public SkinBeauty setBeauty(float v) {
            beauty = clamp01(v);
            return this;
        }

        /** The smoothing strength as a percentage, 0..100. */
        public int getDefaultIntegerValue() {
            // Example: a beauty of 0.456 gives Math.round(45.6) = 46.
            return Math.round(beauty * 100);
        }

        public float getBeautyDetail() {
            return beautyDetail;
        }

        public SkinBeauty setBeautyDetail(float v) {
            beautyDetail = clamp01(v);
            return this;
        }

        public float getWhitening() {
            return whitening;
        }

        public SkinBeauty setWhitening(float v) {
            whitening = clamp01(v);
            return this;
        }

        public float getRuddy() {
            return ruddy;
        }

        public SkinBeauty setRuddy(float v) {
            ruddy = clamp01(v);
            return this;
        }

        /**
         * Copies the four beauty values from src and leaves the common state alone; a null src
         * changes nothing.
         */
        public void copyValue(SkinBeauty src) {
            if (src != null) {
                beauty = src.beauty;
                beautyDetail = src.beautyDetail;
                whitening = src.whitening;
                ruddy = src.ruddy;
            }
        }

        @Override
        public boolean isValid() {
            // beautyDetail on its own does not make the filter valid.
            return beauty > 0 || whitening > 0 || ruddy > 0;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setFloat("beauty", beauty);
            // beautyDetail is sent under the key "detail".
            params.setFloat("detail", beautyDetail);
            params.setFloat("whitening", whitening);
            params.setFloat("ruddy", ruddy);
        }

        @Override
        public SkinBeauty copy() {
            // copyValue after copyTo brings over the three values the constructor does not take.
            SkinBeauty c = new SkinBeauty(beauty);
            copyTo(c);
            c.copyValue(this);
            return c;
        }
    }

    /** Face shaping: big eyes and face lift (0..1) around the given face points. */
    public static class FaceAdjustment extends VisualFilterConfig {
        private float bigEyes, faceLift;
        /**
         * Stored as a cloned array, but the PointF objects inside are the ones the caller passed.
         */
        private PointF[] facePoints;

        public FaceAdjustment() {
            super(FILTER_TYPE_FACE_ADJUSTMENT);
        }

        /**
         * Lets a subclass reuse these fields under its own id.
         */
        protected FaceAdjustment(int id) {
            super(id);
        }

        public float getBigEyes() {
            return bigEyes;
        }

        public FaceAdjustment setBigEyes(float v) {
            bigEyes = clamp01(v);
            return this;
        }

        public float getFaceLift() {
            return faceLift;
        }

        public FaceAdjustment setFaceLift(float v) {
            faceLift = clamp01(v);
            return this;
        }

        public PointF[] getFacePoints() {
            return facePoints;
        }

        public FaceAdjustment setFacePoints(PointF[] points) {
            facePoints = points == null ? null : points.clone();
            return this;
        }

        public void copyValue(FaceAdjustment src) {
            if (src != null) {
                bigEyes = src.bigEyes;
                faceLift = src.faceLift;
                // The array is cloned again, so the source and the target do not share it.
                facePoints = src.facePoints == null ? null : src.facePoints.clone();
            }
        }

        @Override
        public boolean isValid() {
            // Face points alone do not make the filter valid.
            return bigEyes > 0 || faceLift > 0;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setFloat("bigEyes", bigEyes);
            params.setFloat("faceLift", faceLift);
            // Points are sent only when they have been set.
            if (facePoints != null) {
                params.setPointArray("face", facePoints);
            }
        }

        @Override
        public FaceAdjustment copy() {
            FaceAdjustment c = new FaceAdjustment();
            copyTo(c);
            c.copyValue(this);
            return c;
        }
    }

    /** Further face shaping (chin, forehead, nose, mouth...), each -1..1 by name. */
    public static class FaceAdjustmentExtra extends FaceAdjustment {
        /**
         * Extra shaping values by name, each clamped to -1..1 when set.
         */
        private final java.util.HashMap<String, Float> extras = new java.util.HashMap<>();

        public FaceAdjustmentExtra() {
            super(FILTER_TYPE_FACE_ADJUSTMENT_EXTRA);
        }

        public FaceAdjustmentExtra setValue(String name, float value) {
            extras.put(name, clamp(value));
            return this;
        }

        public float getValue(String name) {
            // A name that was never set reads as 0, the neutral value.
            Float v = extras.get(name);
            return v == null ? 0f : v;
        }

        /**
         * Overloads rather than overrides the parent's copyValue. A FaceAdjustmentExtra argument
         * selects this version, which copies the inherited values and then replaces all extras.
         */
        public void copyValue(FaceAdjustmentExtra src) {
            super.copyValue(src);
            if (src != null) {
                extras.clear();
                extras.putAll(src.extras);
            }
        }

        @Override
        public boolean isValid() {
            // Valid through the inherited big-eyes and face-lift check, or through any non-zero
            // extra.
            if (super.isValid()) {
                return true;
            }
            for (Float v : extras.values()) {
                if (v != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            // The inherited face parameters go first, then each extra under its own name, in
            // HashMap order.
            super.buildParams(params);
            for (java.util.Map.Entry<String, Float> e : extras.entrySet()) {
                params.setFloat(e.getKey(), e.getValue());
            }
        }

        @Override
        public FaceAdjustmentExtra copy() {
            FaceAdjustmentExtra c = new FaceAdjustmentExtra();
            copyTo(c);
            // The argument's static type selects the FaceAdjustmentExtra overload, so the extras
            // are copied too.
            c.copyValue(this);
            return c;
        }
    }

    /** Mosaic; strip = square blocks in stripes rather than a grid. */
    public static class Pixelate extends VisualFilterConfig {
        private boolean strip;

        public Pixelate(boolean strip) {
            super(FILTER_TYPE_PIXELATE);
            this.strip = strip;
        }

        public boolean isStrip() {
            return strip;
        }

        public Pixelate setStrip(boolean strip) {
            this.strip = strip;
            return this;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            // Sent as 1 for strip and 0 otherwise.
            params.setIntParam("strip", strip ? 1 : 0);
        }

        @Override
        public Pixelate copy() {
            Pixelate c = new Pixelate(strip);
            copyTo(c);
            return c;
        }
    }

    /** Blur of the clip (a background blur): Gaussian, or radial around a centre. */
    public static class BlurConfig extends VisualFilterConfig {
        /**
         * build sends the ordinal, so GAUSSIAN is 0 and RADIAL is 1; reordering the constants
         * changes what the engine receives.
         */
        public enum BlurType {
            GAUSSIAN,
            RADIAL
        }

        private BlurType blurType;
        /**
         * Default strength is 0.1.
         */
        private float intensity = 0.1f;
        private float innerRadius;
        /**
         * A normalised centre that starts at the middle (0.5, 0.5); setCenterPointF clamps each
         * axis to 0..1.
         */
        private final PointF centerPointF = new PointF(0.5f, 0.5f);
        private ArrayList<BlurKeyframe> frameList;

        public BlurConfig(BlurType blurType) {
            super(FILTER_TYPE_BLUR);
            // A null type falls back to GAUSSIAN, so buildParams can always take its ordinal.
            this.blurType = blurType == null ? BlurType.GAUSSIAN : blurType;
        }

        public BlurType getBlurType() {
            return blurType;
        }

        public float getIntensity() {
            return intensity;
        }

        public BlurConfig setIntensity(float v) {
            intensity = clamp01(v);
            return this;
        }

        public float getInnerRadius() {
            return innerRadius;
        }

        public BlurConfig setInnerRadius(float v) {
            innerRadius = clamp01(v);
            return this;
        }

        /**
         * Returns the stored point itself, so editing it moves the centre without clamping.
         */
        public PointF getCenterPointF() {
            return centerPointF;
        }

        public BlurConfig setCenterPointF(float x, float y) {
            centerPointF.set(clamp01(x), clamp01(y));
            return this;
        }

        public ArrayList<BlurKeyframe> getFrameList() {
            return frameList;
        }

        /** Keyframes of the blur; null keeps it constant. */
        public BlurConfig setFrameList(ArrayList<BlurKeyframe> list) {
            // Shallow copy of the list; copy() copies each keyframe separately.
            frameList = list == null ? null : new ArrayList<>(list);
            return this;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setIntParam("blurType", blurType.ordinal());
            // The intensity is sent under the key "strength".
            params.setFloat("strength", intensity);
            params.setFloat("innerRadius", innerRadius);
            params.setPointF("center", centerPointF);
        }

        @Override
        public BlurConfig copy() {
            BlurConfig c = new BlurConfig(blurType);
            copyTo(c);
            c.intensity = intensity;
            c.innerRadius = innerRadius;
            // PointF.set copies x and y into the copy's own centre object.
            c.centerPointF.set(centerPointF);
            if (frameList != null) {
                c.frameList = new ArrayList<>();
                for (BlurKeyframe k : frameList) {
                    c.frameList.add(k.copy());
                }
            }
            return c;
        }
    }

    /**
     * Stabilisation from a motion file (trf) made by the analyser. The grade says how much the
     * picture is zoomed to hide the moving edges: 0 none, 1 low, 2 middle, 3 high.
     */
    public static class AntiShake extends VisualFilterConfig {
        private final boolean enabled;
        private final String trfPath;
        /**
         * Uses the middle grade by default.
         */
        private int grade = 2;

        public AntiShake(boolean enabled, String trfPath) {
            super(FILTER_TYPE_ANTI_SHAKE);
            this.enabled = enabled;
            this.trfPath = trfPath;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getTrfPath() {
            return trfPath;
        }

        public int getGrade() {
            return grade;
        }

        public AntiShake setGrade(int grade) {
            // Clamped into 0..3: 5 becomes 3 and -1 becomes 0.
            this.grade = Math.max(0, Math.min(3, grade));
            return this;
        }

        @Override
        public boolean isValid() {
            // Needs both the switch turned on and a motion file path.
            return enabled && trfPath != null;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setString("trf", trfPath);
            params.setIntParam("grade", grade);
        }

        @Override
        public AntiShake copy() {
            // enabled and trfPath are final, so they go through the constructor.
            AntiShake c = new AntiShake(enabled, trfPath);
            copyTo(c);
            c.grade = grade;
            return c;
        }
    }

    /** Perspective correction, degrees each way (-45..45). */
    public static class Correction extends VisualFilterConfig {
        private int horizontalDegrees, verticalDegrees;

        public Correction() {
            super(FILTER_TYPE_CORRECTION);
        }

        public int getHorizontalDegrees() {
            return horizontalDegrees;
        }

        public Correction setHorizontalDegrees(int degrees) {
            // Clamped into -45..45: 60 becomes 45 and -90 becomes -45.
            horizontalDegrees = Math.max(-45, Math.min(45, degrees));
            return this;
        }

        public int getVerticalDegrees() {
            return verticalDegrees;
        }

        public Correction setVerticalDegrees(int degrees) {
            verticalDegrees = Math.max(-45, Math.min(45, degrees));
            return this;
        }

        @Override
        public boolean isValid() {
            // Valid when either angle is non-zero.
            return horizontalDegrees != 0 || verticalDegrees != 0;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setIntParam("horizontal", horizontalDegrees);
            params.setIntParam("vertical", verticalDegrees);
        }

        @Override
        public Correction copy() {
            Correction c = new Correction();
            copyTo(c);
            c.horizontalDegrees = horizontalDegrees;
            c.verticalDegrees = verticalDegrees;
            return c;
        }
    }

    /** A 360° clip seen through a viewport: rotation (degrees) and zoom. */
    public static class Panorama extends VisualFilterConfig {
        /**
         * Degrees. The rotations start at 0, and the scale and viewport aspect start at 1.
         */
        private float rotateX, rotateY;
        private float scale = 1f;
        private float viewportAspectRatio = 1f;

        public Panorama() {
            super(FILTER_TYPE_PANORAMA);
        }

        public float getRotateX() {
            return rotateX;
        }

        public float getRotateY() {
            return rotateY;
        }

        public Panorama setRotate(float x, float y) {
            // Java's % keeps the sign: 370 gives 10 and -450 gives -90, so rotateX stays between
            // -360 and 360.
            rotateX = x % 360f;
            // The vertical rotation is clamped to -90..90.
            rotateY = Math.max(-90f, Math.min(90f, y));
            return this;
        }

        public float getScale() {
            return scale;
        }

        public float getViewportAspectRatio() {
            return viewportAspectRatio;
        }

        public Panorama setScale(float scale, float viewportAspectRatio) {
            // A non-positive scale or aspect falls back to 1; NaN also fails the > 0 test and
            // becomes 1.
            this.scale = scale > 0 ? scale : 1f;
            this.viewportAspectRatio = viewportAspectRatio > 0 ? viewportAspectRatio : 1f;
            return this;
        }

        @Override
        protected void buildParams(VisualM.FrameParams params) {
            params.setFloat("rotateX", rotateX);
            params.setFloat("rotateY", rotateY);
            params.setFloat("scale", scale);
            // The viewport aspect ratio is sent under the key "aspect".
            params.setFloat("aspect", viewportAspectRatio);
        }

        @Override
        public Panorama copy() {
            Panorama c = new Panorama();
            copyTo(c);
            c.rotateX = rotateX;
            c.rotateY = rotateY;
            c.scale = scale;
            c.viewportAspectRatio = viewportAspectRatio;
            return c;
        }
    }
}
