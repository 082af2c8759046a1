package com.pelvovik.fragment.cover.bean;

import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * What applying a cover template gives: the saved black-bar mask (null when the ratios match),
 * and the template's captions and stickers.
 */
public class CoverTemplateResult {
    private final String mShadowPath;
    private final List<WordInfoExt> mList;
    private final List<StickerInfo> mStickerInfos;

    public CoverTemplateResult(String shadowPath, List<WordInfoExt> list, List<StickerInfo> stickerInfos) {
        mShadowPath = shadowPath;
        mList = list != null ? list : new ArrayList<>();
        mStickerInfos = stickerInfos != null ? stickerInfos : new ArrayList<>();
    }

    public String getShadowPath() {
        return mShadowPath;
    }

    public List<WordInfoExt> getList() {
        return mList;
    }

    public List<StickerInfo> getStickerInfos() {
        return mStickerInfos;
    }
}
