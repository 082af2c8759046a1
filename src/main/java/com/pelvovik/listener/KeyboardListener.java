/*
 * Callbacks for the soft keyboard appearing, disappearing, or changing its height.
 */
package com.pelvovik.listener;

/**
 * 软键盘显示、隐藏与高度变化
 */
public interface KeyboardListener {

    void onShow();

    void onHide();

    void onChange();
}
