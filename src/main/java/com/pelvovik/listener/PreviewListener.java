package com.pelvovik.listener;

/**
 * 播放器监听：进度、准备完成、播放暂停与播放结束
 */
public interface PreviewListener extends PreviewPositionListener {

    void onPrepared();

    /**
     * @param isPlaying true 开始播放，false 暂停
     */
    void onPlayPause(boolean isPlaying);

    void onCompletion();
}
