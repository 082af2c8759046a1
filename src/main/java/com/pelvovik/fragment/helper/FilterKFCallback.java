/*
 * Declares a single no-argument callback, refreshMediaKFByFilter, for implementers to invoke.
 */
package com.pelvovik.fragment.helper;

/**
 * 滤镜K帧回调
 */
public interface FilterKFCallback {
    void refreshMediaKFByFilter();
}
