/*
 * Describes the canvas background, either a solid color or a media file at a path. getMedia turns
 * the path into a media object that is center-cropped to a requested aspect ratio.
 */
package com.pelvovik.demo.text.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

/**
 * 画布信息
 */
public class CanvasInfo {

    //颜色
    private int color = 0xff000000;
    //背景
    private String path;

    /**
     * Here color keeps its opaque black default, and with the color constructor path stays null.
     */
    public CanvasInfo(String path) {
        this.path = path;
    }

    public CanvasInfo(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getPath() {
        return path;
    }

    /**
     * 获取背景媒体
     */
    public MediaObject getMedia(float ratio) {
        // For example, 1920x1080 media has a ratio of about 1.778, and a target of 1 gives
        // h=0.21875, so the show rect is (-0.21875,0,1.21875,1) and the extra width is split
        // evenly on both sides.
        try {
            if (!TextUtils.isEmpty(path)) {
                MediaObject mediaObject = new MediaObject(path);
                float radio = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
                float h; //按目标宽高比居中裁剪背景
                if (radio > ratio) {
                    h = (1f - ratio / radio) / 2f;
                    mediaObject.setShowRectF(new RectF(-h, 0, 1 + h, 1));
                } else {
                    h = (1f - radio / ratio) / 2f;
                    mediaObject.setShowRectF(new RectF(0, -h, 1, 1 + h));
                }
                return mediaObject;
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // Returns null when the path is empty or the media cannot be opened.
        return null;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
