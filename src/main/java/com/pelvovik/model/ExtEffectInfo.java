/*
 * Extends the engine effect with an editor id and the IPip view used to place it in
 * picture-in-picture layers. An effect is created either empty, by filter id, or by copying an
 * engine EffectInfo through copyFrom. getStart and getEnd report the engine's timeline range in
 * milliseconds. getPip lazily wraps this effect in a single-item EffectMultiple and reuses that
 * wrapper afterwards.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.EffectType;
import com.alvaza.models.Pip;
import com.alvaza.models.UniformParam;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑器中的一个特效（滤镜特效、定格、角色……）：引擎的 EffectInfo 加上编辑器的 id 与画中画层级位置。
 * Apply range 1 applies it to the main track only, 0 to everything below it (or to its PIP media).
 * In the draft parcel the key frames and repeat settings are not kept.
 */
public class ExtEffectInfo extends EffectInfo implements IPip, Parcelable {

    /**
     * Each instance, including those built by copying, takes an id from Utils.getId; copy and the
     * Parcel constructor then overwrite it.
     */
    private int mId = Utils.getId();
    /**
     * Built on the first getPip call and not parceled, so an effect that is copied or read from a
     * parcel builds its own wrapper.
     */
    private transient EffectMultiple mEffectMultiple;

    public ExtEffectInfo() {
        super();
    }

    /**
     * 注册到引擎的自定义特效
     */
    public ExtEffectInfo(int filterId) {
        super(filterId);
    }

    /**
     * 复制引擎的特效（新 id）
     */
    public ExtEffectInfo(EffectInfo info) {
        super();
        copyFrom(info);
    }

    private void copyFrom(EffectInfo info) {
        setFilterId(info.getFilterId());
        setEffectType(info.getEffectType());
        // The filter config, an EffectsTag tag, the key frames and the uniform params are copied
        // one by one, so the new effect can be edited without changing the source. The other
        // values are passed over as they are.
        setFilterConfig(info.getFilterConfig() == null ? null : info.getFilterConfig().copy());
        setTimelineRange(info.getStartTime(), info.getEndTime());
        setDuration(info.getDuration());
        setSpeed(info.getSpeed());
        setApplyRange(info.getApplyRange());
        setEffectRepeats(info.getEffectRepeats());
        setPIPMediaobject(info.getPIPMediaobject());
        setBindObject(info.getBindObject());
        Object tag = info.getTag();
        // Tags of any other type are kept as the same object.
        setTag(tag instanceof EffectsTag ? ((EffectsTag) tag).copy() : tag);
        if (info.getKeyFrames() != null) {
            List<EffectKeyFrame> frames = new ArrayList<>();
            for (EffectKeyFrame frame : info.getKeyFrames()) {
                frames.add(frame.copy());
            }
            setKeyFrames(frames);
        }
        // No null check here, so the source's uniform parameter list must not be null.
        ArrayList<UniformParam> params = new ArrayList<>();
        for (UniformParam param : info.getUniformParamList()) {
            params.add(param.copy());
        }
        setUniformParamList(params);
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * 时间线开始、结束（毫秒）
     */
    @Override
    public int getStart() {
        return Utils.s2ms(getStartTime());
    }

    @Override
    public int getEnd() {
        return Utils.s2ms(getEndTime());
    }

    /**
     * 调节列表中的标识
     */
    public int getKey() {
        // Returns the same value as getId.
        return mId;
    }

    /**
     * 有可调节的参数
     */
    public boolean isAdjust() {
        return !getUniformParamList().isEmpty();
    }

    /**
     * 交给引擎的画中画特效；时间随本特效更新
     */
    @Override
    public Pip getPip() {
        if (mEffectMultiple == null) {
            // Created once; later calls return the same wrapper holding this very object.
            mEffectMultiple = new EffectMultiple(new ArrayList<EffectInfo>(Collections.singletonList(this)));
        }
        return mEffectMultiple;
    }

    @Override
    public ExtEffectInfo copy() {
        ExtEffectInfo info = new ExtEffectInfo(this);
        // Unlike the copying constructor, this keeps the id, so the copy carries the same id as
        // this effect.
        info.mId = mId;
        return info;
    }

    protected ExtEffectInfo(Parcel in) {
        super();
        mId = in.readInt();
        setFilterId(in.readInt());
        // The effect type travels as its ordinal, with -1 for null. An ordinal outside the enum's
        // range, such as 7 when only 5 types exist, also reads back as null.
        int type = in.readInt();
        setEffectType(type >= 0 && type < EffectType.values().length ? EffectType.values()[type] : null);
        float start = in.readFloat();
        float end = in.readFloat();
        setTimelineRange(start, end);
        setDuration(in.readFloat());
        setSpeed(in.readFloat());
        setApplyRange(in.readInt());
        // Reads null when the written tag was not an EffectsTag.
        setTag(in.readParcelable(EffectsTag.class.getClassLoader()));
        setUniformParamList(in.createTypedArrayList(UniformParam.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(getFilterId());
        dest.writeInt(getEffectType() == null ? -1 : getEffectType().ordinal());
        dest.writeFloat(getStartTime());
        dest.writeFloat(getEndTime());
        dest.writeFloat(getDuration());
        dest.writeFloat(getSpeed());
        dest.writeInt(getApplyRange());
        // A tag that is not an EffectsTag is written as null and is lost in the parcel.
        dest.writeParcelable(getTag() instanceof EffectsTag ? (EffectsTag) getTag() : null, flags);
        dest.writeTypedList(getUniformParamList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtEffectInfo> CREATOR = new Creator<ExtEffectInfo>() {
        @Override
        public ExtEffectInfo createFromParcel(Parcel in) {
            return new ExtEffectInfo(in);
        }

        @Override
        public ExtEffectInfo[] newArray(int size) {
            return new ExtEffectInfo[size];
        }
    };
}
