/*
 * Builds the per-item animation lists of a word caption, and copies animation maps between caption
 * or text-template infos. applyCaptionAnimList reads four animation entries for each targeted
 * caption item, looked up by the item's index: repeat, transition, ktv and other. applyAnimInfo
 * turns each entry into one or two AnimBean timeline entries, sized against the total duration.
 * copyAnimList and copyInOutGroupList duplicate each non-null map entry with AnimInfo.copy() under
 * the same key.
 */
package com.pelvovik.handler.caption;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.caption.BaseTextTemplateInfo;
import com.alvaza.models.AnimBean;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnimApplyHelper {
    /**
     * An index of -1 rebuilds every caption item; any other value rebuilds only the item at that
     * position, and an index outside the item range changes nothing. Each rebuilt item gets a
     * fresh list, so earlier beans on it are replaced, not merged, and the new beans are ordered
     * repeat, transition, ktv, other.
     */
    public static void applyCaptionAnimList(WordCaptionInfoExt captionInfo, int index, float totalDuration) {
        ArrayList<CaptionItem> items = captionInfo.getCaption().getCaptionAll();

        for (int i = 0; i < items.size(); i++) {
            if (index == i || index == -1) {
                ArrayList<AnimBean> animList = new ArrayList<>();

                applyAnimInfo(captionInfo.getAnimRepeatList().get(i), totalDuration, animList);
                applyAnimInfo(captionInfo.getAnimTransitionList().get(i), totalDuration, animList);
                applyAnimInfo(captionInfo.getAnimKtvList().get(i), totalDuration, animList);
                applyAnimInfo(captionInfo.getAnimOtherList().get(i), totalDuration, animList);

                CaptionItem item = items.get(i);

                item.setAnimBeans(animList);
                if (index == i) {
                    // A non-negative index matches a single item, so the scan can stop here.
                    break;
                }
            }
        }

    }

    /**
     * A null info adds nothing. When a second anim id is set, the info becomes a forward bean at
     * the start of the timeline and a reverse bean at its end. For example, duration 1.5 and total
     * 4 give ranges 0 to 1.5 and 2.5 to 4, while a total of 1 clamps both to 0 to 1 so they
     * overlap. Without a second id, the single bean spans 0 to totalDuration.
     */
    private static void applyAnimInfo(AnimInfo animInfo, float totalDuration, List<AnimBean> animList) {
        if (animInfo != null) {
            AnimBean animBean = animInfo.toAnimBean();
            int animId2 = animInfo.getAnimId2();
            if (animId2 != -1) {
                //重复动画-正向
                animBean.setDuration(animInfo.getAnimDuration());
                animBean.setTimelineRange(0f, Math.min(animInfo.getAnimDuration(), totalDuration));

                animList.add(animBean);

                //"重复动画-反向"
                AnimBean animInfo2 = new AnimBean(animId2);

                animInfo2.setDuration(animInfo.getAnimDuration());
                animInfo2.setTimelineRange(Math.max(0, totalDuration - animInfo.getAnimDuration()), totalDuration);
                // The reverse bean is built from the id alone, so it carries the source info as
                // its tag.
                animInfo2.setTag(animInfo);
                animList.add(animInfo2);
            } else {
                animBean.setTimelineRange(0f, totalDuration);
                animList.add(animBean);
            }
        }
    }

    /**
     * Entries already in destInfo under other keys stay, and matching keys are overwritten with a
     * copy. A null value in the source is skipped rather than clearing the destination key.
     */
    public static void copyAnimList(WordCaptionInfoExt sourceInfo, WordCaptionInfoExt destInfo) {
        if (!sourceInfo.mAnimRepeatList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimRepeatList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimRepeatList.put(entry.getKey(), animInfo.copy());
                }
            }

        }
        if (!sourceInfo.mAnimTransitionList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimTransitionList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimTransitionList.put(entry.getKey(), animInfo.copy());
                }
            }

        }
        if (!sourceInfo.mAnimKtvList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimKtvList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimKtvList.put(entry.getKey(), animInfo.copy());
                }
            }

        }
        if (!sourceInfo.mAnimOtherList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimOtherList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimOtherList.put(entry.getKey(), animInfo.copy());
                }
            }

        }
    }

    /**
     * Same key-by-key copy as copyAnimList, applied to the in, out and group animation maps.
     */
    public static void copyInOutGroupList(BaseTextTemplateInfo sourceInfo, BaseTextTemplateInfo destInfo) {
        if (!sourceInfo.mAnimInList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimInList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimInList.put(entry.getKey(), animInfo.copy());
                }
            }
        }
        if (!sourceInfo.mAnimOutList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimOutList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimOutList.put(entry.getKey(), animInfo.copy());
                }
            }
        }
        if (!sourceInfo.mAnimGroupList.isEmpty()) {
            for (Map.Entry<Integer, AnimInfo> entry : sourceInfo.mAnimGroupList.entrySet()) {
                AnimInfo animInfo = entry.getValue();
                if (animInfo != null) {
                    destInfo.mAnimGroupList.put(entry.getKey(), animInfo.copy());
                }
            }
        }
    }
}
