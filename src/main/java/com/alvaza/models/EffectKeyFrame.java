package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a special effect at one moment (atTime, seconds): its speed, cycle length and
 * shader parameters. Between two keyframes the engine interpolates.
 */
public class EffectKeyFrame {
    private float atTime;
    private float duration;
    private float speed = 1f;
    private ArrayList<UniformParam> uniformParamList = new ArrayList<>();

    public EffectKeyFrame(float atTime) {
        this.atTime = atTime;
    }

    public float getAtTime() {
        return atTime;
    }

    public EffectKeyFrame setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public EffectKeyFrame setDuration(float duration) {
        this.duration = Math.max(0, duration);
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public EffectKeyFrame setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
        return this;
    }

    public ArrayList<UniformParam> getUniformParamList() {
        return uniformParamList;
    }

    public EffectKeyFrame setUniformParamList(List<UniformParam> list) {
        uniformParamList = new ArrayList<>();
        if (list != null) {
            for (UniformParam p : list) {
                uniformParamList.add(p.copy());
            }
        }
        return this;
    }

    /** Takes the effect's current values. */
    public EffectKeyFrame setParam(EffectInfo info) {
        if (info != null) {
            duration = info.getDuration();
            speed = info.getSpeed();
            setUniformParamList(info.getUniformParamList());
        }
        return this;
    }

    /** Takes another keyframe's values, keeping this one's time. */
    public EffectKeyFrame resetValue(EffectKeyFrame other) {
        if (other != null) {
            duration = other.duration;
            speed = other.speed;
            setUniformParamList(other.uniformParamList);
        }
        return this;
    }

    /**
     * The engine segment from this keyframe to end, for the effect's layer lottieIdx: each shader
     * parameter runs from this keyframe's value to end's. The caller sets the segment's range.
     */
    public VisualM.FrameParams build(EffectKeyFrame end, int lottieIdx) {
        EffectKeyFrame e = end == null ? this : end;
        VisualM.FrameParams params = new VisualM.FrameParams();
        params.setIndex(lottieIdx);
        params.setFloat("speed", speed, e.speed);
        for (UniformParam p : uniformParamList) {
            UniformParam next = null;
            for (UniformParam q : e.uniformParamList) {
                if (q.getParamName() != null && q.getParamName().equals(p.getParamName())) {
                    next = q;
                    break;
                }
            }
            if (next != null) {
                p.build(params, next);
            } else {
                p.build(params);
            }
        }
        return params;
    }

    public EffectKeyFrame copy() {
        EffectKeyFrame c = new EffectKeyFrame(atTime);
        c.resetValue(this);
        return c;
    }
}
