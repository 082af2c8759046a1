package com.sr.uisdk.bean;

import com.welnelin.api.MusicFilterType;

/**
 * One voice effect in the settings list: its label and the filter it selects.
 */
public class EffectInfo {
    private final String text;
    private final MusicFilterType filterType;

    public EffectInfo(String text, MusicFilterType filterType) {
        this.text = text;
        this.filterType = filterType;
    }

    public String getText() {
        return text;
    }

    public MusicFilterType getFilterType() {
        return filterType;
    }
}
