/*
 * Returns the chosen music or sound effect info, or reports that picking was cancelled.
 */
package com.pelvovik.listener;

import com.pelvovik.model.AudioMusicInfo;

/**
 * 音乐、音效的选择结果
 */
public interface OnSelectionListener {

    void onSelection(AudioMusicInfo info);

    void onCancel();
}
