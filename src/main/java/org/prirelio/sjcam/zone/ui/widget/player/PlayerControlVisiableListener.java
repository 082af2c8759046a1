package org.prirelio.sjcam.zone.ui.widget.player;

/**
 * Told when the player's controls appear (true) or go away (false).
 */
public interface PlayerControlVisiableListener {
    void onPlayerContrilVisiavle(boolean visiable);
}
