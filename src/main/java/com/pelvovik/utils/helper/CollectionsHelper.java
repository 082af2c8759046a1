package com.pelvovik.utils.helper;

import com.alvaza.models.EffectKeyFrame;

import java.util.Collections;
import java.util.List;

/**
 *
 * 集合工具类
 *
 */

public class CollectionsHelper {
    /**
     * Sorts in place by getAtTime, ascending. A null on either side compares as equal.
     */
    public static void sort(List<EffectKeyFrame> keyFrameList) {
        Collections.sort(keyFrameList, (o1, o2) -> {
            if (o1 != null && o2 != null) {
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            }
            return 0;
        });
    }



 }
