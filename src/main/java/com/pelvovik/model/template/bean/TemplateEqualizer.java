/*
 * Holds one equalizer band, an integer frequency and a float gain, and converts it to and from
 * JSON and to an EqualizerItem that getData builds once and caches.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEqualizer implements BaseInfo<EqualizerItem> {

    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_GAIN = "gain";

    private int frequency;
    private float gain;

    private EqualizerItem mEqualizer;

    @Override
    public EqualizerItem getData(String basePath) {
        // The item is built only once, so later setData or readJson calls change the fields and
        // the toJson output but not this cached item.
        if (null == mEqualizer)
            mEqualizer = new EqualizerItem(frequency, gain);
        return mEqualizer;
    }

    @Override
    public boolean setData(EqualizerItem data) {
        if (null != data) {
            frequency = data.getFrequency();
            gain = data.getGain();
            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (null == object)
            return false;
        frequency = object.optInt(KEY_FREQUENCY);
        // A missing gain reads as NaN, and a missing frequency reads as 0.
        gain = (float) object.optDouble(KEY_GAIN);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(KEY_FREQUENCY, frequency);
            object.put(KEY_GAIN, gain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        // An equalizer has no files, so there is nothing to copy and the result is always the
        // no-argument ResultInfo.
        return new ResultInfo();
    }
}
