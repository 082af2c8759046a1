/*
 * Records filter-strength keyframes at the playhead, either for a FilterInfo's effect list or for
 * a MediaObject's filter list. Both overloads act on the first config whose id passes
 * FilterHelper.isFilter. If it has keyframes, a frame near the playhead is replaced or a new one
 * is appended, then the list is sorted. If it has none, only a default value is set. A second pass
 * then calls FilterHelper.fixLastFilterKFrame on the first such config. The MediaObject overload
 * can first add lookupConfig, seeded from the media's animation times.
 */
package com.pelvovik.utils.helper.filter;

import android.util.Log;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.List;

public class FilterKFHelper {
    private static final String TAG = "FilterKFHelper";

    /**
     * value becomes the strength of the new keyframe, or the lookup config's default when no
     * keyframes exist.
     */
    public static void setFilterKeyFrame(FilterInfo info,VideoHandlerListener videoHandlerListener,float value){
        if(info == null || info.getEffectMultiple() == null)
            return;
        List<EffectInfo> effectInfoList = info.getEffectMultiple().getList();
        if (effectInfoList == null)
            return;
        // Playhead position relative to the item, in seconds.
        float cureent = Utils.ms2s(videoHandlerListener.getCurrentPosition())
                - Utils.ms2s(info.getStartTime());
        // Both branches end in break, so only the first matching effect is changed.
        for (EffectInfo item : effectInfoList) {
            VisualFilterConfig config = item.getFilterConfig();
            int filterId = config.getId();
            if (!FilterHelper.isFilter(filterId))
                continue;

            final List<VisualFilterConfigKeyFrame> keyFrames = config.getKeyFrames();
            if (keyFrames != null && keyFrames.size() > 0) {
                int i = 0;
                boolean isReplace = false;
                for (VisualFilterConfigKeyFrame filterConfigKeyFrame : keyFrames) {
                    // i ends at the replaced frame's index. A boundary frame inside the 0.1 s
                    // window is skipped, and the search goes on.
                    if (Math.abs(filterConfigKeyFrame.getAtTime()- cureent) < 0.1f) {
                        // Frames at exactly 0 or at the item's duration are never replaced, so the
                        // boundary frames survive and a nearby edit is appended instead.
                        if(filterConfigKeyFrame.getAtTime() != 0 && filterConfigKeyFrame.getAtTime() != item.getEndTime() - item.getStartTime()){
                            isReplace = true;
                            break;
                        }
                    }
                    i++;
                }
                // 添加滤镜关键帧
                VisualFilterConfigKeyFrame mFilterConfigKeyFrame = new VisualFilterConfigKeyFrame(filterId);
                mFilterConfigKeyFrame.setFilterFilePath(config.getFilterFilePath());
                mFilterConfigKeyFrame.setAtTime(cureent);
                mFilterConfigKeyFrame.setDefaultValue(value);
                if(isReplace){
                    keyFrames.set(i,mFilterConfigKeyFrame);
                }else {
                    keyFrames.add(mFilterConfigKeyFrame);
                }
                FilterHelper.sortList(keyFrames);
                item.getFilterConfig().setKeyFrames(keyFrames);
                break;
            } else {
                // With no keyframes, the strength goes to the FilterInfo's lookup config rather
                // than to this effect's config.
                VisualFilterConfig visualFilterConfig = info.getLookupConfig();
                if(visualFilterConfig != null){
                    visualFilterConfig.setDefaultValue(value);
                }
                break;
            }
        }

        // Corrects the end frame of the first filter effect, using the FilterInfo's duration as
        // the limit.
        for (EffectInfo item : effectInfoList) {
            VisualFilterConfig config = item.getFilterConfig();
            int filterId = config.getId();
            if (FilterHelper.isFilter(filterId)){
                List<VisualFilterConfigKeyFrame> keyFrames = config.getKeyFrames();
                FilterHelper.fixLastFilterKFrame(cureent,info.getDuration(),keyFrames);
                break;
            }
        }
    }

