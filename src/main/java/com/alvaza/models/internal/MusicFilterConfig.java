package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

/**
 * The sound filter of a whole project: its type, and for MUSIC_FILTER_CUSTOM the factor (pitch)
 * with the echo (primary) and reverb (secondary) options; the gain, EQ bands and an FFmpeg filter
 * apply to every type.
 */
public class MusicFilterConfig {
    private MusicFilterType filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float filterFactor;
    private MusicFilterType.MusicReverbOption[] primaryOptions;
    private MusicFilterType.MusicReverbOption[] secondaryOptions;
    private float apulsatorDB;
    private int[] sampleEQ;
    private float[] gainEQ;
    private String ffmpegFilter;

    public MusicFilterType getFilterType() {
        return filterType;
    }

    /** A null type is taken as MUSIC_FILTER_NORMAL. */
    public MusicFilterConfig setFilterType(MusicFilterType type) {
        filterType = type == null ? MusicFilterType.MUSIC_FILTER_NORMAL : type;
        return this;
    }

    /** The parameters of MUSIC_FILTER_CUSTOM: factor (0..1), echo and reverb options, EQ bands and gains. */
    public MusicFilterConfig setCustomParams(float factor, MusicFilterType.MusicReverbOption[] primary,
                                             MusicFilterType.MusicReverbOption[] secondary, int[] sampleEQ,
                                             float[] gainEQ) {
        filterFactor = factor;
        primaryOptions = primary;
        secondaryOptions = secondary;
        this.sampleEQ = sampleEQ;
        this.gainEQ = gainEQ;
        return this;
    }

    public float getFilterFactor() {
        return filterFactor;
    }

    /** The custom filter's factor, as a pitch. */
    public float getPitch() {
        return filterFactor;
    }

    public MusicFilterType.MusicReverbOption[] getPrimaryOptions() {
        return primaryOptions;
    }

    public MusicFilterType.MusicReverbOption[] getSecondaryOptions() {
        return secondaryOptions;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return primaryOptions;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return secondaryOptions;
    }

    public float getApulsatorDB() {
        return apulsatorDB;
    }

    public MusicFilterConfig setApulsatorDB(float value) {
        apulsatorDB = value;
        return this;
    }

    public int[] getSampleEQ() {
        return sampleEQ;
    }

    public float[] getGainEQ() {
        return gainEQ;
    }

    public String getFFmpegFilter() {
        return ffmpegFilter;
    }

    public MusicFilterConfig setFFmpegFilter(String filter) {
        ffmpegFilter = filter;
        return this;
    }
}
