package com.pelvovik.demo.music;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one music at a time for previewing in the picker.
 */
public class MusicManager {
    private static final String TAG = "MusicManager";

    private static MusicManager instance;

    private MediaPlayer mPlayer;
    private String mPath;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    private MusicManager() {
    }

    /**
     * Starts previewing the music at path, stopping the one playing. Previewing the same path
     * again stops it.
     *
     * @return true when it is now playing
     */
    public boolean playMusic(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.equals(mPath) && isPlaying()) {
            stopMusic();
            return false;
        }
        stopMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(true);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "playMusic: " + path + " " + e);
            player.release();
            return false;
        }
        mPlayer = player;
        mPath = path;
        return true;
    }

    /**
     * Path of the music being previewed, null when none
     */
    public String getPlayingPath() {
        return mPlayer != null ? mPath : null;
    }

    public boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops and releases the preview
     */
    public void stopMusic() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stopMusic: " + e);
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPath = null;
    }
}
