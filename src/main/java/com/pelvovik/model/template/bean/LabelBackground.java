/*
 * Describes a label background (type, corner round factor, padding, offset and color) and converts
 * it between JSON, a BackgroundConfig and its own fields. readJson and read fill the fields, and
 * toJson and toConfig write them out. Both writers dereference backgroundColor, which only
 * readJson and read create, so one of those must run first on a new instance. Type is kept as an
 * int and translated to the "whole"/"paragraph" strings only at the JSON boundary.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.alvaza.models.caption.BackgroundConfig;

import org.json.JSONException;
import org.json.JSONObject;

class LabelBackground {

    public static final String TYPE_PARAGRAPH = "paragraph";
    public static final String TYPE_WHOLE = "whole";

    private static final String KEY_TYPE = "type";
    private static final String KEY_ROUND_FACTOR = "roundFactor";
    private static final String KEY_COLOR = "color";

    private static final String KEY_PADDING = "padding";
    private static final String KEY_OFFSET = "offset";

    private static final String KEY_CX = "cx";
    private static final String KEY_CY = "cy";

    private float roundFactor = 0.f;
    private PointF mPadding = new PointF();
    private PointF mOffset = new PointF();


    public TemplateColor backgroundColor;

    // 0: whole background, 1: per paragraph
    private int type;

    public LabelBackground() {

    }


    public void readJson(JSONObject root) {
        // A missing "type" key leaves the current type; an unrecognized string falls back to 0,
        // e.g. "box" gives 0.
        if (root.has(KEY_TYPE)) {
            String type = root.optString(KEY_TYPE, "");
            if (type.equals(TYPE_WHOLE)) {
                this.type = 0;
            } else if (type.equals(TYPE_PARAGRAPH)) {
                this.type = 1;
            } else {
                this.type = 0;
            }
        }
        // backgroundColor is rebuilt on every read, so JSON without "color" still yields a fresh
        // TemplateColor rather than a stale or null one.
        backgroundColor = new TemplateColor();
        if (root.has(KEY_COLOR)) {
            backgroundColor.readJson(root.optJSONObject(KEY_COLOR));
        }

        if (root.has(KEY_ROUND_FACTOR)) {
            roundFactor = (float) root.optDouble(KEY_ROUND_FACTOR, 0.f);
        }

        // Padding and offset are {cx, cy} objects, and a missing cx or cy becomes 0. A missing or
        // non-object entry keeps the previous point.
        if (root.has(KEY_PADDING)) {
            JSONObject js = root.optJSONObject(KEY_PADDING);
            if (null != js) {
                float scaleX = (float) (js.optDouble(KEY_CX, 0.) * 1.f);
                float scaleY = (float) (js.optDouble(KEY_CY, 0.) * 1.f);
                mPadding.set(scaleX, scaleY);
            }
        }


        if (root.has(KEY_OFFSET)) {
            JSONObject js = root.optJSONObject(KEY_OFFSET);
            if (null != js) {
                float scaleX = (float) (js.optDouble(KEY_CX, 0.) * 1.f);
                float scaleY = (float) (js.optDouble(KEY_CY, 0.) * 1.f);
                mOffset.set(scaleX, scaleY);
            }
        }
    }

    JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            String typeStr = "";
            // A type other than 0 or 1 is written as an empty string, which readJson maps back to
            // 0.
            if (type == 0) {
                typeStr = TYPE_WHOLE;
            } else if (type == 1) {
                typeStr = TYPE_PARAGRAPH;
            }

            root.put(KEY_TYPE, typeStr);
            root.put(KEY_ROUND_FACTOR, roundFactor);
            {
                JSONObject js = new JSONObject();
                js.put(KEY_CX, mPadding.x);
                js.put(KEY_CY, mPadding.y);
                root.put(KEY_PADDING, js);
            }

            {
                JSONObject js = new JSONObject();
                js.put(KEY_CX, mOffset.x);
                js.put(KEY_CY, mOffset.y);
                root.put(KEY_OFFSET, js);
            }
            root.put(KEY_COLOR, backgroundColor.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Offset comes from the config's OffSet values and padding from its AdditionalSize values.
     * Color and alpha are split between TemplateColor's data and its alpha.
     */
    public void read(BackgroundConfig mBgColor) {
        type = mBgColor.getType();
        roundFactor = mBgColor.getRoundFactor();
        mOffset.set(mBgColor.getOffSetX(), mBgColor.getOffSetY());
        mPadding.set(mBgColor.getAdditionalSizeX(), mBgColor.getAdditionalSizeY());

        backgroundColor = new TemplateColor();
        backgroundColor.setData(mBgColor.getColor());
        backgroundColor.setAlpha(mBgColor.getAlpha());

    }


    /**
     * Reverse of read: type goes to the BackgroundConfig constructor and padding becomes the
     * additional size.
     */
    public BackgroundConfig toConfig() {
        BackgroundConfig mBgColor = new BackgroundConfig(type);
        mBgColor.setRoundFactor(roundFactor);
        mBgColor.setColor(backgroundColor.getData(null));
        mBgColor.setAlpha(backgroundColor.getAlpha());

        mBgColor.setAdditionalSizeX(mPadding.x);
        mBgColor.setAdditionalSizeY(mPadding.y);

        mBgColor.setOffSetX(mOffset.x);
        mBgColor.setOffSetY(mOffset.y);
        return mBgColor;
    }
}
