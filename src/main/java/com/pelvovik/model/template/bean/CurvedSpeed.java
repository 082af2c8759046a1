/*
 * Adapts one speed-curve point between SpeedCurvePoint and a JSON object with "speed" and
 * "timeFactor" keys through the BaseInfo interface. getData builds a new point from the two
 * fields, setData copies them back, and moveFile does no file work.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.SpeedCurvePoint;

import org.json.JSONException;
import org.json.JSONObject;

public class CurvedSpeed implements BaseInfo<SpeedCurvePoint> {

    private static final String KEY_SPEED = "speed";
    private static final String KEY_TIME_FACTOR = "timeFactor";
    public float speed;
    public float timeFactor;

    @Override
    public SpeedCurvePoint getData(String videoDirPath) {
        // The constructor takes timeFactor first, then speed.
        return new SpeedCurvePoint(timeFactor, speed);
    }

    @Override
    public boolean setData(SpeedCurvePoint data) {
        // A null point returns false and leaves both fields unchanged.
        if (null != data) {
            speed = data.speed;
            timeFactor = data.timeFactor;

            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject js) {
        if (null == js)
            return false;
        // optDouble gives NaN for a missing key; toJson leaves such a key out,
        // since JSONObject.put throws on NaN.
        speed = (float) js.optDouble(KEY_SPEED);
        timeFactor = (float) js.optDouble(KEY_TIME_FACTOR);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject js = new JSONObject();
        try {
            if (!Float.isNaN(speed))
                js.put(KEY_SPEED, speed);
            if (!Float.isNaN(timeFactor))
                js.put(KEY_TIME_FACTOR, timeFactor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public ResultInfo moveFile(String str, String videoDirPath, String name) {
        // No files belong to a curve point, so an empty ResultInfo is returned.
        return new ResultInfo();
    }
}
