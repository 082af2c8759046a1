/*
 * Extends VideoHandlerListener with queries for pip type, current angle, current and normal rects
 * and lock flags. It adds callbacks for rect changes, freeze effects and saving a step.
 */
package com.pelvovik.listener;

import android.graphics.RectF;

import com.alvaza.models.EffectInfo;

/**
 * 编辑的View事件
 */
public interface IEditListener extends VideoHandlerListener {

    int getPipType();

    float getCurrentAngle();

    RectF getCurrentShowRectF();

    RectF getNormalShowRectF();

    void onRectChange(RectF rectF, float angle);

    boolean isLockAngle();

    boolean isLockSize();

    boolean onFreeze(EffectInfo value, String pip, boolean isAdd);

    void onSaveStep();
}
