/*
 * Single result callback for clip reversal; implementations must treat a null argument as the
 * failure case.
 */
package com.pelvovik.listener;

import com.alvaza.models.MediaObject;

/**
 * 片段倒放完成：倒放后的媒体（失败时为 null）
 */
public interface SegmentReverseCallBack {

    void onResult(MediaObject mediaObject);
}
