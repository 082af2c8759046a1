/*
 * Serializable settings for one recording, which RecSdkManager.startRec attaches to the service
 * intent. Four numeric audio parameters are kept in one int array and reached through fixed index
 * constants. Alongside them it holds the audio source, filter type, noise-suppression level,
 * output path and two volume factors. The constructor allocates the array and fills it with AAC
 * defaults, so every getter returns a value even if no setter has been called.
 */
package com.pelvovik.demo.recorder.core;

import android.media.MediaRecorder;

import com.alvaza.models.MusicFilterType;

import java.io.Serializable;

public class AudioRecordConfig implements Serializable {
    /**
     * Array slots: 0 sample rate, 1 channel count, 2 bitrate, 3 bits per sample; SIZE must stay
     * one above the highest index.
     */
    private static final int IN_SAMPLERATE_POSITION = 0;
    private static final int BITRATE_POSITION = 2;
    private static final int NUM_CHANNELS_POSITION = 1;
    private static final int BIT_PER_SAMPLE_POSITION = 3;
    private static final int SIZE = 4;

    /**
     * getConfiguration hands out this same array, so writes to it change the config directly and
     * bypass the channel clamp.
     */
    private int[] configuration;
    /**
     * Defaults to the microphone until setAudioSource changes it.
     */
    private int nAudioSource = MediaRecorder.AudioSource.MIC;

    private MusicFilterType mMusicFilterType;
    /**
     * -1 until setNsLevel supplies a level.
     */
    private int nsLevel = -1;
    private String mPath;
    /**
     * Both factors start at 100.
     */
    private int nMicFactor = 100;
    private int nAppFactor = 100;

    public AudioRecordConfig() {
        configuration = new int[SIZE];
        setDefaultAACConfiguration();
    }

    /**
     * Restores 44100 Hz, bitrate 16384, 2 channels and 16 bits per sample; the constructor relies
     * on this to fill every slot.
     */
    public void setDefaultAACConfiguration() {
        setInSamplerate(44100);
        setBitrate(16384);
        setNumChannels(2);
        setBitPerSample(16);
    }

    public int[] getConfiguration() {
        return configuration;
    }

    public int getInSamplerate() {
        return configuration[IN_SAMPLERATE_POSITION];
    }

    public void setInSamplerate(int inSamplerate) {
        this.configuration[IN_SAMPLERATE_POSITION] = inSamplerate;
    }

    public int getBitrate() {
        return configuration[BITRATE_POSITION];
    }

    public void setBitrate(int bitrate) {
        this.configuration[BITRATE_POSITION] = bitrate;
    }

    public int getNumChannels() {
        return configuration[NUM_CHANNELS_POSITION];
    }

    public void setNumChannels(int numChannels) {
        // Clamps to the range 1..2: 0 becomes 1, 5 becomes 2, and 1 or 2 pass unchanged.
        numChannels = Math.max(1, numChannels);
        numChannels = Math.min(2, numChannels);
        this.configuration[NUM_CHANNELS_POSITION] = numChannels;
    }

    public int getBitPerSample() {
        return configuration[BIT_PER_SAMPLE_POSITION];
    }

    public void setBitPerSample(int bitPerSample) {
        this.configuration[BIT_PER_SAMPLE_POSITION] = bitPerSample;
    }

    public void setAudioSource(int nAudioSource) {
        this.nAudioSource = nAudioSource;
    }

    public void setFilterType(MusicFilterType type) {

        this.mMusicFilterType = type;
    }

    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    public int getAudioSource() {
        return nAudioSource;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public int getNsLevel() {
        return nsLevel;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public int getAppFactor() {
        return nAppFactor;
    }

    public void setAppFactor(int nAppFactor) {
        this.nAppFactor = nAppFactor;
    }

    public void setMicFactor(int micFactor) {
        this.nMicFactor = micFactor;
    }

    public int getMICFactor() {
        return nMicFactor;
    }
}
