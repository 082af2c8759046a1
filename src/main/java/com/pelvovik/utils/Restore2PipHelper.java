/*
 * Rebuilds one layered pip list from effect lists that were stored separately, then replaces the
 * video's pip list with it. Insertion order into PipSortList decides the layering, so the call
 * sequence below fixes the order of layers. effectInfos is read in two passes. The first sends
 * apply range 1 to addEffectMain. The second appends every other range after collages and filters.
 */
package com.pelvovik.utils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;

import java.util.List;

/**
 * 旧版数据（各类效果分开保存、没有层级）转成画中画层级列表。
 * 层级由下到上：主轨特效、画中画、滤镜/调色、其它特效、粒子、马赛克、涂鸦、贴纸、文字。
 */
public class Restore2PipHelper {

    public static void restoreData2PipList(ShortVideoInfoImp imp,
                                           List<ExtEffectInfo> effectInfos,
                                           List<ParticleInfo> particleInfos,
                                           List<FilterInfo> filterInfos,
                                           List<GraffitiInfo> graffitiInfos,
                                           List<DoodleInfo> doodleInfos,
                                           List<StickerInfo> stickerInfos,
                                           List<WordInfoExt> wordInfos,
                                           List<CollageInfo> collageInfos,
                                           List<MOInfo> mosaics) {
        // Without an imp there is nothing to attach the list to. Every list parameter may be null
        // and is then skipped, and null elements inside lists are ignored.
        if (imp == null) {
            return;
        }
        PipSortList list = new PipSortList();
        if (effectInfos != null) {
            for (ExtEffectInfo info : effectInfos) {
                // Only apply range 1 is taken in this pass, and the later pass takes every other
                // range, so each non-null effect enters the list in exactly one of the two passes.
                if (info != null && info.getApplyRange() == 1) {
                    list.addEffectMain(info);
                }
            }
        }
        addAll(list, collageInfos);
        addAll(list, filterInfos);
        if (effectInfos != null) {
            for (ExtEffectInfo info : effectInfos) {
                if (info != null && info.getApplyRange() != 1) {
                    list.add(info);
                }
            }
        }
        addAll(list, particleInfos);
        addAll(list, mosaics);
        addAll(list, graffitiInfos);
        addAll(list, doodleInfos);
        addAll(list, stickerInfos);
        addAll(list, wordInfos);
        // setPipList runs even when every input is null or empty, and the video then receives an
        // empty list.
        imp.setPipList(list);
    }

    private static void addAll(PipSortList list, List<? extends IPip> items) {
        if (items == null) {
            return;
        }
        for (IPip item : items) {
            // The contains check means an item the list already holds is not added again, whether
            // it repeats within one list or appears in two lists.
            if (item != null && !list.contains(item)) {
                list.add(item);
            }
        }
    }
}
