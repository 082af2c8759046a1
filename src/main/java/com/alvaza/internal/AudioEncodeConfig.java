/*
 * Holds audio encoding settings in a fixed seven-slot int array, so the whole set can be handed to
 * native code in one call.
 */
package com.alvaza.internal;

public class AudioEncodeConfig {
    /**
     * Slot layout: 0 sample rate, 1 channels, 2 volume, 3 padding, 4 bitrate, 5 bit depth, 6
     * encode mode. Every slot is 0 until a setter or resetDefaults runs.
     */
    private int[] values = new int[7];

    public AudioEncodeConfig() {
    }

    public int getBitDepth() {
        return values[5];
    }

    public int getBitrate() {
        return values[4];
    }

    public int getEncodeMode() {
        return values[6];
    }

    /**
     * Returns the backing array itself, so later setter calls are visible to anyone holding it.
     */
    public int[] getValues() {
        return values;
    }

    public int getSampleRate() {
        return values[0];
    }

    public int getChannels() {
        return values[1];
    }

    /**
     * Defaults: 8000 Hz, bitrate 16384, volume 100, 2 channels, encode mode 1, 16-bit, padding 0.
     */
    public void resetDefaults() {
        setSampleRate(8000);
        setBitrate(16384);
        setVolume(100);
        setChannels(2);
        setEncodeMode(1);
        setBitDepth(16);
        setPadding(0);
    }

    public void setBitDepth(int bitDepth) {
        values[5] = bitDepth;
    }

    public void setBitrate(int bitrate) {
        values[4] = bitrate;
    }

    public void setEncodeMode(int encodeMode) {
        // Clamped to the range 1 to 2. For example, 0 is stored as 1 and 5 as 2.
        values[6] = Math.max(1, Math.min(2, encodeMode));
    }

    public void setSampleRate(int sampleRate) {
        values[0] = sampleRate;
    }

    public void setPadding(int padding) {
        values[3] = padding;
    }

    public void setChannels(int channels) {
        // Clamped like encode mode: 0 becomes mono (1), and any count above 2 becomes 2.
        this.values[1] = Math.max(1, Math.min(2, channels));
    }

    public String toString() {
        return String.format("bitrate:%d,sample rate:%d,channels:%d",
                getBitrate(), getSampleRate(), getChannels());
    }

    public void setVolume(int volume) {
        values[2] = volume;
    }
}
