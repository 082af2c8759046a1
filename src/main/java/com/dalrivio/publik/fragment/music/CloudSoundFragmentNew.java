/*
 * Adapts a sound picker's selection listener to the cloud sound fragment this class extends, so
 * the picked song or a cancel reaches the picker unchanged.
 */
package com.dalrivio.publik.fragment.music;

import com.dalrivio.lite.fragment.CloudSoundFragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;

/**
 * Songs of one cloud music category (the lite tools' list), reporting to a sound picker's
 * listener.
 */
public class CloudSoundFragmentNew extends CloudSoundFragment {

    public void setListener(SoundSelectionFragment.OnSelectionListener listener) {
        // A null listener clears the base fragment's listener instead of wrapping null, which
        // would throw on the first event.
        if (listener == null) {
            setOnSelectionListener(null);
            return;
        }
        setOnSelectionListener(new OnSelectionListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onSelection(AudioMusicInfo info) {
                listener.onSelection(info);
            }
        });
    }
}
