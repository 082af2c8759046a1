package com.pelvovik.model;

import android.graphics.PointF;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An imported morph (corner tracking) file as Gson reads it: the frame rate and, per frame, the
 * four corners of the picture as [x, y] fractions (lt, rt, rb, lb). A frame without a time sits at
 * index / fps seconds.
 */
public class MorphInfo {

    public static class Frame {
        /**
         * Seconds from the start; negative when the frame index decides
         */
        public float time = -1;
        public float[] lt;
        public float[] rt;
        public float[] rb;
        public float[] lb;
    }

    private int fps = 30;
    private List<Frame> frames = new ArrayList<>();

    public int getFps() {
        return fps > 0 ? fps : 30;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    /**
     * The frames as the media's keyframes.
     *
     * @param duration the media's duration (seconds)
     * @param clip     drop the frames after the duration
     */
    public List<AnimationObject> getKeyframeList(float duration, boolean clip) {
        List<AnimationObject> list = new ArrayList<>();
        if (frames == null) {
            return list;
        }
        int rate = getFps();
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            if (frame == null || !valid(frame.lt) || !valid(frame.rt) || !valid(frame.rb) || !valid(frame.lb)) {
                continue;
            }
            float time = frame.time >= 0 ? frame.time : i * 1.0f / rate;
            if (clip && time > duration) {
                break;
            }
            AnimationObject object = new AnimationObject(time);
            object.setShowPointFs(point(frame.lt), point(frame.rt), point(frame.lb), point(frame.rb));
            list.add(object);
        }
        return list;
    }

    private static boolean valid(float[] p) {
        return p != null && p.length >= 2;
    }

    private static PointF point(float[] p) {
        return new PointF(p[0], p[1]);
    }
}
