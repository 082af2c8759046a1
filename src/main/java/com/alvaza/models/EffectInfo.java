package com.alvaza.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A special effect over a span of a clip or of the whole video (seconds): a registered custom
 * filter (filterId), a built-in effect type, or a filter config, with its speed, the length of
 * one cycle, its shader parameters and keyframes.
 */
public class EffectInfo implements Pip {
    /** The effect applies to its clip only. */
    public static final int APPLY_RANGE_MEDIA = 0;

    private int filterId = -1;
    private EffectType effectType;
    private VisualFilterConfig filterConfig;
    private float startTime, endTime;
    private float duration;
    private float speed = 1f;
    private int applyRange = APPLY_RANGE_MEDIA;
    private ArrayList<com.pelvovik.model.ItemEffectRepeat> effectRepeats = new ArrayList<>();
    private MediaObject pipMediaObject;
    private Object bindObject;
    private Object tag;
    private List<EffectKeyFrame> keyFrames;
    private ArrayList<UniformParam> uniformParamList = new ArrayList<>();

    public EffectInfo() {
    }

    /** A registered custom filter effect. */
    public EffectInfo(int filterId) {
        this.filterId = filterId;
    }

    /** A built-in effect. */
    public EffectInfo(EffectType type) {
        this.effectType = type;
    }

    /** A filter applied over a span. */
    public EffectInfo(VisualFilterConfig config) {
        this.filterConfig = config;
    }

    public int getFilterId() {
        return filterId;
    }

    public EffectInfo setFilterId(int filterId) {
        this.filterId = filterId;
        return this;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public EffectInfo setEffectType(EffectType type) {
        effectType = type;
        return this;
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    public EffectInfo setFilterConfig(VisualFilterConfig config) {
        filterConfig = config;
        return this;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    /** The span, seconds (relative to the clip for clip effects). */
    public EffectInfo setTimelineRange(float start, float end) {
        startTime = Math.max(0, start);
        endTime = Math.max(startTime, end);
        return this;
    }

    /** Moves the span by delta seconds (not before 0). */
    public EffectInfo offset(float delta) {
        float len = endTime - startTime;
        startTime = Math.max(0, startTime + delta);
        endTime = startTime + len;
        return this;
    }

    /** Length of one cycle of the effect (0 = the whole span). */
    public float getDuration() {
        return duration;
    }

    public EffectInfo setDuration(float duration) {
        this.duration = Math.max(0, duration);
        return this;
    }

    /** The length one run of the effect takes: its cycle at its speed, or the span. */
    public float getSingleDuration() {
        float d = duration > 0 ? duration : endTime - startTime;
        return speed > 0 ? d / speed : d;
    }

    public float getSpeed() {
        return speed;
    }

    public EffectInfo setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
        return this;
    }

    public int getApplyRange() {
        return applyRange;
    }

    public EffectInfo setApplyRange(int applyRange) {
        this.applyRange = applyRange;
        return this;
    }

    /** The steps a repeat effect goes through, each with the shader parameters it sets. */
    public ArrayList<com.pelvovik.model.ItemEffectRepeat> getEffectRepeats() {
        return effectRepeats;
    }

    public EffectInfo setEffectRepeats(ArrayList<com.pelvovik.model.ItemEffectRepeat> repeats) {
        effectRepeats = repeats == null ? new ArrayList<>() : new ArrayList<>(repeats);
        return this;
    }

    /** The picture-in-picture clip the effect draws (for effects that show a second clip). */
    public MediaObject getPIPMediaobject() {
        return pipMediaObject;
    }

    public EffectInfo setPIPMediaobject(MediaObject media) {
        pipMediaObject = media;
        return this;
    }

    /** What the effect is bound to on the timeline (a clip or a caption), if anything. */
    @Override
    public Object getBindObject() {
        return bindObject;
    }

    /** Keeps what the effect was built into (null drops it). */
    public void bindInternalObject(Object object) {
        bindObject = object;
    }

    public EffectInfo setBindObject(Object bindObject) {
        this.bindObject = bindObject;
        return this;
    }

    /** The engine object the effect was built into, when it is a visual. */
    @Override
    public com.alvaza.internal.editor.modal.VisualM getInsertAtImp() {
        return bindObject instanceof com.alvaza.internal.editor.modal.VisualM
                ? (com.alvaza.internal.editor.modal.VisualM) bindObject : null;
    }

    public Object getTag() {
        return tag;
    }

    public EffectInfo setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public List<EffectKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public EffectInfo setKeyFrames(List<EffectKeyFrame> keyFrames) {
        this.keyFrames = keyFrames == null ? null : new ArrayList<>(keyFrames);
        return this;
    }

    public ArrayList<UniformParam> getUniformParamList() {
        return uniformParamList;
    }

    public EffectInfo setUniformParamList(List<UniformParam> list) {
        uniformParamList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public EffectInfo copy() {
        EffectInfo c = new EffectInfo();
        c.filterId = filterId;
        c.effectType = effectType;
        c.filterConfig = filterConfig == null ? null : filterConfig.copy();
        c.startTime = startTime;
        c.endTime = endTime;
        c.duration = duration;
        c.speed = speed;
        c.applyRange = applyRange;
        c.once = once;
        c.onceKeepsDuration = onceKeepsDuration;
        c.effectRepeats = new ArrayList<>(effectRepeats);
        c.pipMediaObject = pipMediaObject;
        c.bindObject = bindObject;
        c.tag = tag;
        if (keyFrames != null) {
            c.keyFrames = new ArrayList<>();
            for (EffectKeyFrame k : keyFrames) {
                c.keyFrames.add(k.copy());
            }
        }
        for (UniformParam p : uniformParamList) {
            c.uniformParamList.add(p.copy());
        }
        return c;
    }

    @Override
    public String toString() {
        return "EffectInfo{filterId=" + filterId + ", type=" + effectType + ", time=" + startTime + "-" + endTime + "}";
    }

    private boolean once;
    private boolean onceKeepsDuration;

    /**
     * Plays the effect one time only (once) instead of repeating it over its span;
     * keepDuration: the single pass is stretched over the whole span rather than played at its
     * own length.
     */
    public EffectInfo setOnce(boolean once, boolean keepDuration) {
        this.once = once;
        this.onceKeepsDuration = keepDuration;
        return this;
    }

    public boolean isOnce() {
        return once;
    }
}
