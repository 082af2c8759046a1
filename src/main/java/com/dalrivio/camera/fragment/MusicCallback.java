/*
 * Receives the chosen Music, or null when the selection is cleared.
 */
package com.dalrivio.camera.fragment;

import com.alvaza.Music;

/**
 *  说明 : 音乐回调
 *
 */
public interface MusicCallback {
    void onMusic(Music data);
}
