package com.dalrivio.publik;

/**
 * Playback control of the host's preview player; times in milliseconds.
 */
public interface IPlayer {

    void start();

    void pause();

    void stop();

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();
}
