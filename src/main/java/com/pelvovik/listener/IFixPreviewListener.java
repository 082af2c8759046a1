/*
 * Single callback signalling that media has been adjusted after an aspect-ratio change.
 */
package com.pelvovik.listener;

/**
 * 比例变化后修正素材完成
 */
public interface IFixPreviewListener {

    void onComplete();
}
