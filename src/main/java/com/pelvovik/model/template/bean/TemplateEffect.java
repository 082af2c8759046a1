/*
 * Converts one effect entry of a template between its JSON form and the ExtEffectInfo used at
 * runtime. readJson or setData fill the fields. getData builds an ExtEffectInfo from those fields
 * on its first successful call and caches it. toJson and toDraftJson write the same fields back
 * through the private json method. moveFile copies the effect's resource folder into a resource
 * directory, rewrites folderPath to point under dir, and does not copy again once a copy has
 * completed without error. setFreezePath must be called before the first getData, because only
 * getData reads the freeze path.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ItemEffectRepeat;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.EffectHelper;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectAdjustHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.UniformParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效
 */
public class TemplateEffect implements BaseInfo<ExtEffectInfo> {
    /**
     * These keys are used by both readJson and json; renaming one changes the written format and
     * stops readJson from finding that value in existing JSON.
     */
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_NAME = "name";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_EFFECT_TYPE = "type";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_BUILT_IN = "builtInType";
    private static final String KEY_APPLY_RANGE = "nApplyRange";
    public static final String KEY_UNIFORM_PARAM = "uniformParam";
    private static final String KEY_REPEAT_ARRAY = "repeatArray";
    public static final String KEY_SPEED = "speed";
    /**
     * keyframe
     */
    public static final String KEY_ANIM_KEYFRAME = "animates";
    private static final String TAG = "TemplateEffect";
    /**
     * 特效文件夹路径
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
     * Zero means the effect comes from the resource folder at folderPath; any other value is
     * mapped by TemplateUtils.getEffectType to a built-in effect, and no folder is read.
     */
    public int builtInType;
    /**
     * 网络Id（分类）
     */
    public String networkCategoryId;
    /**
     * 网络资源Id
     */
    public String networkResourceId;
    /**
     * getData passes this to ExtEffectInfo.setApplyRange only for folder effects; built-in effects
     * do not receive it.
     */
    public int nApplyRange;
    /**
     * 名称
     */
    public String name;
    /**
     * uniform
     */
    public ArrayList<UniformParam> uniformParamList;
    /**
     * Each ItemEffectRepeat holds a name and its float uniform params, and readJson also appends
     * those params to uniformParamList.
     */
    public ArrayList<ItemEffectRepeat> mEffectRepeats;
    /**
     * This default holds until setData runs, or readJson reads a "speed".
     */
    public float speed = 0.5f;
    /**
     * keyframe
     */
    public List<EffectKeyFrame> mKeyFrames;
    /**
     * The level is carried into the EffectsTag in getData, and only toDraftJson writes it, never
     * toJson.
     */
    private int level;
    private String effectType;
    /**
     * Only setData sets this, from the tag's NId; readJson leaves it unchanged.
     */
    private int mId;
    /**
     * getData builds this cache or setData replaces it; while it is non-null, getData returns it
     * as is and ignores later changes to the fields.
     */
    private ExtEffectInfo mEffectInfo;

    /**
     * getData checks only whether this is empty, to decide whether to take the freeze branch.
     */
    private String mFreezePath;
    /**
     * moveFile sets this before a copy and the copy's onError clears it, so a later call skips the
     * copy only after a copy that reported no error.
     */
    private boolean mSuccess;

    public void setFreezePath(String path) {
        this.mFreezePath = path;
    }

    public int getId() {
        return mId;
    }

