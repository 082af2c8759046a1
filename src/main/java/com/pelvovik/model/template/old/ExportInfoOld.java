/*
 * Reads the width, height and duration of an old-format template from JSON; missing values read as
 * 0, and only null input returns false.
 */
package com.pelvovik.model.template.old;

import org.json.JSONObject;

/**
 * Output settings of an old-format template (config.json without "ver").
 */
public class ExportInfoOld {

    public int width;
    public int height;
    public float duration;

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        width = json.optInt("width");
        height = json.optInt("height");
        duration = (float) json.optDouble("duration", 0);
        return true;
    }
}
