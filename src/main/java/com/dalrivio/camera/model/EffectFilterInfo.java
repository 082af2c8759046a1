package com.dalrivio.camera.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.UniformParam;

import java.io.File;
import java.util.ArrayList;

/**
 * A special effect of the catalog: the resource (name, file, cover, update time, type) and, once
 * downloaded and registered with the engine, its core filter id, colour, duration, adjustable
 * params and repeat ("double jump") steps.
 */
public class EffectFilterInfo extends IApiInfo {

    private String mType;
    private int mId;
    private int mCoreFilterId;
    private int mColor;
    private float mDuration;
    private boolean mRepeat;
    private String mFreezePath;
    private ArrayList<UniformParam> mParamList = new ArrayList<>();
    private ArrayList<ItemEffectRepeat> mEffectRepeats = new ArrayList<>();

    public EffectFilterInfo(String name, String file, String cover, long updatetime, String type) {
        super(name, file, cover, updatetime);
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * Id the engine gave the registered effect; 0 while not registered.
     */
    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Length in seconds; 0 or less means the default.
     */
    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public boolean isRepeat() {
        return mRepeat;
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public String getFreeZePath() {
        return mFreezePath;
    }

    /**
     * Frame kept for a freeze effect.
     */
    public void setFreeZePath(String freezePath) {
        mFreezePath = freezePath;
    }

    public ArrayList<UniformParam> getParamList() {
        return mParamList;
    }

    public void setParamList(ArrayList<UniformParam> paramList) {
        mParamList = paramList != null ? paramList : new ArrayList<>();
    }

    public ArrayList<ItemEffectRepeat> getEffectRepeats() {
        return mEffectRepeats;
    }

    public void setEffectRepeats(ArrayList<ItemEffectRepeat> effectRepeats) {
        mEffectRepeats = effectRepeats != null ? effectRepeats : new ArrayList<>();
    }

    /**
     * The adjustable params followed by those of every repeat step.
     */
    public ArrayList<UniformParam> getAllParamList() {
        ArrayList<UniformParam> list = new ArrayList<>(mParamList);
        for (ItemEffectRepeat repeat : mEffectRepeats) {
            list.addAll(repeat.getParams());
        }
        return list;
    }

    /**
     * Whether the effect has params the user can adjust.
     */
    public boolean isAdjust() {
        return !mParamList.isEmpty();
    }

    /**
     * Whether the downloaded files are still there.
     */
    public boolean isExistFile(Context context) {
        String path = getLocalPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
