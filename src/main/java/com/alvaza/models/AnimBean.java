package com.alvaza.models;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * One text animation of a caption label: the registered animation's id, how long one run lasts
 * (seconds) and the part of the label's time it plays in (seconds from the label's start). The
 * tag carries the app's own description of the animation.
 */
public class AnimBean {
    private final int id;
    private float duration;
    private float startTime, endTime;
    private Object tag;

    public AnimBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = Math.max(0, duration);
    }

    /** Plays from start to end (seconds from the label's start). */
    public void setTimelineRange(float start, float end) {
        startTime = Math.max(0, start);
        endTime = Math.max(startTime, end);
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The parameter block that runs this animation on label; outline and shadow say whether the
     * label draws those layers, so the animation moves them too.
     */
    public VisualM.FrameParams build(LabelObject label, boolean outline, boolean shadow) {
        VisualM.FrameParams params = new VisualM.FrameParams();
        params.id = id;
        params.put("duration", duration)
                .put("outline", outline ? 1 : 0)
                .put("shadow", shadow ? 1 : 0)
                .put("labelId", label.getId());
        return params;
    }
}
