/*
 * Callbacks for one kind of timeline item: adding and deleting entries, plus access to the
 * playhead, the engine's video and its view.
 */
package com.pelvovik.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * 时间线上一类素材的回调：添加、删除与播放器
 *
 * @param <T> 素材类型
 */
public interface TimeDataListener<T> {

    /**
     * @param loop 是否在循环中（批量添加）
     */
    void onAdd(T info, boolean loop);

    void onDelete(int index);

    /**
     * 当前位置（毫秒）
     */
    int getCurrentPosition();

    VirtualVideo getVideo();

    VirtualVideoView getVideoView();
}
