package com.pelvovik.model;

/**
 * A voice changer item: its name and the audio filter it applies (a MusicFilterType ordinal).
 */
public class MusicEffectInfo {

    private final String mText;
    private final int mTypeId;

    public MusicEffectInfo(String text, int typeId) {
        mText = text;
        mTypeId = typeId;
    }

    public String getText() {
        return mText;
    }

    public int getTypeId() {
        return mTypeId;
    }
}
