/*
 * Holds one blur setting: type, intensity, inner radius and center point. It builds a BlurKeyframe
 * or BlurConfig from these values, takes them back from either, and serializes them to JSON. Both
 * builders return null unless the type maps to a BlurType and the intensity is positive.
 */
package com.pelvovik.model.template.bean;

import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.VisualFilterConfig.BlurConfig;
import com.alvaza.models.VisualFilterConfig.BlurConfig.BlurType;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBlur {
    private static final String KEY_BLUR_TYPE = "blurType";
    private static final String KEY_BLUR_RADIA_RADIUS = "radius";
    private static final String KEY_BLUR_RADIA_INTENSITY = "intensity";
    private static final String KEY_BLUR_RADIA_CENTER = "centerPoint";

    // 0 means no blur; otherwise BlurType ordinal + 1
    public int typeBlur = 0;

    /**
     * Stays 0 until set, and is NaN after readJson if the key was absent. Both keep the builders
     * from producing a blur.
     */
    public float  blurIntensity;
    /**
     * Only x and y carry meaning; setKeyframe hides width and height so they are not serialized.
     */
    public final SizeInfo centerPointFRadia = new SizeInfo();
    public float radiusRadia = 0;

    public TemplateBlur() {

    }

    /**
     * Returns null when typeBlur is 0 or too large, or when blurIntensity is not above 0; NaN
     * fails that test too. For example, typeBlur 2 with intensity 0.5 builds a keyframe of
     * BlurType.values()[1].
     */
    public BlurKeyframe getBlurKeyframe(){
        int index = typeBlur -1;
        BlurConfig.BlurType[] values = BlurConfig.BlurType.values();
        if(index>=0&&index<values.length&&blurIntensity>0){
            BlurKeyframe blurKeyframe = new BlurKeyframe(BlurType.values()[index]);
            blurKeyframe.setInnerRadius(radiusRadia);
            blurKeyframe.setIntensity(blurIntensity);
            blurKeyframe.setCenterPointF(centerPointFRadia.x,centerPointFRadia.y);
            return blurKeyframe;
        }
        return null;
    }

	public BlurConfig getBlurConfig() {
        int index = typeBlur -1;
        BlurConfig.BlurType[] values = BlurConfig.BlurType.values();
        if(index>=0&&index<values.length&&blurIntensity>0){
            BlurConfig blurConfig = new BlurConfig(values[index]);
            blurConfig.setIntensity(blurIntensity);
            blurConfig.setInnerRadius(radiusRadia);
            blurConfig.setCenterPointF(centerPointFRadia.x,centerPointFRadia.y);
            return blurConfig;
        }
        return null;
    }

	/**
	 * Stores the type as ordinal + 1, the inverse of the index used by the builders. A null config
	 * is ignored.
	 */
	public void setKeyframe(BlurConfig config) {
        if(config==null){
            return;
        }
        typeBlur = config.getBlurType().ordinal()+1;
        blurIntensity = config.getIntensity();
        radiusRadia = config.getInnerRadius();
        // setPintF ignores a null center, which keeps the previous point.
        centerPointFRadia.setPintF(config.getCenterPointF());
        centerPointFRadia.setHideWH();
    }

    public void setKeyframe(BlurKeyframe keyframe) {
        if(keyframe==null){
            return;
        }
        typeBlur = keyframe.getBlurType().ordinal()+1;
        blurIntensity = keyframe.getIntensity();
        radiusRadia = keyframe.getInnerRadius();
        centerPointFRadia.setPintF(keyframe.getCenterPointF());
        centerPointFRadia.setHideWH();
    }

    /**
     * A missing type reads as 0 (no blur), and missing radius or intensity as NaN. A missing
     * center object leaves the current point unchanged.
     */
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        typeBlur = jsonObject.optInt(KEY_BLUR_TYPE);
        radiusRadia = (float) jsonObject.optDouble(KEY_BLUR_RADIA_RADIUS);
        blurIntensity = (float) jsonObject.optDouble(KEY_BLUR_RADIA_INTENSITY);
        centerPointFRadia.readJson(jsonObject.optJSONObject(KEY_BLUR_RADIA_CENTER));
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_BLUR_TYPE, typeBlur);
            // NaN (a value that was missing when read) is left out so it reads back as missing.
            if (!Float.isNaN(blurIntensity))
                jsonObject.put(KEY_BLUR_RADIA_INTENSITY, blurIntensity);
            if (!Float.isNaN(radiusRadia))
                jsonObject.put(KEY_BLUR_RADIA_RADIUS, radiusRadia);
            jsonObject.put(KEY_BLUR_RADIA_CENTER, centerPointFRadia.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
