/*
 * Holds one clip's tone adjustments (thirteen scalar values plus optional RGB curve, HSL and
 * highlight/shadow objects) and copies them between JSON, a VisualFilterConfig and an
 * IMediaParamImp. readJsonToning fills the fields from JSON, and toJsonToing writes them back into
 * a caller's object. Each composite is handled by its own private read/write helper pair.
 * readConfigValue takes values from either config type, while toParam pushes them into an
 * IMediaParamImp. upgrade rescales saturation, contrast and vignette in place at most once per
 * instance, so it only affects values loaded before it is called.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.utils.IMediaParamImp;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BaseToning {
    /**
     * Keys of the three nested JSON objects; each is read and written by its own helper pair
     * further down.
     */
    private static final String KEY_FILTER_HS = "highLight_shadow";
    private static final String KEY_FILTER_RGB = "rgb";
    private static final String KEY_FILTER_HSL = "hsl";

    private static final String KEY_FILTER_SHARPNESS = "sharpness";
    private static final String KEY_FILTER_VIGNETTE = "vignette";
    private static final String KEY_FILTER_SATURATION = "saturation";
    private static final String KEY_FILTER_CONTRAST = "contrast";
    private static final String KEY_FILTER_BRIGHTNESS = "brightness";
    private static final String KEY_FILTER_TEMPERATURE = "whiteBalance";
    private static final String KEY_FILTER_TINT = "tint";
    private static final String KEY_FILTER_HIGHLIGHT = "highlight";
    private static final String KEY_FILTER_SHADOW = "shadows";
    private static final String KEY_FILTER_GRAININESS = "graininess";
    private static final String KEY_FILTER_LIGHT_SENSATION = "lightSensation";
    private static final String KEY_FILTER_FADE = "fade";
    private static final String KEY_FILTER_EXPOSURE = "exposure";

    /**
     * Keys inside the "rgb" object, one array of [x, y] points per channel.
     */
    private static final String KEY_RGB_YELLOW = "rgb_yellow";
    private static final String KEY_RGB_RED = "rgb_red";
    private static final String KEY_RGB_GREEN = "rgb_green";
    private static final String KEY_RGB_BLUE = "rgb_blue";

    /**
     * vignette is the only public scalar and the only one neither readConfigValue overload fills;
     * it comes from JSON or direct assignment.
     */
    public float vignette; //暗角
    private float sharpness = 0;//清晰度
    private float saturation = 0;//饱和度
    private float contrast = 0;
    private float brightness = 0;
    private float temperature = 0;//色温
    private float tint = 0;//色调
    private float highlight = 0;//高光
    private float shadows = 0;//阴影
    private float graininess = 0;//粒度
    private float lightSensation = 0;//光感
    private float fade = 0;//褪色
    private float exposure = 0;//曝光

    /**
     * Composite adjustments stay null until read from JSON, set through a setter or taken from an
     * IMediaParamImp. Both toJsonToing and toParam skip them while they are null or fail
     * isValid().
     */
    private VisualFilterConfig.RGB mRgb;
    private VisualFilterConfig.Hsl mHsl;

    private VisualFilterConfig.HighLightShadow mHighLightShadow;

    /**
     * Every scalar is overwritten: optDouble yields NaN for a missing or non-numeric key, so an
     * absent value is stored as NaN rather than keeping the old one.
     */
    public void readJsonToning(JSONObject js) {
        sharpness = (float) js.optDouble(KEY_FILTER_SHARPNESS);
        vignette = (float) js.optDouble(KEY_FILTER_VIGNETTE);
        saturation = (float) js.optDouble(KEY_FILTER_SATURATION);
        contrast = (float) js.optDouble(KEY_FILTER_CONTRAST);
        brightness = (float) js.optDouble(KEY_FILTER_BRIGHTNESS);
        temperature = (float) js.optDouble(KEY_FILTER_TEMPERATURE);
        tint = (float) js.optDouble(KEY_FILTER_TINT);
        highlight = (float) js.optDouble(KEY_FILTER_HIGHLIGHT);
        shadows = (float) js.optDouble(KEY_FILTER_SHADOW);
        graininess = (float) js.optDouble(KEY_FILTER_GRAININESS);

        lightSensation = (float) js.optDouble(KEY_FILTER_LIGHT_SENSATION);

        fade = (float) js.optDouble(KEY_FILTER_FADE);

        exposure = (float) js.optDouble(KEY_FILTER_EXPOSURE);

        // The composites behave differently: optJSONObject gives null for a missing or non-object
        // key, and each helper then returns early, leaving the previous mRgb, mHsl or
        // mHighLightShadow in place.
        rgbReadJson(js.optJSONObject(KEY_FILTER_RGB));
        hslReadJson(js.optJSONObject(KEY_FILTER_HSL));
        lsReadJson(js.optJSONObject(KEY_FILTER_HS));
    }

    /**
     * Writes into the caller's object rather than a new one, so the toning keys sit alongside
     * whatever the caller already stored. NaN is written as 0 because JSONObject.put rejects NaN.
     * For example, a template read without "fade" is saved back with "fade": 0.
     */
    public void toJsonToing(JSONObject root) {
        try {
            root.put(KEY_FILTER_VIGNETTE, Float.isNaN(vignette) ? 0 : vignette);
            root.put(KEY_FILTER_SHARPNESS, Float.isNaN(sharpness) ? 0 : sharpness);
            root.put(KEY_FILTER_SATURATION, Float.isNaN(saturation) ? 0 : saturation);
            root.put(KEY_FILTER_CONTRAST, Float.isNaN(contrast) ? 0 : contrast);
            root.put(KEY_FILTER_BRIGHTNESS, Float.isNaN(brightness) ? 0 : brightness);

            root.put(KEY_FILTER_TEMPERATURE, Float.isNaN(temperature) ? 0 : temperature);
            root.put(KEY_FILTER_TINT, Float.isNaN(tint) ? 0 : tint);
            root.put(KEY_FILTER_HIGHLIGHT, Float.isNaN(highlight) ? 0 : highlight);
            root.put(KEY_FILTER_SHADOW, Float.isNaN(shadows) ? 0 : shadows);
            root.put(KEY_FILTER_GRAININESS, Float.isNaN(graininess) ? 0 : graininess);

            root.put(KEY_FILTER_LIGHT_SENSATION, Float.isNaN(lightSensation) ? 0 : lightSensation);

            root.put(KEY_FILTER_FADE, Float.isNaN(fade) ? 0 : fade);

            root.put(KEY_FILTER_EXPOSURE, Float.isNaN(exposure) ? 0 : exposure);

            // Composites are written only when present and valid, so an invalid one is left out of
            // the output instead of being saved.
            if (null != mHighLightShadow && mHighLightShadow.isValid()) {
                root.put(KEY_FILTER_HS, lsToJson());
            }

            if (null != mRgb && mRgb.isValid()) {
                root.put(KEY_FILTER_RGB, rgbToJson());
            }

            if (null != mHsl && mHsl.isValid()) {
                root.put(KEY_FILTER_HSL, hslToJson());
            }


        } catch (JSONException e) {
            // A JSONException skips the remaining puts, so root may hold only the keys written
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Copies the twelve scalars other than vignette; sharpness comes from getSharpen. The
     * composites are not touched here and are set separately through setHsl, setRgb and
     * setHighLightShadow.
     */
    public void readConfigValue(VisualFilterConfig config) {
        brightness = config.getBrightness();
        contrast = config.getContrast();
        saturation = config.getSaturation();
        sharpness = config.getSharpen();
        temperature = config.getTemperature();
        tint = config.getTint();
        highlight = config.getHighlights();
        shadows = config.getShadows();
        graininess = config.getGraininess();
        lightSensation = config.getLightSensation();
        fade = config.getFade();
        exposure = config.getExposure();
    }

    /**
     * The setters store the given object as is, which is how composites reach this class alongside
     * readConfigValue(VisualFilterConfig).
     */
    public void setHsl(VisualFilterConfig.Hsl mHsl) {
        this.mHsl = mHsl;
    }

    public void setRgb(VisualFilterConfig.RGB mRgb) {
        this.mRgb = mRgb;
    }

    public void setHighLightShadow(VisualFilterConfig.HighLightShadow mHighLightShadow) {
        this.mHighLightShadow = mHighLightShadow;
    }

    /**
     * Takes the same twelve scalars as the VisualFilterConfig overload, plus whatever objects the
     * three composite getters return. A null from the param becomes null here and is then skipped
     * by both writers.
     */
    public void readConfigValue(IMediaParamImp param) {
        brightness = param.getBrightness();
        contrast = param.getContrast();
        saturation = param.getSaturation();
        sharpness = param.getSharpen();
        temperature = param.getTemperature();
        tint = param.getTintValue();
        highlight = param.getHighlightsValue();
        shadows = param.getShadowsValue();
        graininess = param.getGraininess();
        lightSensation = param.getLightSensation();
        fade = param.getFade();
        exposure = param.getExposure();

        mHsl = param.getHsl();
        mHighLightShadow = param.getHighLightShadow();
        mRgb = param.getRgb();

    }

    /**
     * Mirror of readConfigValue(IMediaParamImp): the twelve scalars are set unconditionally, while
     * vignette and the composites are gated below.
     */
    public void toParam(IMediaParamImp param) {
        param.setBrightness(brightness);
        param.setContrast(contrast);
        param.setSaturation(saturation);
        param.setSharpen(sharpness);
        param.setTemperature(temperature);
        param.setTintValue(tint);
        param.setHighlightsValue(highlight);
        param.setShadowsValue(shadows);
        param.setGraininess(graininess);
        param.setLightSensation(lightSensation);
        param.setFade(fade);
        param.setExposure(exposure);

        // 65553 is the vignette filter id, -1 means no vignette
        if (vignette != 0.0f && !Float.isNaN(vignette)) {
            // Any non-zero, non-NaN vignette turns the effect on, including the negative values
            // upgrade() can produce.
            param.setVignette(vignette);
            param.setVignetteId(65553);
        } else {
            // Zero or NaN resets both the strength and the id, so the param does not keep a
            // vignette from an earlier call.
            param.setVignette(0.0f);
            param.setVignetteId(-1);
        }

        // An absent or invalid composite is not cleared on the param; whatever the param held
        // before stays in place.
        if (null != mRgb && mRgb.isValid())
            param.setRgb(mRgb);

        if (null != mHsl && mHsl.isValid())
            param.setHsl(mHsl);

        if (null != mHighLightShadow && mHighLightShadow.isValid())
            param.setHighLightShadow(mHighLightShadow);

    }

    /**
     * Set on the first upgrade() and never reset in this class, so values read into the same
     * instance later are not rescaled by another call.
     */
    private boolean bUpgraded = false;

    public void upgrade() {
        if (bUpgraded)
            return;
        bUpgraded = true;
        // Saturation and contrast in [0, 2] are shifted to [-1, 1], e.g. 1.5 becomes 0.5 and 0
        // becomes -1. Values outside that range, and NaN (every comparison with it is false), are
        // left unchanged.
        if (0.0f <= saturation && saturation <= 2.0f) {
            saturation -= 1.0f;
        }

        if (0.0f <= contrast && contrast <= 2.0f) {
            contrast -= 1.0f;
        }

        // Vignette in [0, 1] maps linearly around 0.5 onto [-0.75, 0.75]: 0.8 gives (0.3 / 0.5) *
        // 0.75 = 0.45, 0.2 gives -0.45 and 1.0 gives 0.75. Zero is special-cased because the
        // formula would turn it into -0.75, which toParam would treat as an active vignette.
        if (0.0f <= vignette && vignette <= 1.0f) {
            if (vignette == 0.5f || vignette == 0f) {
                vignette = 0.f;
            } else {
                vignette = (vignette - 0.5f) / (1 - 0.5f) * 0.75f;
            }
        }


    }

    //rgb
    private boolean rgbReadJson(JSONObject jsRgb) {
        if (null == jsRgb)
            return false;

        // A new RGB replaces the old one whenever the object exists, even if it has no channel
        // keys. Channels missing from JSON keep whatever the fresh RGB holds, and readJsonToning
        // ignores the return value.
        mRgb = new VisualFilterConfig.RGB();

        // The "rgb_yellow" key is stored as the bright points, and rgbToJson writes the bright
        // points back under the same key.
        if (jsRgb.has(KEY_RGB_YELLOW)) {
            JSONArray jsArray = jsRgb.optJSONArray(KEY_RGB_YELLOW);
            if (null != jsArray) {
                List<PointF> mPoint = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    // Each point is a two-element array [x, y], and a missing coordinate reads as
                    // NaN through optDouble. Points keep JSON order, e.g. [[0,0],[0.5,0.6],[1,1]]
                    // gives three points in that order.
                    JSONArray jsPoint = jsArray.optJSONArray(i);
                    PointF mP = new PointF();
                    mP.set((float) (jsPoint.optDouble(0) * 1.f), (float) (jsPoint.optDouble(1) * 1.f));
                    mPoint.add(mP);
                }

                mRgb.setBrightPoints(mPoint.toArray(new PointF[mPoint.size()]));
            }
        }

        if (jsRgb.has(KEY_RGB_RED)) {
            JSONArray jsArray = jsRgb.optJSONArray(KEY_RGB_RED);
            if (null != jsArray) {
                List<PointF> mPoint = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONArray jsPoint = jsArray.optJSONArray(i);
                    PointF mP = new PointF();
                    mP.set((float) (jsPoint.optDouble(0) * 1.f), (float) (jsPoint.optDouble(1) * 1.f));
                    mPoint.add(mP);
                }

                mRgb.setRedPoints(mPoint.toArray(new PointF[mPoint.size()]));
            }
        }

        if (jsRgb.has(KEY_RGB_GREEN)) {
            JSONArray jsArray = jsRgb.optJSONArray(KEY_RGB_GREEN);
            if (null != jsArray) {
                List<PointF> mPoint = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONArray jsPoint = jsArray.optJSONArray(i);
                    PointF mP = new PointF();
                    mP.set((float) (jsPoint.optDouble(0) * 1.f), (float) (jsPoint.optDouble(1) * 1.f));
                    mPoint.add(mP);
                }

                mRgb.setGreenPoints(mPoint.toArray(new PointF[mPoint.size()]));
            }
        }

        if (jsRgb.has(KEY_RGB_BLUE)) {
            List<PointF> mPoint = new ArrayList<>();
            JSONArray jsArray = jsRgb.optJSONArray(KEY_RGB_BLUE);
            if (null != jsArray) {
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONArray jsPoint = jsArray.optJSONArray(i);
                    PointF mP = new PointF();
                    mP.set((float) (jsPoint.optDouble(0) * 1.f), (float) (jsPoint.optDouble(1) * 1.f));
                    mPoint.add(mP);
                }

                mRgb.setBluePoints(mPoint.toArray(new PointF[mPoint.size()]));
            }
        }
        return true;
    }

    private JSONObject rgbToJson() {
        // Writes every channel as an array of [x, y] pairs, the shape rgbReadJson parses. It is
        // only reached from toJsonToing after mRgb has been checked non-null and valid.
        JSONObject jsRgb = new JSONObject();
        try {
            {
                JSONArray jsArray = new JSONArray();
                for (PointF point : mRgb.getBrightPoints()) {
                    JSONArray jsPoint = new JSONArray();
                    jsPoint.put(point.x);
                    jsPoint.put(point.y);
                    jsArray.put(jsPoint);
                }

                jsRgb.put(KEY_RGB_YELLOW, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                for (PointF point : mRgb.getRedPoints()) {
                    JSONArray jsPoint = new JSONArray();
                    jsPoint.put(point.x);
                    jsPoint.put(point.y);
                    jsArray.put(jsPoint);
                }

                jsRgb.put(KEY_RGB_RED, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                for (PointF point : mRgb.getGreenPoints()) {
                    JSONArray jsPoint = new JSONArray();
                    jsPoint.put(point.x);
                    jsPoint.put(point.y);
                    jsArray.put(jsPoint);
                }

                jsRgb.put(KEY_RGB_GREEN, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                for (PointF point : mRgb.getBluePoints()) {
                    JSONArray jsPoint = new JSONArray();
                    jsPoint.put(point.x);
                    jsPoint.put(point.y);
                    jsArray.put(jsPoint);
                }

                jsRgb.put(KEY_RGB_BLUE, jsArray);
            }

        } catch (JSONException e) {
            // If a put fails, any channel not yet written is missing from the returned object.
            e.printStackTrace();
        }
        return jsRgb;
    }

    /////////////////////////////////////
    ///HSL
    private final String KEY_HSL_RED = "hsl_red";
    private final String KEY_HSL_ORANGE = "hsl_orange";
    private final String KEY_HSL_YELLOW = "hsl_yellow";
    private final String KEY_HSL_GREEN = "hsl_green";
    private final String KEY_HSL_BLUE = "hsl_blue";
    private final String KEY_HSL_PURPLE = "hsl_purple";
    private final String KEY_HSL_MAGENTA = "hsl_magenta";


    private boolean hslReadJson(JSONObject jsHsl) {

        if (null == jsHsl)
            return false;

        // As with RGB, a present object always yields a new Hsl, and colors whose key is missing
        // or not an array keep the fresh object's values.
        mHsl = new VisualFilterConfig.Hsl();

        if (jsHsl.has(KEY_HSL_RED)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_RED);
            if (null != jsArray) {
                // Array indices 0, 1 and 2 are passed to the setter in that order.
                mHsl.setRed((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }

        if (jsHsl.has(KEY_HSL_ORANGE)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_ORANGE);
            if (null != jsArray) {
                mHsl.setOrange((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }

        if (jsHsl.has(KEY_HSL_YELLOW)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_YELLOW);
            if (null != jsArray) {
                mHsl.setYellow((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }
        if (jsHsl.has(KEY_HSL_GREEN)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_GREEN);
            if (null != jsArray) {
                mHsl.setGreen((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }
        if (jsHsl.has(KEY_HSL_BLUE)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_BLUE);
            if (null != jsArray) {
                mHsl.setBlue((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }


        if (jsHsl.has(KEY_HSL_PURPLE)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_PURPLE);
            if (null != jsArray) {
                mHsl.setPurple((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }

        if (jsHsl.has(KEY_HSL_MAGENTA)) {
            JSONArray jsArray = jsHsl.optJSONArray(KEY_HSL_MAGENTA);
            if (null != jsArray) {
                mHsl.setMagenta((float) jsArray.optDouble(0),
                        (float) jsArray.optDouble(1), (float) jsArray.optDouble(2));
            }
        }
        return true;
    }

    /**
     * Public, but it dereferences mHsl without a check, so a caller needs a non-null mHsl, as
     * toJsonToing ensures.
     */
    public JSONObject hslToJson() {

        JSONObject jsHsl = new JSONObject();

        try {
            {
                JSONArray jsArray = new JSONArray();
                // left, top and right are written at indices 0, 1 and 2. A round trip through
                // hslReadJson therefore depends on the setter storing its three arguments in those
                // fields in that order.
                jsArray.put(mHsl.getRed().left);
                jsArray.put(mHsl.getRed().top);
                jsArray.put(mHsl.getRed().right);

                jsHsl.put(KEY_HSL_RED, jsArray);
            }

            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getOrange().left);
                jsArray.put(mHsl.getOrange().top);
                jsArray.put(mHsl.getOrange().right);

                jsHsl.put(KEY_HSL_ORANGE, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getYellow().left);
                jsArray.put(mHsl.getYellow().top);
                jsArray.put(mHsl.getYellow().right);

                jsHsl.put(KEY_HSL_YELLOW, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getGreen().left);
                jsArray.put(mHsl.getGreen().top);
                jsArray.put(mHsl.getGreen().right);

                jsHsl.put(KEY_HSL_GREEN, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getBlue().left);
                jsArray.put(mHsl.getBlue().top);
                jsArray.put(mHsl.getBlue().right);

                jsHsl.put(KEY_HSL_BLUE, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getPurple().left);
                jsArray.put(mHsl.getPurple().top);
                jsArray.put(mHsl.getPurple().right);

                jsHsl.put(KEY_HSL_PURPLE, jsArray);
            }
            {
                JSONArray jsArray = new JSONArray();
                jsArray.put(mHsl.getMagenta().left);
                jsArray.put(mHsl.getMagenta().top);
                jsArray.put(mHsl.getMagenta().right);

                jsHsl.put(KEY_HSL_MAGENTA, jsArray);
            }
        } catch (JSONException e) {
            // A failed put leaves out every color after it.
            e.printStackTrace();
        }


        return jsHsl;
    }

    ///////////////////////////////////////////////
    /////光影 highlight shadow
    private final String KEY_LIGHT_MODE = "light_mode";
    private final String KEY_LIGHT_VALUE = "light_value";
    private final String KEY_SHADOW_MODE = "shadow_mode";
    private final String KEY_SHADOW_VALUE = "shadow_value";

    private boolean lsReadJson(JSONObject jsLs) {
        if (null == jsLs)
            return false;

        // A present object always replaces mHighLightShadow; optInt gives 0 for a missing mode and
        // optDouble gives NaN for a missing value.
        mHighLightShadow = new VisualFilterConfig.HighLightShadow();
        mHighLightShadow.setLightMode(jsLs.optInt(KEY_LIGHT_MODE));
        mHighLightShadow.setLightValue((float) (jsLs.optDouble(KEY_LIGHT_VALUE)));

        mHighLightShadow.setShadowMode(jsLs.optInt(KEY_SHADOW_MODE));
        mHighLightShadow.setShadowValue((float) (jsLs.optDouble(KEY_SHADOW_VALUE)));
        return true;
    }

    private JSONObject lsToJson() {
        // Uses the same four keys lsReadJson reads. mHighLightShadow must be non-null, which
        // toJsonToing checks before calling.
        JSONObject jsHs = new JSONObject();

        try {
            jsHs.put(KEY_LIGHT_MODE, mHighLightShadow.getLightMode());
            jsHs.put(KEY_LIGHT_VALUE, mHighLightShadow.getLightValue());
            jsHs.put(KEY_SHADOW_MODE, mHighLightShadow.getShadowMode());
            jsHs.put(KEY_SHADOW_VALUE, mHighLightShadow.getShadowValue());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsHs;
    }
}
