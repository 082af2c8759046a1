package com.pelvovik.ui.magnifier;

/**
 * Reports touches on the center; moves give distances, not positions.
 */
public interface ICenterCallback {
    /**
     * 开始触摸中心位置
     */
    void startTouchCenter(float x, float y);

    /**
     * 触摸移动中心
     *
     * @param dx 移动距离
     * @param dy 移动距离
     */
    void moveTouchCenter(float dx, float dy);

    /**
     * 结束触摸中心位置
     */
    void endTouchCenter();
}