    /**
     * startTime and endTime bound the media on the timeline. Only the playback position is
     * converted from milliseconds, so startTime must already be in seconds.
     */
    public static void setFilterKeyFrame(MediaObject mediaObject,VideoHandlerListener videoHandlerListener,VisualFilterConfig lookupConfig,
                                         float startTime,float endTime){
        List<VisualFilterConfig> configs = mediaObject.getFilterList();
        if(configs == null){
            Log.e(TAG, "setFilterKeyFrame: list null ");
            return;
        }
        boolean hasKeyframes = false;
        for (VisualFilterConfig item : configs) {
            if (FilterHelper.isFilter(item.getId())){
                hasKeyframes = true;
                break;
            }
        }
        // When no filter config exists yet, lookupConfig joins the media's list, first gaining
        // keyframes at the media's animation times.
        if(!hasKeyframes && lookupConfig != null){
            fixAutoAddKeyFrameByFilterOne(lookupConfig,mediaObject);
            configs.add(lookupConfig);
        }


        // Playhead relative to the media's start, in seconds.
        float current = Utils.ms2s(videoHandlerListener.getCurrentPosition()) - startTime;
        for (VisualFilterConfig config : configs) {
            int filterId = config.getId();
            if (!FilterHelper.isFilter(filterId)) {
                continue;
            }
            final List<VisualFilterConfigKeyFrame> keyFrames = config.getKeyFrames();
            if (keyFrames != null && keyFrames.size() > 0) {
                int i = 0;
                boolean isReplace = false;
                for (VisualFilterConfigKeyFrame filterConfigKeyFrame : keyFrames) {
                    if (Math.abs(filterConfigKeyFrame.getAtTime()- current) < 0.1f) {
                        if(filterConfigKeyFrame.getAtTime() != 0
                                && filterConfigKeyFrame.getAtTime() != endTime - startTime){
                            isReplace = true;
                            break;
                        }
                    }
                    i++;
                }
                VisualFilterConfigKeyFrame mFilterConfigKeyFrame;
                // The new frame copies id, path and strength from lookupConfig when one is given.
                // Otherwise it uses the matched config with strength 0.
                if(lookupConfig != null){
                    mFilterConfigKeyFrame = new VisualFilterConfigKeyFrame(lookupConfig.getId());
                    mFilterConfigKeyFrame.setFilterFilePath(lookupConfig.getFilterFilePath());
                    mFilterConfigKeyFrame.setAtTime(current);
                    mFilterConfigKeyFrame.setDefaultValue(lookupConfig.getDefaultValue());

                }else {
                    mFilterConfigKeyFrame = new VisualFilterConfigKeyFrame(config.getId());
                    mFilterConfigKeyFrame.setFilterFilePath(config.getFilterFilePath());
                    mFilterConfigKeyFrame.setAtTime(current);
                    mFilterConfigKeyFrame.setDefaultValue(0.0f);
                }
                if(isReplace){
                    keyFrames.set(i,mFilterConfigKeyFrame);
                }else {
                    keyFrames.add(mFilterConfigKeyFrame);
                }

                FilterHelper.sortList(keyFrames);

                config.setKeyFrames(keyFrames);
                break;
            } else {
                // A config without keyframes only has its default value set, to lookupConfig's
                // default or 0.
                config.setDefaultValue(lookupConfig != null ? lookupConfig.getDefaultValue() : 0.0f);
                break;
            }
        }
        // The same end-frame correction as in the other overload, limited by the media's length
        // endTime - startTime.
        for (VisualFilterConfig config : configs) {
            int filterId = config.getId();
            if (!FilterHelper.isFilter(filterId)) {
                continue;
            }
            final List<VisualFilterConfigKeyFrame> keyFrames = config.getKeyFrames();
            FilterHelper.fixLastFilterKFrame(current,endTime - startTime,keyFrames);
            break;
        }

    }

    /**
     * Uses only the first animation group. It returns without changes when that group has no
     * objects, or when the lookup id is not a filter id.
     */
    private static void fixAutoAddKeyFrameByFilterOne(VisualFilterConfig lookupConfig,MediaObject object){
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        List<AnimationObject> animationObjects = null;
        if(animationGroups != null && animationGroups.size() > 0){
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        if(animationObjects == null || animationObjects.size() == 0)
            return;

        int filterId = lookupConfig.getId();
        if (!FilterHelper.isFilter(filterId))
            return;

        List<VisualFilterConfigKeyFrame> keyFrames = new ArrayList<>();
        int size = animationObjects.size();
        VisualFilterConfigKeyFrame configKeyFrames;
        // One zero-strength keyframe per animation object, at that object's time. Together they
        // replace any keyframes lookupConfig had.
        for (int i = 0; i < size; i++) {
            configKeyFrames = new VisualFilterConfigKeyFrame(filterId);
            configKeyFrames.setDefaultValue(0);
            configKeyFrames.setFilterFilePath(lookupConfig.getFilterFilePath());
            configKeyFrames.setAtTime(animationObjects.get(i).getAtTime());

            keyFrames.add(configKeyFrames);
        }
        lookupConfig.setKeyFrames(keyFrames);
    }
}
