package com.pelvovik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A cover template of the network list: its category, id, zip address and preview, the local
 * folder once downloaded, and its layouts (one per aspect ratio) once parsed.
 */
public class CoverTemplateInfo {

    private final String mCategory;
    private final String mId;
    private final String mUrl;
    private final String mCover;
    private String mPath;
    private List<CoverConfig> mConfigList;

    public CoverTemplateInfo(String category, String id, String url, String cover) {
        mCategory = category;
        mId = id;
        mUrl = url;
        mCover = cover;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCover() {
        return mCover;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public List<CoverConfig> getConfigList() {
        return mConfigList;
    }

    public void setConfigList(List<CoverConfig> list) {
        mConfigList = list == null ? null : new ArrayList<>(list);
    }

    /**
     * The layout whose aspect ratio is closest to asp; null before parsing or without layouts.
     */
    public CoverConfig getDst(float asp) {
        if (mConfigList == null || mConfigList.isEmpty()) {
            return null;
        }
        CoverConfig dst = mConfigList.get(0);
        float best = Math.abs(dst.getAsp() - asp);
        for (CoverConfig config : mConfigList) {
            float diff = Math.abs(config.getAsp() - asp);
            if (diff < best) {
                best = diff;
                dst = config;
            }
        }
        return dst;
    }
}
