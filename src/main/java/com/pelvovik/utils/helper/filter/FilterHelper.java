/*
 * Builds and edits filter keyframe lists. applyItemFilter2KeyFrame snapshots a VisualFilterConfig
 * into a keyframe through toKeyFrame. It seeds, replaces, toggles or removes keyframes at the
 * current time, keeps the list time-ordered with sortList, and uses fixLastFilterKFrame to make
 * the last keyframe repeat the one before it. isFilter gates which config ids take part.
 */
package com.pelvovik.utils.helper.filter;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterHelper {
    private static final String TAG = "ToningKFHelper";
    /**
     * Sorts in place by atTime. Null or single-element lists are left as they are.
     */
    public static void sortList(List<VisualFilterConfigKeyFrame> keyFrames){
        if(keyFrames == null || keyFrames.size() <= 1)
            return;
        Collections.sort(keyFrames, (o1, o2) -> {
            if (o1 == null || o2 == null)
                return 0;

            // Times are compared in milliseconds, truncated to int, so two frames less than 1 ms
            // apart count as equal. A null entry compares equal to anything.
            return (int) (o1.getAtTime() * 1000 - o2.getAtTime() * 1000);
        });
    }

    /**
     * current and duration share the keyframes' time base. isReset decides whether a match near
     * current is overwritten (true) or toggled off (false).
     */
    public static void applyItemFilter2KeyFrame(VisualFilterConfig mFilterConfig,boolean isReset,float current,float duration) {
        List<VisualFilterConfigKeyFrame> keyFrames = mFilterConfig.getKeyFrames();
        // With no keyframes, a reset does nothing. Otherwise the first edit creates three
        // identical snapshots at 0, current and duration, which sort into that order.
        if(keyFrames == null || keyFrames.size() <= 0){
            if(!isReset) {
                VisualFilterConfigKeyFrame configKeyFrame;
                if (keyFrames == null)
                    keyFrames = new ArrayList<>();
                configKeyFrame = toKeyFrame(mFilterConfig);
                configKeyFrame.setAtTime(current);
                keyFrames.add(configKeyFrame);
                if (keyFrames.size() == 1) {
                    configKeyFrame = toKeyFrame(mFilterConfig);
                    configKeyFrame.setAtTime(0.0f);
                    keyFrames.add(configKeyFrame);

                    configKeyFrame = toKeyFrame(mFilterConfig);
                    configKeyFrame.setAtTime(duration);
                    keyFrames.add(configKeyFrame);
                }
            }
        }else {
            // Finds the first frame within 0.1 s of current. i stays at that frame's index,
            // because the loop breaks before incrementing.
            int i = 0;

            VisualFilterConfigKeyFrame configKeyFrame = null;
            for (VisualFilterConfigKeyFrame filterConfigKeyFrame : keyFrames) {
                if (Math.abs(filterConfigKeyFrame.getAtTime() - current) < 0.1f) {
                    configKeyFrame = filterConfigKeyFrame;
                    break;
                }
                i++;
            }
            // Reset overwrites the matched frame with a fresh snapshot, or inserts one and
            // re-sorts.
            if(isReset) {
                if(configKeyFrame != null){
                    configKeyFrame = FilterHelper.toKeyFrame(mFilterConfig);
                    configKeyFrame.setAtTime(current);
                    keyFrames.set(i,configKeyFrame);
                }else {
                    configKeyFrame = FilterHelper.toKeyFrame(mFilterConfig);
                    configKeyFrame.setAtTime(current);
                    keyFrames.add(configKeyFrame);
                    sortList(keyFrames);
                }
            }else {
                // Without reset, an existing frame near current is deleted. When only two frames
                // remain, the list is emptied.
                if (configKeyFrame != null) {
                    keyFrames.remove(configKeyFrame);
                    if (keyFrames.size() == 2)
                        keyFrames.clear();
                }else {
                    configKeyFrame = FilterHelper.toKeyFrame(mFilterConfig);
                    configKeyFrame.setAtTime(current);
                    keyFrames.add(configKeyFrame);
                    sortList(keyFrames);
                }
            }

            // The list is in time order here, so "last" is the latest frame (the end boundary).
            fixLastFilterKFrame(current,duration,keyFrames);
        }
        // Sorted again because the first-keyframe path above adds frames out of order.
        sortList(keyFrames);

        mFilterConfig.setKeyFrames(keyFrames);
    }

    /**
     * Snapshot of the config's current values. HSL and highlight/shadow configs also copy their
     * type-specific fields.
     */
    public static VisualFilterConfigKeyFrame toKeyFrame(VisualFilterConfig config){
        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(config.getId());
        keyFrame.setParam(config);
        if(config instanceof VisualFilterConfig.Hsl){
            // Each colour channel copies the left, top and right fields of its getter's result
            // into the keyframe.
            keyFrame.setHslRed(((VisualFilterConfig.Hsl) config).getRed().left, ((VisualFilterConfig.Hsl) config).getRed().top, ((VisualFilterConfig.Hsl) config).getRed().right);
            keyFrame.setHslOrange(((VisualFilterConfig.Hsl) config).getOrange().left, ((VisualFilterConfig.Hsl) config).getOrange().top, ((VisualFilterConfig.Hsl) config).getOrange().right);
            keyFrame.setHslYellow(((VisualFilterConfig.Hsl) config).getYellow().left, ((VisualFilterConfig.Hsl) config).getYellow().top, ((VisualFilterConfig.Hsl) config).getYellow().right);
            keyFrame.setHslGreen(((VisualFilterConfig.Hsl) config).getGreen().left, ((VisualFilterConfig.Hsl) config).getGreen().top, ((VisualFilterConfig.Hsl) config).getGreen().right);
            keyFrame.setHslBlue(((VisualFilterConfig.Hsl) config).getBlue().left, ((VisualFilterConfig.Hsl) config).getBlue().top, ((VisualFilterConfig.Hsl) config).getBlue().right);
            keyFrame.setHslPurple(((VisualFilterConfig.Hsl) config).getPurple().left, ((VisualFilterConfig.Hsl) config).getPurple().top, ((VisualFilterConfig.Hsl) config).getPurple().right);
            keyFrame.setHslMagenta(((VisualFilterConfig.Hsl) config).getMagenta().left, ((VisualFilterConfig.Hsl) config).getMagenta().top, ((VisualFilterConfig.Hsl) config).getMagenta().right);
        }

        if (config instanceof VisualFilterConfig.HighLightShadow) {
            keyFrame.setLightMode(((VisualFilterConfig.HighLightShadow) config).getLightMode());
            keyFrame.setLightValue(((VisualFilterConfig.HighLightShadow) config).getLightValue());
            keyFrame.setShadowMode(((VisualFilterConfig.HighLightShadow) config).getShadowMode());
            keyFrame.setShadowValue(((VisualFilterConfig.HighLightShadow) config).getShadowValue());
        }
        return keyFrame;
    }

    /**
     * Nothing happens once current reaches duration, or with fewer than two frames.
     */
    public static void fixLastFilterKFrame(float current,float duration,List<VisualFilterConfigKeyFrame> configKeyFrames){
        if(configKeyFrames == null || current >= duration || configKeyFrames.size() < 2)
            return;

        int size = configKeyFrames.size();
        VisualFilterConfigKeyFrame lastFrame = configKeyFrames.get(size - 1);
        // The last frame gets a copy of the second-to-last frame's values at its own time. With
        // frames at 0, 2 and 5 holding a, b and c, the frame at 5 ends up holding b.
        VisualFilterConfigKeyFrame lastFrame2 = configKeyFrames.get(size - 2).copy();
        lastFrame2.setAtTime(lastFrame.getAtTime());
        configKeyFrames.set(size - 1,lastFrame2);
    }

    /**
     * Only these three ids take part in keyframing anywhere in these helpers.
     */
    public static boolean isFilter(int id){
        return id == 65538
                || id == 65537
                || id == 65554;
    }
}
