/*
 * Keeps a color-toning span: the values BaseToning holds, plus a timeline range, a level and a
 * name. It turns them into a FilterInfo for the editor or into JSON for the template. getData
 * builds the FilterInfo lazily and caches it. setData and readJson overwrite the fields and drop
 * the cache, so the next getData rebuilds from the new values.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调色：一段时间内的整体颜色调节（亮度、对比度、饱和度……），没有自己的文件。
 */
public class TemplateToning extends BaseToning implements BaseInfo<FilterInfo> {

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_NAME = "name";

    public float timelineFrom;
    public float timelineTo;
    private int level;
    private String name;
    /**
     * Only setData assigns mId; readJson leaves it as it was.
     */
    private int mId;

    private FilterInfo mFilterInfo;

    public int getId() {
        return mId;
    }

    /**
     * Built once from the values and cached.
     */
    @Override
    public FilterInfo getData(String basePath) {
        // The cache is not refreshed when public fields change directly, only when setData or
        // readJson clear it.
        if (mFilterInfo == null) {
            IMediaParamImp param = new IMediaParamImp();
            toParam(param);
            // Timeline values pass through Utils.s2ms here and Utils.ms2s in setData, so the two
            // directions stay paired.
            mFilterInfo = new FilterInfo(param, Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mFilterInfo.setLevel(level);
            mFilterInfo.setToningName(name);
        }
        return mFilterInfo;
    }

    @Override
    public boolean setData(FilterInfo info) {
        if (info == null || info.getMediaParamImp() == null) {
            return false;
        }
        mId = info.getId();
        readConfigValue(info.getMediaParamImp());
        // The vignette is read separately, after readConfigValue.
        vignette = info.getMediaParamImp().getVignette();
        timelineFrom = Utils.ms2s(info.getStartTime());
        timelineTo = Utils.ms2s(info.getEndTime());
        level = info.getLevel();
        name = info.getToningName();
        mFilterInfo = null;
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        readJsonToning(json);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        // A negative start is clamped to 0; timelineTo is taken as written.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, 0);
        level = json.optInt(KEY_LEVEL);
        name = json.optString(KEY_NAME);
        mFilterInfo = null;
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A fixed pipType is written with every toning entry; readJson does not read it back.
            json.put("pipType", 2);
            toJsonToing(json);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_LEVEL, level);
            json.put(KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same as toJson (the draft keeps the same keys).
     */
    public JSONObject toDraftJson() {
        return toJson();
    }

    /**
     * A toning has no files of its own.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        return new ResultInfo();
    }
}
