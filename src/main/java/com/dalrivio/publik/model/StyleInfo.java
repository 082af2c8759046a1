package com.dalrivio.publik.model;

import com.dalrivio.publik.utils.CommonStyleUtils;

/**
 * A caption or sticker style of the catalog: code (name), package url (caption), icon, category,
 * ids (pid, index), update time, kind, and the local folder once downloaded.
 */
public class StyleInfo {

    public String code;
    public String caption;
    public String icon;
    public String category;
    public int pid;
    public int index;
    public long nTime;
    public CommonStyleUtils.STYPE st = CommonStyleUtils.STYPE.normal;
    public boolean isdownloaded = false;
    public String mlocalpath;

    private final boolean mUseCustomApi;
    private final boolean mIsSub;

    /**
     * useCustomApi: from the app's own catalog; isSub: a caption style (else a sticker).
     */
    public StyleInfo(boolean useCustomApi, boolean isSub) {
        mUseCustomApi = useCustomApi;
        mIsSub = isSub;
    }

    public boolean isbUseCustomApi() {
        return mUseCustomApi;
    }

    public boolean isSub() {
        return mIsSub;
    }
}
