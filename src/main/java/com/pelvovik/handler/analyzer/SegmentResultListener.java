package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

/**
 * 单张图片抠图结果
 */
public interface SegmentResultListener {
    /**
     * @param bitmap the person mask, null when segmentation failed
     */
    void onResult(Bitmap bitmap);
}
