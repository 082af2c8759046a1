/*
 * Mutable holder with public fields; the empty constructor leaves time at 0 and pic null.
 */
package com.pelvovik.model;

/**
 * 动画贴纸或气泡的一帧：开始时间（毫秒）与图片文件
 */
public class FrameInfo {

    public int time;
    public String pic;

    public FrameInfo() {
    }

    public FrameInfo(int time, String pic) {
        this.time = time;
        this.pic = pic;
    }
}
