/*
 * Holds a magnifier lens effect for a template: its lens folder or built-in type, its time range,
 * speed, shader parameters and key frames. setData captures a live MagnifierEffectInfo, readJson
 * and toJson or toDraftJson move the fields through JSON, and getData rebuilds the effect against
 * a template root and caches it. moveFile copies the lens folder into the template and replaces
 * folderPath with a relative path, so getData can later resolve it from the new root.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.fragment.edit.magnifier.MagnifierManager;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.EffectHelper;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectAdjustHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.UniformParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMagnifierEffect implements BaseInfo<MagnifierEffectInfo> {
    public static final String KEY_ANIM_KEYFRAME = "animates";

    private static final String KEY_LEVEL = "level";

    private static final String KEY_NAME = "name";

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_APPLY_RANGE = "nApplyRange";

    private static final String KEY_BUILT_IN = "builtInType";

    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_EFFECT_TYPE = "type";
    public static final String KEY_UNIFORM_PARAM = "uniformParam";


    public static final String KEY_SPEED = "speed";
    private static final String TAG = "TemplateMagnifierEffect";
    /**
     * Default playback speed, kept when JSON has no speed key.
     */
    public float speed = 0.5f;

    //定制镜头，自定义镜头：文件路径、效果名称、名称
    public int builtInType;//内置镜头，定制镜头具体id

    /**
     * Passed straight into the effect's apply range; a missing JSON key reads as 0.
     */
    public int nApplyRange;

    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    public String name;
    public String networkCategoryId;
    public String networkResourceId;
    /**
     * level and effectType go into the effect tag and are written only by toDraftJson, not by
     * toJson.
     */
    private int level;
    private String effectType;
    public ArrayList<UniformParam> uniformParamList;
    public List<EffectKeyFrame> mKeyFrames;

    /**
     * Cached result of getData, also filled by setData, so after setData getData returns that copy
     * without touching root.
     */
    private MagnifierEffectInfo mEffectInfo;

    /**
     * Set only by setData from the EffectsTag; a readJson-only instance keeps 0.
     */
    private int mId;

    /**
     * Acts both as a done flag and as the error flag for moveFile: after a successful copy further
     * calls return an empty result, while a failed copy leaves it false so a later call tries
     * again.
     */
    private boolean mSuccess;

    public TemplateMagnifierEffect() {
    }
    @Override
    public MagnifierEffectInfo getData(String root) {
        if(null == mEffectInfo){
            // A builtInType of 0 selects a lens loaded from its folder; any other value builds a
            // built-in effect from that type index and skips the folder lookup.
            if (builtInType == 0) {
                String path = TemplateUtils.getPath(root, folderPath);
                // If the lens folder is missing nothing is cached, so a later call with a
                // different root tries again.
                if (!FileUtils.isExist(path)) {
                    return mEffectInfo;
                }
                mEffectInfo = new MagnifierEffectInfo();
                EffectsTag tag = new EffectsTag();
                tag.setName(name);
                tag.setLevel(level);
                tag.setEffectType(effectType);
                tag.setLocalPath(path);
                tag.setId(Utils.getId());
                tag.setCategory(networkCategoryId);
                tag.setResourceId(networkResourceId);
                // Reuses an id the manager already holds for this path and parses the folder's
                // config only when none is found; a result of 0 discards the effect and returns
                // null.
                int FilterId = MagnifierManager.getInstance().getId(path);
                if (FilterId <= 0) {
                    FilterId = MagnifierManager.getInstance().parsingConfig(path);
                }

                // The duration is fixed at 1.0 here, so folder lenses later stamp 1.0 onto every
                // key frame.
                mEffectInfo.setDuration(1.0f);
                if (FilterId == 0) {
                    mEffectInfo = null;
                    return null;
                }
                mEffectInfo.setTag(tag);
                mEffectInfo.setFilterId(FilterId);
                mEffectInfo.setApplyRange(nApplyRange);
            } else {
                mEffectInfo = new MagnifierEffectInfo(TemplateUtils.getEffectType(builtInType));
            }
            mEffectInfo.setSpeed(speed);
            mEffectInfo.setUniformParamList(uniformParamList);

            mEffectInfo.setTimelineRange(timelineFrom, timelineTo);

            if (null != mKeyFrames && mKeyFrames.size() > 0) {
                // Each key frame takes the effect's own duration, then the list is adjusted to the
                // timeline length, end minus start; e.g. a range from 2.0 to 5.0 passes 3.0.
                float duration = mEffectInfo.getDuration();//默认镜头时长，替换关键帧中的时长
                if (duration > 0) {
                    int size = mKeyFrames.size();
                    for (int i = 0; i < size; i++) {
                        mKeyFrames.get(i).setDuration(duration);
                    }
                }
                EffectAdjustHelper.fixEffectKeyList(mKeyFrames, mEffectInfo.getEndTime() - mEffectInfo.getStartTime());
                mEffectInfo.setKeyFrames(mKeyFrames);

            }
        }
        return mEffectInfo;
    }

    public int getId() {
        return mId;
    }


    @Override
    public boolean setData(MagnifierEffectInfo tag) {
        if (null != tag) {
            mEffectInfo = new MagnifierEffectInfo(tag);
            timelineFrom = tag.getStartTime();
            timelineTo = tag.getEndTime();
            // The effect type is stored as its index, the same value getData hands back to
            // TemplateUtils.getEffectType for built-in lenses.
            builtInType = TemplateUtils.getEffectIndex(tag.getEffectType());
            nApplyRange = tag.getApplyRange();
            Object o = tag.getTag();
            // Only an EffectsTag carries the folder, naming and network fields; any other tag
            // leaves them as they were.
            if (o instanceof EffectsTag) {
                EffectsTag effectsTag = (EffectsTag) o;
                folderPath = effectsTag.getLocalPath();
                name = effectsTag.getName();
                level = effectsTag.getLevel();
                effectType = effectsTag.getEffectType();
                networkCategoryId = effectsTag.getCategory();
                networkResourceId = effectsTag.getResourceId();
                mId = effectsTag.getNId();
            }
            uniformParamList = tag.getUniformParamList();
            speed = tag.getSpeed();
            mKeyFrames = tag.getKeyFrames();
            return true;
        }
        return false;
    }

    public boolean readJson(JSONObject json) {
        if (null == json) {
            return false;
        }
        folderPath = json.optString(KEY_FOLDER_PATH);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped to 0, e.g. -0.4 becomes 0; the end keeps its current value
        // when the key is missing and is not clamped.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, timelineTo);//<0不处理

        builtInType = json.optInt(KEY_BUILT_IN);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        nApplyRange = json.optInt(KEY_APPLY_RANGE);
        name = json.optString(KEY_NAME);
        level = json.optInt(KEY_LEVEL);
        effectType = json.optString(KEY_EFFECT_TYPE);
        // A missing speed falls back to the 0.5 default.
        speed = (float) json.optDouble(KEY_SPEED, 0.5f);
        JSONArray paramArray = json.optJSONArray(KEY_UNIFORM_PARAM);
        if (null != paramArray) {
            // Parameters and key frames are replaced only when present, so fields set earlier
            // survive a JSON without them.
            uniformParamList = EffectHelper.init(paramArray);
        }

        JSONArray keyArray = json.optJSONArray(KEY_ANIM_KEYFRAME);
        if (null != keyArray && keyArray.length() > 0) {
            mKeyFrames = EffectHelper.readKF(keyArray);
        }

        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * 草稿
     */
    public JSONObject toDraftJson() {
        // Same fields as toJson plus level and effect type, which a draft needs to restore the
        // tag.
        JSONObject json = new JSONObject();
        try {
            json(json);

            //草稿保存
            json.put(KEY_LEVEL, level);
            json.put(KEY_EFFECT_TYPE, effectType);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    private void json(JSONObject json) throws JSONException {
        // Writes a fixed pipType value ahead of the effect fields in both toJson and toDraftJson.
        json.put("pipType", 11);

        json.put(KEY_FOLDER_PATH, folderPath);
        json.put(KEY_TIME_LINE_FROM, timelineFrom);
        json.put(KEY_TIME_LINE_TO, timelineTo);

        json.put(KEY_BUILT_IN, builtInType);
        json.put(KEY_CATEGORY_ID, networkCategoryId);
        json.put(KEY_RESOURCE_ID, networkResourceId);
        json.put(KEY_APPLY_RANGE, nApplyRange);
        json.put(KEY_NAME, name);
        json.put(KEY_SPEED, speed);
        EffectHelper.toJson(uniformParamList, null, json);
        EffectHelper.toKFJson(mKeyFrames, json);
    }


    public ResultInfo moveFile(String folder, String path, String root) {
        File from;
        // An empty folder path is reported before the done check, so it fails on every call, even
        // after an earlier success.
        if (TextUtils.isEmpty(folderPath)) {
            return new ResultInfo(folderPath + "is null");
        }
        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;
        from = new File(folderPath);
        // The copy name puts this object's hash code before the folder name, so two lenses whose
        // folders share a name are most likely kept apart.
        String fileName = hashCode() + "_" + from.getName();
        File to = new File(path, fileName);
        File[] list = from.listFiles();

        // A folder holding exactly one entry is unwrapped and that entry is copied; e.g.
        // "/a/lens1" containing only "x/" copies "/a/lens1/x" to path/<hash>_lens1, and folderPath
        // becomes root + "/<hash>_lens1".
        if (null != list && list.length == 1) {
            FileUtils.syncCopyFolder(list[0], to, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int value, int total) {
                    return false;
                }
            });
        } else {
            FileUtils.syncCopyFolder(from, to, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int value, int total) {
                    return false;
                }
            });
        }
        if (!mSuccess) {
            return new ResultInfo(folderPath + "move error");
        }
        folderPath = root + "/" + fileName;
        return new ResultInfo();
    }

}
