package com.pelvovik.listener;

/**
 * 时间线横向滚动
 */
public interface ScrollViewListener {

    /**
     * @param scrollX 滚动位置
     * @param byTouch 是否由手指拖动
     * @param isEnd   是否滚动结束
     */
    void onScrollChanged(int scrollX, boolean byTouch, boolean isEnd);
}
