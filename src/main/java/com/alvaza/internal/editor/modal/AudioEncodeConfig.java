/*
 * Holds audio encoder settings in a seven-slot int array that getSettings hands out directly, so
 * callers can read or change it in place. Each named setter writes one fixed slot: 0 sample rate,
 * 1 channels, 2 buffer size, 3 gain, 4 bitrate, 5 profile, 6 sample format. The constructor fills
 * the defaults.
 */
package com.alvaza.internal.editor.modal;

import java.util.Locale;

public class AudioEncodeConfig {
    private int[] settings = new int[7];

    public AudioEncodeConfig() {
        resetDefaults();
    }

    /**
     * Zeroes only sample rate, channels and bitrate, which makes isValid false; buffer size, gain,
     * profile and sample format keep their values.
     */
    public void clear() {
        settings[0] = settings[1] = settings[4] = 0;
    }

    public int[] getSettings() {
        return settings;
    }

    public int getBitrate() {
        return settings[4];
    }

    public int getSampleRate() {
        return settings[0];
    }

    public int getChannels() {
        return settings[1];
    }

    public boolean isValid() {
        return (getChannels() > 0 && getSampleRate() > 0 && getBitrate() > 0);
    }

    public void resetDefaults() {
        setSampleRate(44100);
        // 128 * 1024 = 131072.
        setBitrate(128 * 1024);
        setBufferSize(100);
        setChannels(2);
        setProfile(16);
        setGain(0);
        setSampleFormat(192);
    }

    public void setProfile(int profile) {
        settings[5] = profile;
    }


    public void setBitrate(int bitrate) {
        settings[4] = bitrate;
    }

    public void setSampleFormat(int sampleFormat) {
        settings[6] = sampleFormat;
    }

    public void setSampleRate(int sampleRate) {
        settings[0] = sampleRate;
    }

    public void setGain(int gain) {
        settings[3] = gain;
    }

    public void setChannels(int channels) {
        // Zero or negative counts are ignored and the old value stays, so clear is the only way to
        // set channels to 0.
        if (channels > 0) {
            settings[1] = channels;
        }
    }

    public void setBufferSize(int bufferSize) {
        settings[2] = bufferSize;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d", getBitrate(), getSampleRate(), getChannels());
    }
}
