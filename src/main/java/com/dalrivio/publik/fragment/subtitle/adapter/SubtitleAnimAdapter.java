package com.dalrivio.publik.fragment.subtitle.adapter;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.adapter.AnimDataAdapter;
import com.dalrivio.publik.model.AnimInfo;

import java.util.List;

/**
 * Caption animations of one category: the animation list, filled keeping the current check.
 */
public class SubtitleAnimAdapter extends AnimDataAdapter {

    public SubtitleAnimAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * Replaces the list; the checked position stays.
     */
    public void addList(List<AnimInfo> list) {
        addAll(list, lastCheck);
    }
}