    /**
     * Builds the runtime effect lazily. A folder effect needs its resolved folder to exist and its
     * registration to succeed; otherwise the method returns null, caches nothing, and a later call
     * tries again. A built-in effect is created from an index without touching the disk. Speed,
     * uniforms, repeats, timeline range and keyframes are then applied to either kind.
     */
    @Override
    public ExtEffectInfo getData(String basePath) {
        if (null == mEffectInfo) {
            if (builtInType == 0) {
                // folderPath is resolved against basePath through TemplateUtils.getPath, and both
                // the existence check and the tag's local path use the resolved path.
                String path = TemplateUtils.getPath(basePath, folderPath);
                if (!FileUtils.isExist(path)) {
                    // mEffectInfo is still null at this point, so this returns null.
                    return mEffectInfo;
                }

                mEffectInfo = new ExtEffectInfo();
                EffectsTag tag = new EffectsTag();

                tag.setName(name);
                tag.setLevel(level);
                tag.setEffectType(effectType);
                tag.setLocalPath(path);
                tag.setId(Utils.getId());
                tag.setCategory(networkCategoryId);
                tag.setResourceId(networkResourceId);

                int value;
                // The freeze branch needs both this category id and a non-empty mFreezePath. It
                // registers the effect, overrides the tag's effect type with a fixed label, and
                // skips config.json, so neither the tag nor the info gets a duration here.
                if ("57685258".equals(networkCategoryId) && !TextUtils.isEmpty(mFreezePath)) {
                    value = TemplateUtils.registeredEffect(path);
                    tag.setEffectType("\u5b9a\u683c");
                } else {
                    value = TemplateUtils.registeredEffect(path);
                    // The duration in config.json is read as a number, with 0 as the default. The
                    // tag gets it converted by Utils.s2ms, while the info keeps the raw value. A
                    // missing file leaves both unset, and a parse error is only printed.
                    String json = FileUtils.readTxtFile(PathUtils.getFilePath(path, "config.json"));
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObjectEx object = new JSONObjectEx(json);
                            double duration = object.optDouble("duration", 0.0);
                            tag.setDuration(Utils.s2ms((float) duration));
                            mEffectInfo.setDuration((float) duration);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A zero id from registeredEffect counts as failure, so the half-built info is
                // dropped and the cache stays empty.
                if (0 == value) {
                    mEffectInfo = null;
                    return null;
                }

                mEffectInfo.setTag(tag);
                mEffectInfo.setFilterId(value);
                mEffectInfo.setApplyRange(nApplyRange);
            } else {
                // The built-in index comes from TemplateUtils.getEffectType, and no registration
                // result is checked on this path.
                int index = TemplateUtils.getEffectType(builtInType);
                mEffectInfo = new ExtEffectInfo(index);

            }
            // The steps below run for folder and built-in effects alike, once the info exists.
            mEffectInfo.setSpeed(this.speed);
            mEffectInfo.setUniformParamList(uniformParamList);
            mEffectInfo.setEffectRepeats(mEffectRepeats);
            mEffectInfo.setTimelineRange(timelineFrom, timelineTo);
            if (null != mKeyFrames && mKeyFrames.size() > 0) {
                // A positive duration from config.json is pushed into every keyframe; with zero,
                // the keyframes keep their own durations.
                float duration = mEffectInfo.getDuration();
                if (duration > 0) {
                    for (int i = 0, size = mKeyFrames.size(); i < size; i++) {
                        mKeyFrames.get(i).setDuration(duration);
                    }
                }
                // The keyframes are fitted to the info's end time minus its start time as set by
                // setTimelineRange; for example, a range read back as 2 to 5 fits them to 3. The
                // same list object is then handed to the info.
                float temp = mEffectInfo.getEndTime() - mEffectInfo.getStartTime();
                EffectAdjustHelper.fixEffectKeyList(mKeyFrames, temp);
                mEffectInfo.setKeyFrames(mKeyFrames);
            }
        }
        return mEffectInfo;
    }

    /**
     * Captures an existing ExtEffectInfo. A copy of it becomes the cache, so getData returns it
     * without registering again, and the fields are refilled so toJson writes what the info holds.
     * For null it returns false and changes nothing.
     */
    @Override
    public boolean setData(ExtEffectInfo info) {
        if (null != info) {
            mEffectInfo = new ExtEffectInfo(info);
            timelineFrom = info.getStartTime();
            timelineTo = info.getEndTime();
            builtInType = TemplateUtils.getEffectIndex(info.getEffectType());
            nApplyRange = info.getApplyRange();
            Object tag = info.getTag();
            // Path, name, level, type, ids and mId come only from an EffectsTag; with any other
            // tag those fields keep their previous values.
            if (tag instanceof EffectsTag) {
                EffectsTag tag1 = (EffectsTag) tag;
                folderPath = tag1.getLocalPath();
                name = tag1.getName();
                level = tag1.getLevel();
                effectType = tag1.getEffectType();
                networkCategoryId = tag1.getCategory();
                networkResourceId = tag1.getResourceId();
                mId = tag1.getNId();
            }
            uniformParamList = info.getUniformParamList();
            mEffectRepeats = info.getEffectRepeats();
            speed = info.getSpeed();
            mKeyFrames = info.getKeyFrames();
            return true;
        }
        return false;
    }

    /**
     * Missing numeric keys follow the org.json defaults: optInt gives 0 and optDouble gives NaN,
     * except that a missing timelineTo keeps the current value and a missing speed gives 0.5.
     * level and effectType are read here, although only toDraftJson writes them.
     */
    @Override
    public boolean readJson(JSONObject object) {
        if (null == object) {
            return false;
        }
        folderPath = object.optString(KEY_FOLDER_PATH);
        timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped to 0, while a missing start reads as NaN, fails the
        // comparison and stays NaN.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO, timelineTo);
        builtInType = object.optInt(KEY_BUILT_IN);
        networkCategoryId = object.optString(KEY_CATEGORY_ID);
        networkResourceId = object.optString(KEY_RESOURCE_ID);
        nApplyRange = object.optInt(KEY_APPLY_RANGE);
        name = object.optString(KEY_NAME);
        level = object.optInt(KEY_LEVEL);
        effectType = object.optString(KEY_EFFECT_TYPE);
        speed = (float) object.optDouble(KEY_SPEED, 0.5f);
        // uniformParamList is replaced only when its array is present; otherwise the earlier list
        // stays.
        JSONArray array = object.optJSONArray(KEY_UNIFORM_PARAM);
        if (null != array) {
            uniformParamList = EffectHelper.init(array);
        }
        array = object.optJSONArray(KEY_REPEAT_ARRAY);
        // An empty or absent repeatArray leaves mEffectRepeats untouched, and a non-empty one
        // replaces it. uniformParamList is created if needed, because repeat params are appended
        // to it as well.
        if (null != array && array.length() > 0) {
            mEffectRepeats = new ArrayList<>();
            if (null == uniformParamList) {
                uniformParamList = new ArrayList<>();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject repeats = array.optJSONObject(i);
                // Each repeat object gives its name under "name", and every other key except
                // textureScale becomes a float UniformParam with one frame at time 0. For example,
                // {"name":"a","x":0.3,"textureScale":2} yields repeat "a" holding param x at 0.3,
                // and x is also appended to uniformParamList.
                String value = repeats.optString("name", "");
                ItemEffectRepeat repeat;
                Iterator<String> iterator = repeats.keys();
                if (iterator != null) {
                    float paramValue;
                    String key;
                    ArrayList<UniformParam> repeatList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        if (TextUtils.equals("name", key)) {
                            continue;
                        }
                        if (TextUtils.equals(key, "textureScale")) {
                            continue;
                        }
                        // A value that cannot be read as a number becomes 0.
                        paramValue = (float) repeats.optDouble(key, 0);
                        UniformParam repeat1 = new UniformParam(key, "float");
                        repeat1.addFrame(new UniformParam.Frame(0, paramValue));
                        repeatList.add(repeat1);
                        uniformParamList.add(repeat1);
                    }

                    repeat = new ItemEffectRepeat(value, repeatList);
                    mEffectRepeats.add(repeat);
                }
            }
        }

        // Keyframes are replaced only by a non-empty array.
        array = object.optJSONArray(KEY_ANIM_KEYFRAME);
        if (null != array && array.length() > 0) {
            mKeyFrames = EffectHelper.readKF(array);
        }

        return true;
    }

