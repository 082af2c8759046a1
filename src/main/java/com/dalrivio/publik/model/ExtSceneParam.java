package com.dalrivio.publik.model;

/**
 * Editing state kept on a clip's scene (Scene tag): the blur of its background (-1: the
 * background is no blur of the clip) and its background colour.
 */
public class ExtSceneParam {

    private float mBgBlur = -1;
    private int mBgColor;

    public float getBgBlur() {
        return mBgBlur;
    }

    public void setBgBlur(float bgBlur) {
        mBgBlur = bgBlur;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }
}
