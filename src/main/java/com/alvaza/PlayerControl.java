package com.alvaza;

import android.graphics.Bitmap;

/**
 * Playback of a built video: what a player view offers, and the listeners it reports to. Times
 * are in seconds.
 */
public interface PlayerControl {

    void start();

    void pause();

    void stop();

    void seekTo(float seconds);

    boolean isPlaying();

    float getDuration();

    float getCurrentPosition();

    /**
     * Told of the player's state. Every callback has a default that does nothing, so a listener
     * overrides only what it needs.
     */
    abstract class PlayerListener {
        /** The video is built and ready to play. */
        public void onPlayerPrepared() {
        }

        /** Playback reached the end. */
        public void onPlayerCompletion() {
        }

        /** The play position moved (seconds). */
        public void onGetCurrentPosition(float position) {
        }

        /**
         * @return true when the error was handled
         */
        public boolean onPlayerError(int what, int extra) {
            return false;
        }

        /** A frame asked for with shotFrame(). */
        public void onFrame(Bitmap bitmap) {
        }

        /** A seek finished. */
        public void onSeekComplete() {
        }
    }

    /** Extra information from the player (what, extra and an optional object). */
    interface OnInfoListener {
        boolean onInfo(int what, int extra, Object arg);
    }
}
