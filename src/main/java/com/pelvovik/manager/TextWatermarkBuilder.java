/*
 * Holds the settings for a text watermark on top of the WatermarkBuilder base, which is built from
 * a context and a path. Each setter only stores its value in a private field, and none of them
 * validates its input. The defaults match the text watermark defaults in ExportConfiguration: size
 * 10, white text and shadow colour 0.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.models.WatermarkBuilder;

/**
 * 文字水印的设置（内容、字号、颜色、阴影、位置），交给 VirtualVideo.setWatermark；png 的路径为 getPath
 */
public class TextWatermarkBuilder extends WatermarkBuilder {

    private String mContent;
    private int mTextSize = 10;
    private int mTextColor = 0xFFFFFFFF;
    private int mShadowColor = 0;
    /**
     * Stays -1 until setGravity is called.
     */
    private int mGravity = -1;
    private float mXAdj;
    private float mYAdj;
    private RectF mShowRect;

    public TextWatermarkBuilder(Context context, String path) {
        super(context, path);
    }

    public void setWatermarkContent(String content) {
        mContent = content;
    }

    /**
     * @param textSize in dp
     */
    public void setTextSize(int textSize) {
        // The size is stored as given, with no range check.
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * 0 means no shadow.
     */
    public void setTextShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    /**
     * 九宫格位置
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setXAdj(float xAdj) {
        mXAdj = xAdj;
    }

    public void setYAdj(float yAdj) {
        mYAdj = yAdj;
    }

    /**
     * Where the text shows, as fractions (0–1) of the video.
     */
    public void setShowRect(RectF showRect) {
        // The rect is copied, so if the caller later changes its own RectF the watermark does not
        // move. Passing null clears the rect.
        mShowRect = showRect == null ? null : new RectF(showRect);
    }
}
