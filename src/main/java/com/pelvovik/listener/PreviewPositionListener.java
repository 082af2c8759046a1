package com.pelvovik.listener;

/**
 * 播放进度监听
 */
public interface PreviewPositionListener {

    /**
     * @param position 当前播放位置（毫秒）
     */
    void onGetPosition(int position);
}
