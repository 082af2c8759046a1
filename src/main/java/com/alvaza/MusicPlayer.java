package com.alvaza;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Previews a sound file: load it (setDataSource + build), play, pause, seek, and hear the play
 * position (seconds) about every 50 ms while it plays. Built on android.media.MediaPlayer.
 */
public class MusicPlayer {
    private static final long PROGRESS_INTERVAL_MS = 50;

    /** Told the play position (seconds) while playing. */
    public interface ProgressListener {
        void onProgress(MusicPlayer player, float position);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String dataSource;
    private boolean prepared;
    private ProgressListener progressListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onProgress(MusicPlayer.this, getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MusicPlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * Loads the data source. Returns false when there is none or it can't be read.
     */
    public boolean build() {
        release();
        if (dataSource == null) {
            return false;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(dataSource);
            player.prepare();
            prepared = true;
            player.setOnCompletionListener(mp -> {
                handler.removeCallbacks(progressTask);
                if (progressListener != null) {
                    progressListener.onProgress(this, getDuration());
                }
            });
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(progressTask);
    }

    /** Stops and goes back to the start (the source stays loaded). */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null && prepared) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
        }
    }

    public void seekTo(float seconds) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, Math.round(seconds * 1000)));
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Length of the loaded sound, seconds (0 when nothing is loaded). */
    public float getDuration() {
        return player != null && prepared ? player.getDuration() / 1000f : 0f;
    }

    public float getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() / 1000f : 0f;
    }

    /** Unloads the source; the player can be built again. */
    public void reset() {
        release();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
