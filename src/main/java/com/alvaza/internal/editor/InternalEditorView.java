package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.M;

/**
 * What the export editor ({@link EnhanceVideoEditor}) and the on-screen playback view
 * ({@link EnhancePlaybackView}) share: both take the project's modals as data sources.
 */
public interface InternalEditorView {

    /**
     * Adds a modal (media, visual, audio) to the timeline.
     *
     * @return true when added
     */
    boolean addDataSource(M child);

    /**
     * Switches the audio output on (true) or off.
     */
    void setAudioEnabled(boolean enable);
}
