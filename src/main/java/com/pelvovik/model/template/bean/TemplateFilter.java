/*
 * Converts one filter entry of a template between JSON and the FilterInfo used at runtime.
 * readJson or setData fill the fields, getData builds a FilterInfo from them on its first
 * successful call and caches it, and toJson writes the fields back through json. The filter comes
 * from one of three sources: a built-in mosaic chosen by mType 12, a folder whose config.json
 * names MosaicPixel, or a folder without config.json whose filterType is 11 or 13. moveFile copies
 * the file or folder into a resource directory and repoints folderPath.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜
 */
public class TemplateFilter implements BaseInfo<FilterInfo> {

    public static final String KEY_TIME_LINE_TO = "timelineTo";
    public static final String KEY_TIME_LINE_FROM = "timelineFrom";
    /**
     * The folder path is stored under this key, which differs from the field name.
     */
    private static final String KEY_FOLDER_PATH = "lookUpFilterPath";
    private static final String KEY_LOOK_UP_FILTER_INTENSITY = "lookUpFilterIntensity";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    static final String KEY_FILTER_TYPE = "filterType";
    private static final String KEY_NAME = "name";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_EXTRA_TYPE = "type";
    private static final String KEY_EXTRA_STRIP = "strip";
    private static final String KEY_EXTRA = "extra";

    /**
     * 滤镜文件夹路径
     */
    public String folderPath;
    /**
     * 开始时间
     */
    public float timelineFrom;
    /**
     * 结束时间
     */
    public float timelineTo;
    /**
     * 强度
     */
    private float lookUpFilterIntensity;

    public String networkCategoryId;

    public String networkResourceId;

    /**
     * getData uses only the values 11 and 13, and only for a folder without a readable
     * config.json.
     */
    public int filterType;
    /**
     * 资源名称
     */
    private String name;
    private int level;
    /**
     * 马赛克
     */
    private int mType;

    /**
     * getData treats only the value 1 as strip on; setData stores it as 1 or 0.
     */
    private int mStrip;

    /**
     * 滤镜
     */
    private FilterInfo mFilterInfo;

    /**
     * Only setData sets this, from the FilterInfo id.
     */
    private int mId;

    /**
     * moveFile sets this before a copy and the copy's onError clears it, so a repeated call skips
     * only after a copy that reported no error.
     */
    private boolean mSuccess;

    public int getId() {
        return mId;
    }

    /**
     * Returns null without caching whenever the source cannot be used, so a later call tries
     * again. That happens for a config.json that fails to parse or names anything other than
     * MosaicPixel, for a folder with any other filterType, and for a missing folder. For mType 12
     * no files are read.
     */
    @Override
    public FilterInfo getData(String basePath) {
        if (null == mFilterInfo) {
            VisualFilterConfig config;
            // Here the mosaic comes from TemplateUtils.filterTypeToId, and the strip flag is
            // applied only if the result is a Pixelate.
            if (mType == 12) {
                config = TemplateUtils.filterTypeToId(mType);
                if (config instanceof VisualFilterConfig.Pixelate) {
                    ((VisualFilterConfig.Pixelate) config).setStrip(mStrip == 1);
                }
            } else {
                String filter = TemplateUtils.getPath(basePath, folderPath);
                File file = new File(filter, "config.json");
                boolean exist = FileUtils.isExist(file);
                String content = PathUtils.readFile(filter, "config.json");
                // This branch needs config.json to both exist and be readable; otherwise the
                // folder itself is checked.
                if (exist && null != content) {
                    try {
                        JSONObject object = new JSONObject(content);
                        String type = object.optString("builtIn");
                        if ("MosaicPixel".equals(type)) {
                            config = new VisualFilterConfig.Pixelate(mStrip == 1);
                        } else {
                            return mFilterInfo;
                        }
                    } catch (JSONException e) {
                        return mFilterInfo;
                    }
                } else if (FileUtils.isExist(filter)) {
                    // Only filterType 11 and 13 build a config from the folder path; any other
                    // value returns null.
                    if (filterType == 11) {
                        config = new VisualFilterConfig(65537, filter);
                    } else if (filterType == 13) {
                        config = new VisualFilterConfig(65538, filter);
                    } else {
                        return null;
                    }
                } else {
                    return mFilterInfo;
                }
            }
            // Intensity, network ids, the times converted to milliseconds by Utils.s2ms, level and
            // name are applied whatever the source. An intensity read as NaN from JSON without
            // that key is passed on as is.
            config.setDefaultValue(lookUpFilterIntensity);
            mFilterInfo = new FilterInfo(config);
            mFilterInfo.setNetworkId(networkCategoryId, networkResourceId);
            mFilterInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mFilterInfo.setLevel(level);
            mFilterInfo.setName(name);
        }
        return mFilterInfo;
    }

