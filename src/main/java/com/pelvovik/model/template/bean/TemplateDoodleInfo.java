/*
 * Converts a freehand doodle layer between template JSON and DoodleInfo. readJson stores raw
 * steps, keyframes, the angle with its sign flipped, the show rectangle, times, icon and level.
 * getData builds the DoodleInfo once from those fields, parsing each step against rootPath, and
 * setData can supply one directly instead. Writing goes the other way: json() reads everything
 * from the live DoodleInfo and not from the fields readJson set, so nothing is written until
 * getData or setData has provided one. moveFile copies the files of each step.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;

import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.doodle.DoodleStep;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.models.AnimationObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDoodleInfo implements BaseInfo<DoodleInfo> {

    /**
     * 层级
     */
    private static final String KEY_LEVEL = "level";

    /**
     * 图标
     */
    private static final String KEY_ICON = "icon";
    /**
     * 时间
     */
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    /**
     * 显示区域
     */
    private static final String KEY_SHOW = "showRectF";

    /**
     * 关键帧
     */
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";

    /**
     * 角度
     */
    private static final String KEY_ANGLE = "angle";

    /**
     * 涂鸦
     */
    private static final String KEY_ITEM = "item";
    /**
     * 时间
     */
    public float timelineFrom;
    /**
     * Passed to DoodleInfo.setTimeLine as read, with no unit conversion.
     */
    public float timelineTo;

    /**
     * 图标
     */
    public String icon;

    /**
     * 层级
     */
    public int level;
    /**
     * 角度
     */
    private float angle;
    /**
     * 显示区域
     */
    private RectF showRectF;

    /**
     * 关键帧列表
     */
    private ArrayList<AnimKeyframe> animateKeyList;

    /**
     * Stays null until readJson finds an item array; while null, getData leaves the step list and
     * doodle items unset.
     */
    private ArrayList<DoodleStep> doodleStepList = null;

    /**
     * 涂鸦数据
     */
    private DoodleInfo mDoodleInfo;


    @Override
    public DoodleInfo getData(String rootPath) {
        // Built only once; a later readJson does not rebuild it unless setData(null) has cleared
        // it.
        if (mDoodleInfo == null) {

            mDoodleInfo = new DoodleInfo();

            if (doodleStepList != null) {
                ArrayList<DoodleStep> list = new ArrayList<>();
                ArrayList<DoodleItem> items = new ArrayList<>();

                for (DoodleStep doodleStep : doodleStepList) {
                    // Steps that fail to parse are dropped from both lists, so the step list and
                    // the doodle item list stay the same length and in the same order.
                    if (doodleStep.parse(rootPath)){
                        list.add(doodleStep);
                        items.add(doodleStep.getItem());
                    }
                }

                mDoodleInfo.setStepList(list);
                mDoodleInfo.getDoodle().setDoodleList(items);
            }

            // Null only before readJson, which always leaves at least an empty list.
            if (animateKeyList != null) {
                ArrayList<AnimationObject> animationList = new ArrayList<>();
                AnimationObject animationObject;

                for (AnimKeyframe animKeyframe : animateKeyList) {
                    animationObject = animKeyframe.getData(rootPath);
                    // Keyframes whose getData returns null are skipped.
                    if (animationObject != null)
                        animationList.add(animationObject);
                }
                mDoodleInfo.getDoodle().setKeyFrameList(animationList);
            }

            // The angle was already negated by readJson.
            mDoodleInfo.setShowAngle(angle);
            mDoodleInfo.setShowRectF(showRectF);


            mDoodleInfo.setIcon(icon);
            mDoodleInfo.setLevel(level);
            mDoodleInfo.setTimeLine(timelineFrom, timelineTo);

        }
        return mDoodleInfo;
    }

    @Override
    public boolean setData(DoodleInfo doodleInfo) {
        // Accepts null and always returns true; with null, the next getData rebuilds from the
        // fields and getId returns 0.
        this.mDoodleInfo = doodleInfo;
        return true;
    }

    public int getId() {
        // Returns 0 when no DoodleInfo exists yet.
        return mDoodleInfo!=null?mDoodleInfo.getId() :0;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;

        JSONArray items = jsonObject.optJSONArray(KEY_ITEM);

        if (items != null) {
            doodleStepList = new ArrayList<>();
            DoodleStep step;
            for (int i = 0; i < items.length(); i++) {
                step = new DoodleStep();
                // The readJson result is ignored, so every step is kept here; invalid ones are
                // filtered out later by parse in getData.
                step.readJson(items.optJSONObject(i));
                doodleStepList.add(step);
            }
        }

        float angle = (float) jsonObject.optDouble(KEY_ANGLE, 0);
        // The sign is flipped on reading, so 30 in the file is stored as -30; json() negates the
        // doodle's angle again when writing.
        this.angle = -angle;

        // SizeInfo turns the showRectF JSON object into a RectF.
        SizeInfo sizeInfo = new SizeInfo();
        sizeInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));
        this.showRectF = sizeInfo.getShowRectF();

        // optDouble without a default gives NaN for a missing key.
        this.timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        this.timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);

        // Reset on every read so keyframes from an earlier read do not remain.
        animateKeyList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (jsonArray != null && jsonArray.length() > 0) {
            AnimKeyframe keyframe;
            for (int i = 0; i < jsonArray.length(); i++) {
                keyframe = new AnimKeyframe();
                if (keyframe.readJson(jsonArray.optJSONObject(i)))
                    animateKeyList.add(keyframe);
            }
        }

        // optString gives an empty string when the icon key is absent.
        this.icon = jsonObject.optString(KEY_ICON);
        this.level = jsonObject.optInt(KEY_LEVEL);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Same content as toDraftJson except for the icon and level keys.
        json(jsonObject);
        return jsonObject;
    }

    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        json(jsonObject);
        // The icon and level are written only in draft form, and only when a DoodleInfo exists.
        if (mDoodleInfo != null) {
            try {
                jsonObject.put(KEY_ICON, mDoodleInfo.getIcon());
                jsonObject.put(KEY_LEVEL, mDoodleInfo.getLevel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private void json(JSONObject jsonObject) {
        // With no DoodleInfo, the object is left empty.
        if (mDoodleInfo != null) {
            ArrayList<DoodleStep> stepList = mDoodleInfo.getStepList();
            JSONArray jsonArray = new JSONArray();
            // Steps are written in list order, which getData keeps when reading them back.
            for (DoodleStep step : stepList) {
                jsonArray.put(step.toJson());
            }
            try {
                jsonObject.put("pipType", 6);
                jsonObject.put(KEY_ITEM, jsonArray);
                // Negated to undo the sign flip applied in readJson.
                jsonObject.put(KEY_ANGLE, -mDoodleInfo.getDoodle().getAngle());
                SizeInfo sizeInfo = new SizeInfo();
                sizeInfo.setShowRectF(mDoodleInfo.getShowRectF());

                jsonObject.put(KEY_SHOW, sizeInfo.toJson());
                jsonObject.put(KEY_TIME_LINE_FROM, mDoodleInfo.getTimeLineStart());
                jsonObject.put(KEY_TIME_LINE_TO, mDoodleInfo.getTimeLineEnd());
                ArrayList<AnimationObject> animations = mDoodleInfo.getDoodle().getKeyFrameList();
                // The keyframe key is written only when at least one keyframe exists; each one is
                // converted through a fresh AnimKeyframe with setMedia(false) before toJson.
                if (animations != null && animations.size() > 0) {
                    AnimKeyframe keyframe;
                    JSONArray array = new JSONArray();
                    for (AnimationObject animationObject : animations) {
                        keyframe = new AnimKeyframe();
                        keyframe.setData(animationObject);
                        keyframe.setMedia(false);
                        array.put(keyframe.toJson());
                    }
                    jsonObject.put(KEY_ANIM_KEYFRAME, array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ResultInfo moveFile(String oldRoot, String rootPath, String dataRoot) {
        // Stops at the first step that fails and returns its result; with no DoodleInfo it reports
        // success without copying anything.
        if (mDoodleInfo != null) {
            for (DoodleStep step : mDoodleInfo.getStepList()) {
                ResultInfo resultInfo = step.moveFile(oldRoot, rootPath, dataRoot);
                if (resultInfo.isFail())
                    return resultInfo;
            }
        }
        return new ResultInfo();
    }


}
