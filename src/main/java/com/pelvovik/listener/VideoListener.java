/*
 * Player control used by the editing panels: duration and playhead in milliseconds, play state,
 * pause and seek, plus access to the edit data handler.
 */
package com.pelvovik.listener;

import com.pelvovik.handler.edit.EditDataHandler;

/**
 * 播放器控制：时长、进度、播放状态与跳转，以及编辑数据
 */
public interface VideoListener {

    /**
     * 时长（毫秒）
     */
    int getDuration();

    /**
     * 当前位置（毫秒）
     */
    int getCurrentPosition();

    boolean isPlaying();

    void onVideoPause();

    /**
     * 跳到 msec（毫秒）
     *
     * @param accurate 是否精确跳转（或由程序触发的跳转）
     */
    void onSeekTo(int msec, boolean accurate);

    EditDataHandler getParamHandler();
}
