/*
 * Callbacks a recording menu sends to its host for music, beauty, speed, recording start and stop,
 * camera switch, filter, flash, confirm and cancel, plus a query whether capture is complete.
 */
package com.pelvovik.fragment.recorder;

public interface RecorderMenuListener {
    /**
     * 音乐
     */
    @Deprecated
    void onMusic();

    /**
     * 美颜
     */
    void onBeauty();

    /**
     * 速度
     */
    void onSpeed(double speed);


    /**
     * 是否完整拍摄
     */
    boolean isCompleteAll();

    /**
     * 拍摄
     */
    void onRecorder(boolean start);

    /**
     * 切换摄像头
     */
    void onSwitch();

    /**
     * 删除音乐
     */
    void onDeleteMusic();

    /**
     * 滤镜
     */
    void onFilter();

    /**
     * 完成
     */
    void onSureList();

    /**
     * 闪光灯
     */
    void onFlash();

    /**
     * 取消
     */
    void onCancel();

}
