package com.dalrivio.publik;

import com.alvaza.VirtualVideo;

/**
 * What a music panel needs from its host: the player, the video being edited and its rebuild
 * once the music changed.
 */
public interface IVideoMusicEditor extends IPlayer {

    VirtualVideo getEditorVideo();

    /**
     * Rebuilds the preview from the edited data.
     */
    void reload(boolean showLoading);

    /**
     * Drops the template's own music (loadFragment: the music panel is shown again).
     */
    void removeMvMusic(boolean loadFragment);

    boolean isMediaMute();

    /**
     * The music panel is closed: the host goes back to its menu.
     */
    void onBack();
}
