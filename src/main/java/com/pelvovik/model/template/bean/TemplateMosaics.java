/*
 * Describes one mosaic, blur or watermark-removal region with plain fields: its type name,
 * strength, rectangle and timeline in seconds. getData builds an MOInfo from these fields on first
 * use and caches it; setData copies an MOInfo back into the fields and converts its milliseconds
 * back to seconds. readJson and toJson persist the fields. setData and readJson both drop the
 * cached MOInfo, so the next getData rebuilds it from the new values. toDraftJson adds the
 * timeline level, which toJson leaves out.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;

import com.pelvovik.model.MOInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.DewatermarkObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 马赛克 / 模糊 / 去水印：区域（视频的比例）、强度与时间线（秒），没有自己的文件。
 */
public class TemplateMosaics implements BaseInfo<MOInfo> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_MO_TYPE = "moType";
    private static final String KEY_STRENGTH = "strength";
    private static final String KEY_SHOW_RECT_F = "showRectF";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_NAME = "name";
    private static final String KEY_STYLE_ID = "styleId";
    private static final String KEY_LEVEL = "level";

    /**
     * DewatermarkObject.Type 的名称
     */
    public String type = DewatermarkObject.Type.mosaic.name();
    /**
     * 9 马赛克或模糊，999 去水印
     */
    public int moType = 9;
    public float strength = 0.5f;
    /**
     * The field is final, so readJson and setData change this object in place instead of replacing
     * it.
     */
    public final SizeInfo showRectF = new SizeInfo();
    public float timelineFrom;
    public float timelineTo;
    public String name;
    public int styleId = -1;
    public int level = -1;

    /**
     * Cache that getData returns. Only setData and readJson clear it, so a direct write to a
     * public field has no effect on an MOInfo that is already built.
     */
    private MOInfo mMOInfo;

    @Override
    public MOInfo getData(String basePath) {
        if (mMOInfo == null) {
            DewatermarkObject.Type objectType;
            try {
                // valueOf throws IllegalArgumentException for a name that is not a constant and
                // NullPointerException for null; both cases fall back to mosaic.
                objectType = DewatermarkObject.Type.valueOf(type);
            } catch (IllegalArgumentException | NullPointerException e) {
                objectType = DewatermarkObject.Type.mosaic;
            }
            MOInfo info = new MOInfo();
            info.getObject().setType(objectType);
            // A NaN strength is not passed on, so the object keeps its own default strength.
            if (!Float.isNaN(strength)) {
                info.getObject().setStrength(strength);
            }
            info.setType(moType);
            info.setName(name);
            info.setStyleId(styleId);
            info.setLevel(level);
            info.setShowRectF(showRectF.getShowRectF());
            // The seconds kept here are converted with Utils.s2ms; setData converts them back with
            // Utils.ms2s.
            info.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo), false);
            mMOInfo = info;
        }
        return mMOInfo;
    }

    @Override
    public boolean setData(MOInfo info) {
        if (info == null || info.getObject() == null) {
            return false;
        }
        type = info.getObject().getType().name();
        moType = info.getType();
        strength = info.getObject().getStrength();
        RectF rectF = info.getShowRectF();
        if (rectF != null) {
            // A null rectangle keeps the previous region instead of clearing it.
            showRectF.setShowRectF(rectF);
        }
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        name = info.getName();
        styleId = info.getStyleId();
        level = info.getLevel();
        // The cache is dropped so that the next getData rebuilds from the values just copied in.
        mMOInfo = null;
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        type = json.optString(KEY_TYPE, DewatermarkObject.Type.mosaic.name());
        moType = json.optInt(KEY_MO_TYPE, 9);
        strength = (float) json.optDouble(KEY_STRENGTH, 0.5);
        showRectF.readJson(json.optJSONObject(KEY_SHOW_RECT_F));
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        // A negative start is clamped to 0; timelineTo is read as it is.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, 0);
        name = json.optString(KEY_NAME);
        styleId = json.optInt(KEY_STYLE_ID, -1);
        level = json.optInt(KEY_LEVEL, -1);
        mMOInfo = null;
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_MO_TYPE, moType);
            json.put(KEY_STRENGTH, strength);
            json.put(KEY_SHOW_RECT_F, showRectF.toJson());
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_NAME, name);
            // level is not part of the template keys; toDraftJson adds it, so reading a template
            // file back leaves level at the default -1.
            json.put(KEY_STYLE_ID, styleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The template keys plus the level on the timeline.
     */
    public JSONObject toDraftJson() {
        JSONObject json = toJson();
        try {
            json.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A mosaic has no files of its own.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        // The plain ResultInfo is the same result the other moveFile implementations return when
        // they succeed.
        return new ResultInfo();
    }
}
