package com.dalrivio.publik.listener;

/**
 * Told the player position (milliseconds) while it plays or seeks.
 */
public interface PreviewPositionListener {

    void onGetPosition(int position);
}
