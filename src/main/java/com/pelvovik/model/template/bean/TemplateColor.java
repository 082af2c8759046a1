/*
 * Stores a color as four float channels, normally 0 to 1. It converts them to and from Android's
 * packed ARGB int, scaling by 255, and round-trips them through JSON.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Color;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateColor implements BaseInfo<Integer> {
    private static final String KEY_RED = "red";
    private static final String KEY_GREEN = "green";
    private static final String KEY_BLUE = "blue";
    private static final String KEY_ALPHA = "alpha";

    public float red;
    public float green;
    public float blue;
    /**
     * Defaults to opaque, while the color channels default to 0, which gives opaque black.
     */
    public float alpha = 1.0f;

    private static final int COLOR_MAX = 255;

    @Override
    public Integer getData(String path) {
        // Each channel is scaled and rounded, e.g. 0.5 * 255 = 127.5 becomes 128.
        return Color.argb(Math.round(alpha * COLOR_MAX),
                (Math.round(red * COLOR_MAX)),
                (Math.round(green * COLOR_MAX)),
                (Math.round(blue * COLOR_MAX)));
    }

    /**
     * Leaves alpha out; Color.rgb always produces a fully opaque color.
     */
    public Integer getRGB() {
        return Color.rgb((Math.round(red * COLOR_MAX)),
                (Math.round(green * COLOR_MAX)),
                (Math.round(blue * COLOR_MAX)));
    }

    @Override
    public boolean setData(Integer integer) {
        // Unboxing means a null argument throws NullPointerException. Dividing by 255 gives, e.g.,
        // 128 becoming about 0.502.
        int color = integer;
        alpha = Color.alpha(color) * 1.0f / COLOR_MAX;
        red = Color.red(color) * 1.0f / COLOR_MAX;
        green = Color.green(color) * 1.0f / COLOR_MAX;
        blue = Color.blue(color) * 1.0f / COLOR_MAX;
        return true;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        red = (float) jsonObject.optDouble(KEY_RED);
        green = (float) jsonObject.optDouble(KEY_GREEN);
        blue = (float) jsonObject.optDouble(KEY_BLUE);
        // A missing alpha key reads as NaN, not the default 1. Math.round(NaN) is 0, so getData
        // would then produce a fully transparent color.
        alpha = (float) jsonObject.optDouble(KEY_ALPHA);
        return true;
    }

    @Override
    public ResultInfo moveFile(String from, String to, String key) {
        // Returns a fresh ResultInfo and touches no files.
        return new ResultInfo();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_RED, red);
            jsonObject.put(KEY_GREEN, green);
            jsonObject.put(KEY_BLUE, blue);
            jsonObject.put(KEY_ALPHA, alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
