package com.alvaza.models.internal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.UniformParam;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect on its way to the timeline: what it is (filter id or type, filter config, uniform
 * params, key frames), when it runs (s), and, once built, the AnimationEffects made from it. A
 * binding made from an EffectInfo is bound back into the info, so the info finds it again.
 */
public class EffectBinding implements Pip, EffectStore {
    private final EffectInfo info;
    private final VisualFilterConfig filterConfig;
    private int filterId;
    private final int singleDurationMs;
    private final EffectType type;
    private final float startTime, endTime;
    private final MediaObject mediaObject;
    private final int applyRange;
    private final Object[] params;
    private final ArrayList<UniformParam> uniformParams = new ArrayList<>();
    private List<EffectKeyFrame> keyFrames;
    private Object data;
    private AnimationEffects animationEffects;

    /** A binding of info over its own time range, bound back into info. */
    public EffectBinding(EffectInfo info) {
        this.info = info;
        filterConfig = info.getFilterConfig();
        filterId = info.getFilterId();
        singleDurationMs = Math.round(info.getSingleDuration() * 1000f);
        type = info.getEffectType();
        startTime = info.getStartTime();
        endTime = info.getEndTime();
        mediaObject = info.getPIPMediaobject();
        applyRange = info.getApplyRange();
        params = new Object[0];
        uniformParams.addAll(info.getUniformParamList());
        keyFrames = info.getKeyFrames();
        info.bindInternalObject(this);
    }

    /**
     * A binding over start..end (s): filterId -1 for an effect by type; singleDurationMs is one
     * repeat's length; media the picture-in-picture media it applies to; params go to the parser
     * of a time effect.
     */
    public EffectBinding(VisualFilterConfig filterConfig, int filterId, int singleDurationMs, EffectType type,
                         float startTime, float endTime, MediaObject media, int applyRange, Object... params) {
        this.info = null;
        this.filterConfig = filterConfig;
        this.filterId = filterId;
        this.singleDurationMs = singleDurationMs;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mediaObject = media;
        this.applyRange = applyRange;
        this.params = params == null ? new Object[0] : params;
    }

    public EffectInfo getEffectInfo() {
        return info;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public EffectType getEffectType() {
        return type;
    }

    public EffectType getType() {
        return type;
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    /** Start and end on the timeline (s). */
    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public int getSingleDuration() {
        return singleDurationMs;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public int getApplyRange() {
        return applyRange;
    }

    /** What a time effect's parser gets besides the range. */
    public Object[] getParams() {
        return params;
    }

    /** Whether the effect is set by uniform params: 1 when it has some, 0 when not. */
    public int getParamType() {
        return uniformParams.isEmpty() ? 0 : 1;
    }

    /** Whether the effect is locked to the media (1: used as the media's mask). */
    public int getLockMode() {
        return applyRange == EffectInfo.APPLY_RANGE_MEDIA && mediaObject != null ? 1 : 0;
    }

    public ArrayList<UniformParam> getUniformParams() {
        return uniformParams;
    }

    public List<EffectKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    /** The store a generator with key frames works on: this binding. */
    public EffectStore getEffectStore() {
        return this;
    }

    /** The effect built from this binding. */
    public void setAnimationEffects(AnimationEffects effects) {
        animationEffects = effects;
    }

    public AnimationEffects getAnimationEffects() {
        return animationEffects;
    }

    /** The built effect (an AnimationEffects), or null before it is built. */
    @Override
    public Object getBindObject() {
        return animationEffects;
    }

    @Override
    public VisualM getInsertAtImp() {
        return animationEffects;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    /** A copy bound to a copy of the info (or with the same settings), not yet built. */
    public EffectBinding copy() {
        if (info != null) {
            return new EffectBinding(info.copy());
        }
        EffectBinding c = new EffectBinding(filterConfig, filterId, singleDurationMs, type, startTime, endTime,
                mediaObject, applyRange, params);
        c.uniformParams.addAll(uniformParams);
        c.keyFrames = keyFrames;
        c.data = data;
        return c;
    }

    @Override
    public String toString() {
        return "EffectBinding{id=" + filterId + ", type=" + type + ", " + startTime + "-" + endTime + "}";
    }
}
