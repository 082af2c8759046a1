package com.sr.uisdk.utils;

import android.content.Context;

import com.sr.uisdk.R;
import com.sr.uisdk.bean.EffectInfo;
import com.sr.uisdk.bean.NsInfo;
import com.welnelin.api.MusicFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice lists of the settings screen, built from the string arrays.
 */
public class ValueUtils {

    /**
     * Voice effects: the n-th label of sr_effect selects the n-th MusicFilterType (NORMAL first).
     * Labels beyond the known types are left out.
     */
    public static List<EffectInfo> getEffectList(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.sr_effect);
        MusicFilterType[] types = MusicFilterType.values();
        List<EffectInfo> list = new ArrayList<>();
        for (int i = 0; i < labels.length && i < types.length; i++) {
            list.add(new EffectInfo(labels[i], types[i]));
        }
        return list;
    }

    /**
     * Noise suppression: the labels of sr_ns_level in order give levels 0 (off), 1, 2, 3; a label
     * after those gives -1, the highest.
     */
    public static List<NsInfo> getNsList(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.sr_ns_level);
        List<NsInfo> list = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            list.add(new NsInfo(labels[i], i <= 3 ? i : -1));
        }
        return list;
    }
}
