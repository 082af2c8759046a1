package com.pelvovik.model.subtitle;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.models.caption.FrameInfo;
import com.alvaza.models.caption.TimeArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The background picture (or frame animation) of a text template: its frames, each shown from its
 * time (ms), and the spans of the caption (ms) the frames loop over. Frame images are relative to
 * the template folder; with no frames listed the template's own "name.png" is the only frame.
 */
public class SubBackground {

    public static class Frame {
        public int time;
        public String image;
    }

    private List<Frame> frames;
    /**
     * [begin, end] pairs (ms)
     */
    private List<int[]> timeArrays;
    /**
     * Duration of one round of the frames (ms)
     */
    private int duration = 200;

    public SparseArray<FrameInfo> getFrameInfo(String localPath, String name) {
        SparseArray<FrameInfo> array = new SparseArray<>();
        if (frames != null && !frames.isEmpty()) {
            for (Frame frame : frames) {
                if (frame == null || TextUtils.isEmpty(frame.image)) {
                    continue;
                }
                String path = localPath == null || frame.image.startsWith("/") ? frame.image : new File(localPath, frame.image).getAbsolutePath();
                array.put(frame.time, new FrameInfo(frame.time, path));
            }
        } else if (localPath != null && !TextUtils.isEmpty(name)) {
            File file = new File(localPath, name + ".png");
            if (file.exists()) {
                array.put(0, new FrameInfo(0, file.getAbsolutePath()));
            }
        }
        return array;
    }

    public List<TimeArray> getTimeInfo() {
        List<TimeArray> list = new ArrayList<>();
        if (timeArrays != null) {
            for (int[] span : timeArrays) {
                if (span != null && span.length >= 2) {
                    list.add(new TimeArray(span[0], span[1]));
                }
            }
        }
        if (list.isEmpty()) {
            list.add(new TimeArray(0, duration));
        }
        return list;
    }
}
