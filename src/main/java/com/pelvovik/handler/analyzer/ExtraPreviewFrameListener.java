package com.pelvovik.handler.analyzer;

import android.content.Context;

import com.alvaza.models.MediaObject;
import com.pelvovik.model.VideoOb;

/**
 * 编辑器里的人像抠图绘制：the shared preview segmentation
 * (com.dalrivio.publik.analyzer.listener.ExtraPreviewFrameListener) for one clip or picture-in-picture,
 * with the editor's switch (VideoOb segment) and a pause of the blocking pass while the timeline scrolls.
 */
public class ExtraPreviewFrameListener extends com.dalrivio.publik.analyzer.listener.ExtraPreviewFrameListener {

    private boolean mSync = false;
    private boolean mSeek = true;

    /**
     * Whether the media has person segmentation switched on (its VideoOb segment is 1).
     */
    public static boolean enableExtPreview(Context context, MediaObject mediaObject) {
        if (mediaObject == null) {
            return false;
        }
        Object tag = mediaObject.getTag();
        return tag instanceof VideoOb && ((VideoOb) tag).getSegment() == 1;
    }

    public ExtraPreviewFrameListener(Context context, MediaObject mediaObject) {
        this(context, mediaObject, mediaObject.getId());
    }

    /**
     * @param id the picture-in-picture id, so the listener can be found again
     */
    public ExtraPreviewFrameListener(Context context, MediaObject mediaObject, int id) {
        super(mediaObject, id);
    }

    @Override
    public void setSync(boolean sync) {
        mSync = sync;
        super.setSync(mSync && mSeek);
    }

    /**
     * false while the timeline scrolls: frames are then segmented without blocking the draw.
     */
    public void setSeek(boolean seek) {
        mSeek = seek;
        super.setSync(mSync && mSeek);
    }
}
