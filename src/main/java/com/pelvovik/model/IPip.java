/*
 * Common view of one timeline layer item: an id, a start and end in milliseconds, the engine Pip
 * it drives, and copy() to duplicate it.
 */
package com.pelvovik.model;

import com.alvaza.models.Pip;

/**
 * 画中画层级中的一项（媒体、文字、贴纸、涂鸦、特效……）：时间线位置（毫秒）与交给引擎的 Pip
 */
public interface IPip {

    int getId();

    /**
     * 时间线开始与结束（毫秒）
     */
    int getStart();

    int getEnd();

    /**
     * 引擎的画中画对象
     */
    Pip getPip();

    IPip copy();
}
