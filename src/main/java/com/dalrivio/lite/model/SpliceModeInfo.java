package com.dalrivio.lite.model;

/**
 * A splice layout of the list: its picture when not chosen (bg_n) and when chosen (bg_p).
 */
public class SpliceModeInfo {

    private final String mBgN;
    private final String mBgP;

    public SpliceModeInfo(String bgN, String bgP) {
        mBgN = bgN;
        mBgP = bgP;
    }

    public String getBg_n() {
        return mBgN;
    }

    public String getBg_p() {
        return mBgP;
    }
}
