/*
 * Keeps one RulerInfo for a template and maps it to and from JSON. The JSON holds visibility,
 * locking, horizontal and vertical counts, the visible-area flag, and a list of dotted guide
 * lines, each with a direction and a value. setData or readJson fills the RulerInfo, getData hands
 * it out, and toJson writes it back. The ruler keeps no file paths, so moveFile just returns an
 * empty ResultInfo.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.ruler.DottedInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.ruler.RulerType;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尺子
 */
public class TemplateRuler implements BaseInfo<RulerInfo> {
    private static final String KEY_VISIBLE = "visible";
    private static final String KEY_LOCKING = "locking";
    private static final String KEY_HORIZONTAL_NUM = "horizontal";
    private static final String KEY_VERTICAL_NUM = "vertical";
    private static final String KEY_DOTTED = "dotted";
    private static final String KEY_AREA = "area";

    private static final String KEY_DOTTED_DIRECTION = "direction";
    private static final String KEY_DOTTED_DIRECTION_HOR = "horizontal";
    private static final String KEY_DOTTED_DIRECTION_VER = "vertical";
    private static final String KEY_DOTTED_VALUE = "value";


    /**
     * Null until readJson runs or setData receives a non-null value.
     */
    private RulerInfo mRulerInfo;

    @Override
    public RulerInfo getData(String path) {
        return mRulerInfo;
    }

    @Override
    public boolean setData(RulerInfo data) {
        if (data != null) {
            mRulerInfo = data.copy();
        }
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        // Each call starts from a fresh RulerInfo. Missing booleans read as false and missing
        // counts as 0.
        mRulerInfo = new RulerInfo();
        mRulerInfo.setVisible(json.optBoolean(KEY_VISIBLE));
        mRulerInfo.setLocking(json.optBoolean(KEY_LOCKING));
        mRulerInfo.setHorizontalNum(json.optInt(KEY_HORIZONTAL_NUM));
        mRulerInfo.setVerticalNum(json.optInt(KEY_VERTICAL_NUM));
        JSONArray jsonArray = json.optJSONArray(KEY_DOTTED);

        // Without a dotted array, setDottedList is not called.
        if (jsonArray != null) {
            ArrayList<DottedInfo> dottedInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                float value = (float) item.optDouble(KEY_DOTTED_VALUE);
                // Only the exact string "horizontal" gives HORIZONTAL. Any other direction,
                // including a missing one, becomes VERTICAL. A missing value reads as NaN.
                if (KEY_DOTTED_DIRECTION_HOR.equals(item.optString(KEY_DOTTED_DIRECTION))) {
                    dottedInfos.add(new DottedInfo(RulerType.HORIZONTAL, value));
                } else {
                    dottedInfos.add(new DottedInfo(RulerType.VERTICAL, value));
                }
            }
            mRulerInfo.setDottedList(dottedInfos);
        }
        mRulerInfo.setVisibleArea(json.optBoolean(KEY_AREA));
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With no ruler stored, an empty object is returned.
        if (mRulerInfo != null) {
            try {
                json.put(KEY_VISIBLE, mRulerInfo.isVisible());
                json.put(KEY_LOCKING, mRulerInfo.isLocking());
                json.put(KEY_HORIZONTAL_NUM, mRulerInfo.getHorizontalNum());
                json.put(KEY_VERTICAL_NUM, mRulerInfo.getVerticalNum());
                // The dotted key is always written. When the list is null or empty it is an empty
                // array, which readJson reads back as an empty list.
                JSONArray dots = new JSONArray();
                ArrayList<DottedInfo> dottedInfos = mRulerInfo.getDottedList();
                if (dottedInfos != null && dottedInfos.size() > 0) {
                    for (DottedInfo dot : dottedInfos) {
                        JSONObject item = new JSONObject();
                        item.put(KEY_DOTTED_VALUE, dot.getValue());
                        if (dot.getType() == RulerType.HORIZONTAL) {
                            item.put(KEY_DOTTED_DIRECTION, KEY_DOTTED_DIRECTION_HOR);
                        } else {
                            item.put(KEY_DOTTED_DIRECTION, KEY_DOTTED_DIRECTION_VER);
                        }
                        dots.put(item);
                    }
                }
                json.put(KEY_DOTTED, dots);
                json.put(KEY_AREA, mRulerInfo.isVisibleArea());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public ResultInfo moveFile(String oldPath, String newPath, String modelPath) {
        return new ResultInfo();
    }
}
