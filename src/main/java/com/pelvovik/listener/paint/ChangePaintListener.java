package com.pelvovik.listener.paint;

import com.pelvovik.model.AnimPaint;

/**
 * 可选动画画笔的面板（字幕、贴纸、媒体的动画）
 */
public interface ChangePaintListener {

    /**
     * 动画变化时的回调
     */
    void setCallback(PaintCallback callback);

    /**
     * 选中了一个动画画笔
     */
    void onPaint(AnimPaint paint);
}