    /**
     * Requires a lookup config and returns false when the info is null or has none. It does not
     * replace the cached FilterInfo, so if getData already built one, getData keeps returning that
     * one.
     */
    @Override
    public boolean setData(FilterInfo info) {
        if (info != null && info.getLookupConfig() != null) {
            mId = info.getId();
            VisualFilterConfig lookupConfig = info.getLookupConfig();
            if (null != lookupConfig) {
                folderPath = lookupConfig.getFilterFilePath();
                lookUpFilterIntensity = lookupConfig.getDefaultValue();
                // mType and mStrip are set only for a Pixelate config; for any other config they
                // keep their previous values.
                if (lookupConfig instanceof VisualFilterConfig.Pixelate) {
                    mType = TemplateUtils.getFilterType(lookupConfig);
                    mStrip = ((VisualFilterConfig.Pixelate) lookupConfig).isStrip() ? 1 : 0;
                }
                filterType = TemplateUtils.getFilterType(lookupConfig);
            }
            // The FilterInfo times in milliseconds are converted to the seconds kept in JSON.
            timelineFrom = Utils.ms2s(info.getStartTime());
            timelineTo = Utils.ms2s(info.getEndTime());

            networkCategoryId = info.getCategory();
            networkResourceId = info.getResourceId();

            level = info.getLevel();
            name = info.getName();

            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (null == object)
            return false;
        folderPath = object.optString(KEY_FOLDER_PATH);
        lookUpFilterIntensity = (float) object.optDouble(KEY_LOOK_UP_FILTER_INTENSITY);
        timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped to 0, while a missing start reads as NaN and stays NaN,
        // which json then omits.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);
        networkCategoryId = object.optString(KEY_CATEGORY_ID);
        networkResourceId = object.optString(KEY_RESOURCE_ID);
        filterType = object.optInt(KEY_FILTER_TYPE);

        // mType and mStrip change only when an extra object is present.
        JSONObject extra = object.optJSONObject(KEY_EXTRA);
        if (null != extra) {
            mType = extra.optInt(KEY_EXTRA_TYPE);
            mStrip = extra.optInt(KEY_EXTRA_STRIP);
        }
        level = object.optInt(KEY_LEVEL);
        name = object.optString(KEY_NAME);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            json(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Writes exactly what toJson writes.
     */
    public JSONObject toDraftJson() {
        JSONObject object = new JSONObject();
        try {
            json(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Shared body of toJson and toDraftJson, which writes pipType 7 for filters. The three float
     * fields are skipped when NaN, because org.json's put throws JSONException for non-finite
     * doubles, and that would stop the keys after it from being written.
     */
    private void json(JSONObject object) throws JSONException {
        object.put("pipType", 7);
        object.put(KEY_FOLDER_PATH, folderPath);
        if (!Float.isNaN(lookUpFilterIntensity))
            object.put(KEY_LOOK_UP_FILTER_INTENSITY, lookUpFilterIntensity);
        if (!Float.isNaN(timelineFrom))
            object.put(KEY_TIME_LINE_FROM, timelineFrom);
        if (!Float.isNaN(timelineTo))
            object.put(KEY_TIME_LINE_TO, timelineTo);
        object.put(KEY_CATEGORY_ID, networkCategoryId);
        object.put(KEY_RESOURCE_ID, networkResourceId);
        object.put(KEY_FILTER_TYPE, filterType);
        // extra is written only for a non-zero mType; when extra is absent, readJson leaves mType
        // at its previous value.
        if (mType != 0) {
            JSONObject extra = new JSONObject();
            extra.put(KEY_EXTRA_TYPE, mType);
            extra.put(KEY_EXTRA_STRIP, mStrip);
            object.put(KEY_EXTRA, extra);
        }
        object.put(KEY_LEVEL, level);
        object.put(KEY_NAME, name);
    }

    /**
     * An empty folderPath is an error only when mType is 0; a filter with a non-zero mType has no
     * files and succeeds. rootPath is not used.
     */
    @Override
    public ResultInfo moveFile(final String rootPath, String resourcePath, final String dir) {
        if (TextUtils.isEmpty(folderPath)) {
            if (mType == 0)
                return new ResultInfo(folderPath + "is null");
            else
                return new ResultInfo();
        }
        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;
        File sourceFile = new File(folderPath);

        String name = sourceFile.getName();
        File file = new File(resourcePath, name);

        // A single file is copied with syncCopyFile, and anything else, including a path that does
        // not exist, goes through syncCopyFolder.
        if (sourceFile.isFile()) {
            FileUtils.syncCopyFile(sourceFile, file, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int count) {
                    return false;
                }
            });
        } else {
            FileUtils.syncCopyFolder(sourceFile, file, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int count) {
                    return false;
                }
            });
        }

        // A failed copy leaves folderPath unchanged and mSuccess false, so moveFile can be called
        // again to retry.
        if (!mSuccess) {
            return new ResultInfo(folderPath + "move error");
        }

        // For example, a folderPath of /x/lut with dir res becomes res/lut.
        folderPath = dir + "/" + name;
        return new ResultInfo();
    }


}
