/*
 * Fills a RecyclerView with the preset list, checks an initial preset and passes each clicked
 * preset to a Callback. init must run before setLastCheck or setChecked, which use the adapter it
 * creates.
 */
package com.pelvovik.fragment.subtitle.helper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.adapter.PresetAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.PresetStyle;

import java.util.ArrayList;

public class PresetRVHandler {

    private RecyclerView mRvPreset;

    private Callback mCallback;

    private PresetAdapter presetAdapter;

    private ArrayList<PresetStyle> mPresetStyles;

    public PresetRVHandler(RecyclerView recyclerView, Callback callback) {
        mRvPreset = recyclerView;
        mCallback = callback;
    }

    public void init(Fragment fragment, boolean needNone,int defPreset) {
        presetAdapter = new PresetAdapter(Glide.with(fragment));
        mRvPreset.setAdapter(presetAdapter);
        presetAdapter.setOnItemClickListener((OnItemClickListener<PresetStyle>) (index, item0) -> mCallback.onResult(item0));

        mPresetStyles = PresetHandler.initPresetList(needNone);
        // Turns defPreset into a list index: with the none entry at 0, defPreset 3 selects index 3
        // and negative values fall back to 0; without it, defPreset 3 selects index 2.
        presetAdapter.addAll(mPresetStyles,needNone ? Math.max(0,defPreset):defPreset-1);
    }

    public void setLastCheck(int index){
        presetAdapter.setLastCheck(index);
    }

    public void setChecked(int index){
        presetAdapter.setChecked(index);
    }

    public interface Callback {
        void onResult(PresetStyle item);
    }
}
