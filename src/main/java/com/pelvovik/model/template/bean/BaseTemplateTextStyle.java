/*
 * Holds a template's text-style settings and converts them four ways: readJson and toJson map the
 * fields to and from a JSONObject, getData pushes them into a BaseCaptionTextStyle, and setData
 * pulls them back out of one. Colors go through TemplateColor in each direction, with file paths
 * resolved against the template root only when applying. The shadow angle is kept here in degrees
 * but handed to the caption style as a fraction of a turn. The outline is treated as present only
 * when its width is positive, and font sizes of old templates are rescaled by canvas height on
 * apply.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.caption.BaseCaptionTextStyle;

import org.json.JSONException;
import org.json.JSONObject;

class BaseTemplateTextStyle {
    static final String KEY_IS_BOLD = "isBold";
    static final String KEY_IS_ITALIC = "isItalic";
    static final String KEY_IS_UNDERLINE = "isUnderline";
    static final String KEY_IS_SHADOW = "isShadow";
    static final String KEY_OPACITY = "opacity";
    static final String KEY_STROKE_WIDTH = "strokeWidth";
    static final String KEY_SHADOW_ALPHA = "shadowAlpha";

    static final String KEY_TEXT_COLOR = "textColor";
    static final String KEY_FONT_PATH = "fontPath";

    static final String KEY_SHADOW_COLOR = "shadowColor";
    static final String KEY_SHADOW_RADIUS = "shadowBlur";
    static final String KEY_SHADOW_DISTANCE = "shadowDistance";
    static final String KEY_SHADOW_ANGLE = "shadowAngle";

    static final String KEY_STROKE_COLOR = "strokeColor";

    static final String KEY_FLOWER_PATH = "flowerPath";
    static final String KEY_FLOWER_CATEGORY = "flowerCategoryId";
    static final String KEY_FLOWER_RESOURCE = "flowerResourceId";

    static final String KEY_FONT_SIZE = "fontSize";
    private static final String TAG = "BaseTemplateTextStyle";
    public TemplateColor textColor;
    public String fontPath;

    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean shadow;
    /**
     * Shadow and outline numbers are copied as stored; shadowAngle is in degrees, so 90 here
     * becomes 0.25 in the caption style.
     */
    public float shadowRadius;
    public float shadowDistance;
    public float shadowAngle;
    public float shadowAlpha = 1;
    public TemplateColor shadowColor;

    /**
     * Opacity defaults to 1, and readJson also falls back to 1 when the opacity key is missing.
     */
    public float alpha = 1;
    public float outlineWidth;
    public TemplateColor outlineColor;
    /**
     * A value of 0 means no stored size; readJson turns a missing or non-numeric size (NaN) into
     * 0.
     */
    public float fontSize = 0;

    public String flowerPath;
    public String flowerCategoryId;
    public String flowerResourceId;

    /**
     * 从模板中取出内容，并配置到style中
     */
    public void getData(BaseCaptionTextStyle style, String rootPath, int canvasH) {
        // A null textColor leaves the style's current color untouched; color data is resolved
        // against rootPath.
        if (textColor != null)
            style.setTextColor(textColor.getData(rootPath));
        if (!TextUtils.isEmpty(fontPath))
            style.setFontFile(TemplateUtils.getPath(rootPath, fontPath));
        style.setBold(bold);
        style.setItalic(italic);
        style.setUnderline(underline);
        style.setShadow(shadow);
        // Shadow details are applied only when the flag is on and a color exists, e.g. an angle of
        // 180 degrees is passed as 0.5.
        if (shadow) {
            if (shadowColor != null) {
                style.setShadow(shadowColor.getData(rootPath), shadowRadius, shadowDistance, shadowAngle / 360);
                style.setShadowAlpha(shadowAlpha);
            }
        }
        style.setAlpha(alpha);
        // The outline flag is derived from width, so the width is written only after isOutline
        // reads the flag back as true.
        style.setOutline(outlineWidth > 0);
        if (style.isOutline()) {
            if (outlineColor != null) {
                style.setOutlineColor(outlineColor.getData(rootPath));
                style.setOutlineWidth(outlineWidth);
                // A negative alpha on the outline color means unset, leaving the style's own
                // outline alpha in place.
                if(outlineColor.getAlpha() >= 0){
                    style.setOutLineAlpha(outlineColor.getAlpha());
                }
            }
        }
        // Templates below version 8 store sizes that fixTextSize rescales using the canvas height;
        // newer ones are used as stored.
        style.setFontSize(TemplateUtils.tempVersion < 8 ? TemplateUtils.fixTextSize(fontSize, canvasH) : fontSize);
    }

    /**
     * With hasFontSize true the stored size is forced to 0; the method returns false in every
     * case.
     */
    public boolean setData(BaseCaptionTextStyle style, boolean hasFontSize) {
        textColor = new TemplateColor();
        textColor.setData(style.getTextColor());
        fontPath = style.getFontFile();
        bold = style.isBold();
        italic = style.isItalic();
        underline = style.isUnderline();
        shadow = style.isShadow();
        if (shadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(style.getShadowColor());
            shadowRadius = style.getShadowRadius();
            shadowDistance = style.getShadowDistance();
            // Converts the caption style's fraction of a turn back to degrees, e.g. 0.25 becomes
            // 90.
            shadowAngle = style.getShadowAngle() * 360;
            shadowAlpha = style.getShadowAlpha();
            // Keeps the shadow color's alpha equal to shadowAlpha so both are written
            // consistently.
            shadowColor.alpha = shadowAlpha;
        }
        alpha = style.getAlpha();
        if (style.isOutline()) {
            outlineWidth = style.getOutlineWidth();
            outlineColor = new TemplateColor();
            outlineColor.setData(style.getOutlineColor());
            // Outline alpha defaults to fully opaque when the style reports a negative value.
            float alpha = 1.0f;
            if(style.getOutLineAlpha()>=0){
                alpha = style.getOutLineAlpha();
            }
            outlineColor.setAlpha(alpha);
        } else
            outlineWidth = 0;
        fontSize = hasFontSize ? 0 : style.getFontSize();
        return false;
    }

    /**
     * A null flower clears only flowerPath; the category and resource ids keep their previous
     * values.
     */
    public void setFlower(Flower flower) {
        if (flower != null) {
            flowerPath = flower.getLocalPath();
            flowerCategoryId = flower.getCategory();
            flowerResourceId = flower.getResourceId();
        } else {
            flowerPath = null;
        }
    }

    /**
     * Returns false only for a null object; otherwise missing keys fall back to the opt defaults
     * ("" for strings, false for booleans).
     */
    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;
        textColor = new TemplateColor();
        if (!textColor.readJson(object.optJSONObject(KEY_TEXT_COLOR)))
            textColor = null;

        fontPath = object.optString(KEY_FONT_PATH);
        bold = object.optBoolean(KEY_IS_BOLD);
        italic = object.optBoolean(KEY_IS_ITALIC);
        underline = object.optBoolean(KEY_IS_UNDERLINE);

        shadowColor = new TemplateColor();
        // The shadow is switched on by a readable shadowColor object rather than the isShadow key;
        // when no color is read, the shadow flag keeps its current value.
        if (shadowColor.readJson(object.optJSONObject(KEY_SHADOW_COLOR))) {
            shadow = true;
            // optDouble without a fallback yields NaN for a missing key.
            shadowRadius = (float) object.optDouble(KEY_SHADOW_RADIUS);
            shadowDistance = (float) object.optDouble(KEY_SHADOW_DISTANCE);
            shadowAngle = (float) object.optDouble(KEY_SHADOW_ANGLE);
            if (object.has(KEY_SHADOW_ALPHA)) {
                shadowAlpha = (float)object.optDouble(KEY_SHADOW_ALPHA);
            }else{
                // Without an explicit shadowAlpha key, the alpha carried by the shadow color is
                // used.
                shadowAlpha = shadowColor.alpha;
            }
        } else {
            shadowColor = null;
        }

        alpha = (float) object.optDouble(KEY_OPACITY, 1);
        outlineWidth = (float) object.optDouble(KEY_STROKE_WIDTH);
        // A missing stroke width reads as NaN, which fails this test just like 0, so no outline
        // color is read.
        if (outlineWidth > 0) {
            outlineColor = new TemplateColor();
            if (!outlineColor.readJson(object.optJSONObject(KEY_STROKE_COLOR)))
                outlineColor = null;
        }

        flowerPath = object.optString(KEY_FLOWER_PATH);
        flowerCategoryId = object.optString(KEY_FLOWER_CATEGORY);
        flowerResourceId = object.optString(KEY_FLOWER_RESOURCE);

        fontSize = (float) object.optDouble(KEY_FONT_SIZE);
        if (Float.isNaN(fontSize))
            fontSize = 0;
        return true;
    }

    /**
     * Writes into the caller's object; shadow and stroke details are written only when enabled,
     * and a JSONException stops the remaining puts.
     */
    void toJson(JSONObject root) {
        try {
            if (textColor != null)
                root.put(KEY_TEXT_COLOR, textColor.toJson());
            root.put(KEY_FONT_PATH, fontPath);
            root.put(KEY_IS_BOLD, bold);
            root.put(KEY_IS_ITALIC, italic);
            root.put(KEY_IS_UNDERLINE, underline);

            root.put(KEY_IS_SHADOW, shadow);
            if (shadow) {
                if (shadowColor != null)
                    root.put(KEY_SHADOW_COLOR, shadowColor.toJson());
                root.put(KEY_SHADOW_RADIUS, shadowRadius);
                root.put(KEY_SHADOW_DISTANCE, shadowDistance);
                root.put(KEY_SHADOW_ANGLE, shadowAngle);
                root.put(KEY_SHADOW_ALPHA, shadowAlpha);
            }

            root.put(KEY_OPACITY, alpha);
            if (outlineWidth > 0) {
                if (outlineColor != null)
                    root.put(KEY_STROKE_COLOR, outlineColor.toJson());
                root.put(KEY_STROKE_WIDTH, outlineWidth);
            }

            root.put(KEY_FLOWER_PATH, flowerPath);
            root.put(KEY_FLOWER_CATEGORY, flowerCategoryId);
            root.put(KEY_FLOWER_RESOURCE, flowerResourceId);

            root.put(KEY_FONT_SIZE, fontSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
