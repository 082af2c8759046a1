/*
 * Registered on a paint panel through ChangePaintListener.setCallback, which is then called with
 * the newly chosen animation.
 */
package com.pelvovik.listener.paint;

import com.pelvovik.model.AnimInfo;

/**
 * 动画面板选中的动画变化后，交给画笔（动画画笔）面板
 */
public interface PaintCallback {

    void changePaint(AnimInfo animInfo);
}
