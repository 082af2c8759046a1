/*
 * Reports the merged track's output path, progress as a fraction from 0 to 1, or an error message.
 */
package com.pelvovik.asr;

/**
 * 抽取并合并音轨的结果
 */
public interface MusicMergeCallback {

    void onSuccess(String outPath);

    /**
     * @param progress 0~1
     */
    void onProgress(float progress);

    void onFailed(String errorMsg);
}
