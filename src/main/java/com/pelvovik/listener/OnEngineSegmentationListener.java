/*
 * Delivers a segmentation mask either as a bitmap or as a sized byte buffer, or an error message.
 */
package com.pelvovik.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 人像分割结果：蒙版图片，或蒙版数据（每像素一个字节）
 */
public interface OnEngineSegmentationListener {

    void onSuccess(Bitmap mask);

    void onSuccess(ByteBuffer buffer, int width, int height);

    void onFail(String errorMsg);
}
