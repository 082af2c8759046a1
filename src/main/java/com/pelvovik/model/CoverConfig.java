package com.pelvovik.model;

import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout of a cover template for one aspect ratio (width / height): its captions and stickers.
 */
public class CoverConfig {

    private final float mAsp;
    private final List<TemplateWordExt> mWordExtList = new ArrayList<>();
    private final List<TemplateSticker> mStickerList = new ArrayList<>();

    public CoverConfig(float asp) {
        mAsp = asp;
    }

    public float getAsp() {
        return mAsp;
    }

    public List<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }

    public List<TemplateSticker> getStickerList() {
        return mStickerList;
    }
}
