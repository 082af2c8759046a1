package com.welnelin.api;

/**
 * Voice effects of the screen recorder's audio. The native side receives the ordinal, so the
 * order here is fixed: NORMAL first, then the effects in the order of the title list
 * (music_filter_titles, from index 2), CUSTOM last.
 */
public enum MusicFilterType {
    MUSIC_FILTER_NORMAL,
    MUSIC_FILTER_BOY,
    MUSIC_FILTER_GIRL,
    MUSIC_FILTER_MONSTER,
    MUSIC_FILTER_CARTOON,
    MUSIC_FILTER_REVERB,
    MUSIC_FILTER_ECHO,
    MUSIC_FILTER_ROOM,
    MUSIC_FILTER_DANCE,
    MUSIC_FILTER_KTV,
    MUSIC_FILTER_FACTORY,
    MUSIC_FILTER_ARENA,
    MUSIC_FILTER_ELECTRI,
    MUSIC_FILTER_CUSTOM;

    /**
     * The type at this ordinal; an index outside the range gives NORMAL.
     */
    public static MusicFilterType valueOf(int ordinal) {
        MusicFilterType[] types = values();
        if (ordinal >= 0 && ordinal < types.length) {
            return types[ordinal];
        }
        return MUSIC_FILTER_NORMAL;
    }
}
