package com.alvaza.models;

import com.alvaza.internal.editor.modal.AudioObject;

/**
 * Voice-change presets. The ordinal is the effect id handed to the engine, so the order stays.
 */
public enum MusicFilterType {
    MUSIC_FILTER_NORMAL,
    MUSIC_FILTER_BOY,
    MUSIC_FILTER_GIRL,
    MUSIC_FILTER_MONSTER,
    MUSIC_FILTER_CARTOON,
    MUSIC_FILTER_ECHO,
    MUSIC_FILTER_REVERB,
    MUSIC_FILTER_ROOM,
    MUSIC_FILTER_DANCE,
    MUSIC_FILTER_KTV,
    MUSIC_FILTER_FACTORY,
    MUSIC_FILTER_ARENA,
    MUSIC_FILTER_ELECTRI,
    MUSIC_FILTER_CUSTOM;

    /**
     * One point of an echo or reverb curve: a delay (time) and a decay (level).
     */
    public static class MusicReverbOption {
        private float delay;
        private float decay;

        public MusicReverbOption(float delay, float decay) {
            this.delay = delay;
            this.decay = decay;
        }

        public float getDelay() {
            return delay;
        }

        public AudioObject.AudioEffect.CurvePoint toReverOption() {
            return new AudioObject.AudioEffect.CurvePoint(delay, decay);
        }
    }

    /** The type with the given number (its ordinal, as engine ids and templates store it); NORMAL when out of range. */
    public static MusicFilterType valueOf(int value) {
        MusicFilterType[] all = values();
        return value >= 0 && value < all.length ? all[value] : MUSIC_FILTER_NORMAL;
    }
}
