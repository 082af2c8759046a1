package com.dalrivio.publik.utils;

/**
 * The editing session's values (see IParamData), set by the screen.
 */
public class IParamDataImp implements IParamData {

    private int mDuration;
    private int mFilterIndex = 0;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public int getFilterIndex() {
        return mFilterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        mFilterIndex = filterIndex;
    }
}
