/*
 * Holds one slow-motion option: which camera facing, a frame rate and a preview size, with read
 * accessors and a field-by-field comparison.
 */
package com.alvaza.recorder.api;

import android.util.Size;

public class SlowMotionBean { // 支持的慢动作的bean
    /**
     * These fields have package access; within this class only the constructor writes them.
     */
    boolean front;
    int fps;
    Size previewSize;

    public SlowMotionBean(boolean front, int fps, Size previewSize) {
        this.front = front;
        this.fps = fps;
        this.previewSize = previewSize;
    }

    /**
     * @param b 对比
     * @return true 相等， false 不等
     */
    public boolean equals(SlowMotionBean b) {
        // Equal only when facing, preview width, preview height and fps all match; b and both
        // preview sizes must be non-null or this throws.
        return !(((front != b.front || previewSize.getWidth() != b.previewSize.getWidth()) || previewSize.getHeight() != b.previewSize.getHeight()) || fps != b.fps);
    }

    /**
     * 获取帧率
     *
     * @return 帧率
     */
    public int getFps() {
        return fps;
    }

    /**
     * 获取预览尺寸
     *
     * @return 尺寸
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    public boolean isFront() {
        return front;
    }

    @Override
    public String toString() {
        return "SlowMotionBean{" +
                "isFront=" + front +
                ", fps=" + fps +
                ", previewSize=" + previewSize +
                '}';
    }
}
