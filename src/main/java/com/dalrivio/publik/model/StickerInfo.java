package com.dalrivio.publik.model;

import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker on the video: the picture layers it is drawn with.
 */
public class StickerInfo extends ZOrderOnTop {

    private final List<CaptionLiteObject> mList = new ArrayList<>();

    public List<CaptionLiteObject> getList() {
        return mList;
    }
}