    /**
     * Any JSONException is printed, and the object is returned with whatever keys were put before
     * the exception.
     */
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
     * Writes the same keys as toJson plus level and effectType, the two fields that toJson leaves
     * out.
     */
    public JSONObject toDraftJson() {
        JSONObject object = new JSONObject();
        try {
            json(object);
            object.put(KEY_LEVEL, level);
            object.put(KEY_EFFECT_TYPE, effectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Shared body of toJson and toDraftJson, which always writes pipType 1 for effects. Each
     * repeat group is written as its name plus the first frame value of each param, the shape
     * readJson reads back, so only that first frame survives a round trip.
     */
    private void json(JSONObject object) throws JSONException {
        object.put("pipType", 1);
        object.put(KEY_FOLDER_PATH, folderPath);
        object.put(KEY_TIME_LINE_FROM, timelineFrom);
        object.put(KEY_TIME_LINE_TO, timelineTo);
        object.put(KEY_BUILT_IN, builtInType);
        object.put(KEY_CATEGORY_ID, networkCategoryId);
        object.put(KEY_RESOURCE_ID, networkResourceId);
        object.put(KEY_APPLY_RANGE, nApplyRange);
        object.put(KEY_NAME, name);
        object.put(KEY_SPEED, speed);
        EffectHelper.toJson(uniformParamList, mEffectRepeats, object);
        EffectHelper.toKFJson(mKeyFrames, object);
        // Groups with a null or empty list are skipped. repeatArray is written whenever
        // mEffectRepeats is non-empty, so it can be an empty array if every group is empty.
        if (null != mEffectRepeats && mEffectRepeats.size() > 0) {
            JSONArray array = new JSONArray();
            for (ItemEffectRepeat repeat : mEffectRepeats) {
                List<UniformParam> repeatList = repeat.getEffectRepeatList();
                if (null != repeatList && repeatList.size() > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", repeat.getName());
                    for (UniformParam param : repeatList) {
                        ArrayList<UniformParam.Frame> frameArray = param.getFrameArray();
                        if (null != frameArray && frameArray.size() > 0) {
                            obj.put(param.getParamName(), param.getFrameArray().get(0).value);
                        }
                    }
                    array.put(obj);
                }
            }
            object.put(KEY_REPEAT_ARRAY, array);
        }
    }

    /**
     * Copies the effect resource into resourcePath and, on success, points folderPath at dir plus
     * the source's last path component; rootPath is not used. An empty folderPath returns a
     * ResultInfo carrying a message, and nothing is copied.
     */
    @Override
    public ResultInfo moveFile(final String rootPath, String resourcePath, final String dir) {
        if (TextUtils.isEmpty(folderPath)) {
            return new ResultInfo(folderPath + "is null");
        }
        if (mSuccess) {
            return new ResultInfo();
        }
        // The flag is set before copying, onError clears it, and the check after the copy reads it
        // to choose the result.
        mSuccess = true;
        File sourceFile = new File(folderPath);

        String name = sourceFile.getName();
        File file = new File(resourcePath, name);

        File[] files = sourceFile.listFiles();

        // If the folder holds exactly one entry, that entry is copied to resourcePath/name instead
        // of the folder itself. listFiles returns null when folderPath is not a directory or
        // cannot be listed, and that case takes the whole-path copy.
        if (files != null && files.length == 1) {
            FileUtils.syncCopyFolder(files[0], file, new FileUtils.IExport2() {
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

        // A failed copy leaves folderPath unchanged and mSuccess false, so calling moveFile again
        // retries the copy.
        if (!mSuccess) {
            return new ResultInfo(folderPath + "move error");
        }

        // For example, a folderPath of /a/b/fx with dir res becomes res/fx.
        folderPath = dir + "/" + name;
        return new ResultInfo();
    }

}
