/*
 * Returns the VideoOb stored in a media's tag. When the tag holds anything else, it creates one
 * from the media and stores it there, so later calls share the same object.
 */
package com.pelvovik.utils.helper;

import com.alvaza.models.MediaObject;
import com.pelvovik.model.VideoOb;

/**
 * 媒体的编辑数据（tag 中的 VideoOb）
 */
public class VideoObHelper {

    /**
     * 媒体的 VideoOb；没有时按当前裁剪新建并放进 tag
     */
    public static VideoOb initVideoOb(MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        if (tag instanceof VideoOb) {
            return (VideoOb) tag;
        }
        VideoOb videoOb = new VideoOb(mediaObject);
        mediaObject.setTag(videoOb);
        return videoOb;
    }
}
