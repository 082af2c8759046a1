/*
 * Gathers word, sticker and graffiti overlay items into one list, sorts them by ascending z-order
 * time, and passes each to the VirtualVideo in that order. Items with earlier times are added
 * before items with later times.
 */
package com.dalrivio.publik.utils;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.publik.model.GraffitiInfo;
import com.dalrivio.publik.model.StickerInfo;
import com.dalrivio.publik.model.WordInfo;
import com.dalrivio.publik.model.WordInfoExt;
import com.dalrivio.publik.model.ZOrderOnTop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SEOSortHelper {
    private static final String TAG = "SortHelper";

    public static void addSeo(VirtualVideo vv, List<WordInfoExt> wordInfoListT,
                              List<StickerInfo> stickerInfoList, List<GraffitiInfo> graffitiInfoList) {
        List<ZOrderOnTop> list = new ArrayList<>();
        // A null or empty list is skipped, so any of the three inputs may be null.
        if (wordInfoListT != null && wordInfoListT.size() > 0)
            for (ZOrderOnTop info : wordInfoListT) {
                list.add(info);
            }

        if (stickerInfoList != null && stickerInfoList.size() > 0)
            for (ZOrderOnTop info : stickerInfoList) {
                list.add(info);
            }

        if (graffitiInfoList != null && graffitiInfoList.size() > 0)
            for (ZOrderOnTop info : graffitiInfoList) {
                list.add(info);
            }
        // Long.compare is used instead of subtracting the two long times, which could overflow.
        // Collections.sort is stable, so items with equal times keep the word, sticker, graffiti
        // order in which they were collected.
        Collections.sort(list, (o1, o2) -> Long.compare(o1.getZOrderOnTopTime(), o2.getZOrderOnTopTime()));
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ZOrderOnTop info = list.get(i);
            LogUtil.i(TAG, "addSeo: " + i + "/" + size + " " + info.getZOrderOnTopTime() + " " + info);
            // The WordInfoExt test comes before the WordInfo test, so an item matching both goes
            // to addSubTemplate and not addCaption.
            if (info instanceof WordInfoExt) {
                vv.addSubTemplate(((WordInfoExt) info).getCaption());
            } else if (info instanceof WordInfo) {
                vv.addCaption(((WordInfo) info).getCaptionObject());
            } else if (info instanceof StickerInfo) {
                // A sticker adds each of its lite objects as a separate subtitle.
                for (CaptionLiteObject lite : ((StickerInfo) info).getList()) {
                    vv.addSubtitle(lite);
                }
            } else if (info instanceof GraffitiInfo) {
                vv.addSubtitle((((GraffitiInfo) info).getLiteObject()));
            }
        }
    }
}
