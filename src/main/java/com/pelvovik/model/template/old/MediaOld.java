/*
 * Reads one old-format scene media from JSON and reports whether it has a usable path.
 */
package com.pelvovik.model.template.old;

import org.json.JSONObject;

/**
 * One scene media of an old-format template; times in seconds.
 */
public class MediaOld {

    public String path;
    public float trimIn;
    public float trimOut;
    public float timelineFrom;
    public float timelineTo;

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        path = json.optString("path");
        trimIn = (float) json.optDouble("trimIn", 0);
        trimOut = (float) json.optDouble("trimOut", 0);
        timelineFrom = (float) json.optDouble("timelineFrom", 0);
        // Without timelineTo, the end is derived from the trim: for example, timelineFrom 2,
        // trimIn 1 and trimOut 4 give 5.
        timelineTo = (float) json.optDouble("timelineTo", timelineFrom + trimOut - trimIn);
        return path != null && !path.isEmpty();
    }
}
